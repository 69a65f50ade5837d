/*
 * Finds a regular expression for an FSA by state elimination over a matrix of expression strings,
 * then shows it in a dialog. A null entry means no path, and "!" acts as the empty word: concat
 * drops it and star keeps it. Two extra indices, n and n + 1, serve as a new start leading into
 * the initial state and a new end reached from each final state.
 */
package flap;

import java.util.Enumeration;

/**
 * Shows a regular expression for the FSA on a desktop, found by eliminating its states one by one.
 */
public class FSAtoRegExpAskDialog extends TextDialog {
  static final String[] CLOSE = { "Close" };

  public FSAtoRegExpAskDialog(MainMenu mainmenu, Desktop d) throws BadInputException {
    super("\nA regular expression for this machine:\n\n" + toRegExp(d) + "\n", CLOSE,
        "FSA to Regular Expression");
  }

  /** The expression, in the syntax of the regular expression window. */
  static String toRegExp(Desktop d) throws BadInputException {
    if (d.initialState == null)
      throw new BadInputException("\n\nThe machine has no initial state");
    int n = d.theStates.size(), start = n, end = n + 1;
    String[][] r = new String[n + 2][n + 2];
    boolean anyFinal = false;
    for (int i = 0; i < n; i++) {
      State s = (State) d.theStates.elementAt(i);
      if (s.isFinal) {
        r[i][end] = "!";
        anyFinal = true;
      }
    }
    if (!anyFinal)
      throw new BadInputException("\n\nThe machine has no final state,\nso it accepts no word.");
    r[start][d.theStates.indexOf(d.initialState)] = "!";
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      int i = d.theStates.indexOf(t.from), j = d.theStates.indexOf(t.to);
      for (Enumeration a = t.tokenizeOrList().elements(); a.hasMoreElements();) {
        String x = ((String) a.nextElement()).trim();
        // Parallel transitions and or-list alternatives between the same pair are merged with
        // union.
        r[i][j] = union(r[i][j], x.length() == 0 ? "!" : x);
      }
    }
    // Eliminating state k adds each path i to k to j as r[i][k] (r[k][k])* r[k][j]. Only indices
    // above k are updated, so eliminated states are never touched again, and the start and end
    // indices above every state collect the result.
    for (int k = 0; k < n; k++) {
      String loop = star(r[k][k]);
      for (int i = 0; i < n + 2; i++)
        for (int j = 0; j < n + 2; j++)
          if (i > k && j > k && r[i][k] != null && r[k][j] != null)
            r[i][j] = union(r[i][j], concat(concat(r[i][k], loop), r[k][j]));
    }
    if (r[start][end] == null)
      throw new BadInputException("\n\nNo final state can be reached,\nso the machine accepts no word.");
    return RegExpUtilities.minimizeParenthesis(r[start][end]);
  }

  static String union(String a, String b) {
    // null means no path, so it yields the other side, and an alternative equal to the existing
    // one is not repeated.
    if (a == null || a.equals(b))
      return b;
    return b == null ? a : "(" + a + "+" + b + ")";
  }

  static String concat(String a, String b) {
    // Both arguments must be non-null, which the elimination guarantees by testing r[i][k] and
    // r[k][j] first.
    if (a.equals("!"))
      return b;
    return b.equals("!") ? a : "(" + a + ")(" + b + ")";
  }

  static String star(String a) {
    return a == null || a.equals("!") ? "!" : "(" + a + ")*";
  }
}
