/*
 * A pushdown automaton whose transition labels parse splits into read, pop and push fields.
 * checkMachine rejects any label that does not parse. expand applies each matching transition to a
 * configuration: it drops the read field from the front of the input and replaces the pop field on
 * top of the stack with the push field. checkIfDone and isDeterministic compare labels through
 * canonical, so spacing around the fields does not matter.
 */
package flap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A pushdown automaton. A label is "read, pop; push", each field possibly empty (lambda); the
 * stack is a String, top first, and starts as "Z".
 */
public class PDA extends Machine {
  public static final String PDA_CORRECT_STR = "\n\nThe PDA is correct.";
  static final String LABEL_ERROR = "At least one transition has an\n incorrect label."
      + " The correct form is\n read, pop; push";

  /** "Empty Stack", "Final State" or "Final State & Empty Stack". */
  public String acceptanceType = "Final State";

  public PDA(Desktop d) {
    super(d);
  }

  public PDA(PDA pda) {
    super(pda);
    acceptanceType = pda.acceptanceType;
  }

  /** The fields read, pop, push of a label, or null when it is not of that form. */
  static String[] parse(String label) {
    // A label needs exactly one comma, before exactly one semicolon.
    int semi = label.indexOf(';');
    int comma = label.indexOf(',');
    if (semi < 0 || comma < 0 || comma > semi || label.indexOf(',', comma + 1) >= 0
        || label.indexOf(';', semi + 1) >= 0)
      return null;
    // "a , Z ; AZ" gives {"a", "Z", "AZ"} and ", ; a" gives {"", "", "a"}; "a; b, c" is null
    // because its comma follows the semicolon.
    return new String[] { label.substring(0, comma).trim(), label.substring(comma + 1, semi).trim(),
        label.substring(semi + 1).trim() };
  }

  static String canonical(String label) {
    String[] p = parse(label);
    // "a , Z ; AZ" becomes "a,Z;AZ"; a label that does not parse is only trimmed, so it still
    // compares as plain text.
    return p == null ? label.trim() : p[0] + "," + p[1] + ";" + p[2];
  }

  public String checkMachine() {
    String error = super.checkMachine();
    if (error != null)
      return error;
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();)
      if (parse(((Transition) e.nextElement()).label) == null)
        return LABEL_ERROR;
    return null;
  }

  /**
   * Compares this PDA with the answer state by state (by id) and transition by transition, and
   * highlights the first difference.
   */
  String checkIfDone(Machine answer, Machine unused) {
    // States are matched by id, not by position or label; extra states of the user's are not
    // reported by this loop.
    for (Enumeration e = answer.d.theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      State mine = d.getStateWithId(s.id);
      if (mine == null)
        return "\n\nThere should be a state q" + s.id + ".";
      if (mine.isFinal != s.isFinal) {
        mine.highlight = 1;
        return "\n\nThe highlighted state should" + (s.isFinal ? "" : " not") + " be final.";
      }
    }
    if (answer.d.initialState != null
        && (d.initialState == null || d.initialState.id != answer.d.initialState.id)) {
      // The loop above ensured that the user has a state with the answer's initial id, so this
      // lookup finds it.
      d.getStateWithId(answer.d.initialState.id).highlight = 1;
      return "\n\nThe highlighted state should be\nthe initial state.";
    }
    // Missing transitions are reported before extra ones, and only the first difference is
    // reported.
    for (Enumeration e = answer.d.theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      if (find(d, t) == null) {
        d.getStateWithId(t.from.id).highlight = 1;
        return "\n\nA transition is missing from the highlighted\nstate to q" + t.to.id + ": \""
            + t.label + "\".";
      }
    }
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      if (find(answer.d, t) == null) {
        t.highlight = 3;
        return "\n\nThe highlighted transition\nshould not be there.";
      }
    }
    return PDA_CORRECT_STR;
  }

  static Transition find(Desktop desk, Transition t) {
    for (Enumeration e = desk.theTransitions.elements(); e.hasMoreElements();) {
      Transition o = (Transition) e.nextElement();
      if (o.from.id == t.from.id && o.to.id == t.to.id && canonical(o.label).equals(canonical(t.label)))
        return o;
    }
    return null;
  }

  boolean expand(Configuration c) {
    boolean matched = false;
    for (Enumeration e = c.theState.transitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      String[] p = parse(t.label);
      // An empty read or pop field always matches, since every string starts with "".
      if (p == null || !c.theString.startsWith(p[0]) || !c.theStack.startsWith(p[1]))
        continue;
      matched = true;
      // In state q with input "ab", stack "AZ" and label "a, A; BB", the next configuration has
      // input "b" and stack "BBZ".
      Configuration next = new Configuration(t.to, c.theString.substring(p[0].length()),
          p[2] + c.theStack.substring(p[1].length()), c, this);
      addNext(next);
    }
    return matched;
  }

  Configuration initialConfig() {
    return new Configuration(d.initialState, input, "Z", null, this);
  }

  /** Two transitions conflict when both could apply to one configuration and they differ. */
  boolean isDeterministic(Transition t, Vector v) {
    String[] a = parse(t.label);
    for (Enumeration e = v.elements(); a != null && e.hasMoreElements();) {
      Transition o = (Transition) e.nextElement();
      String[] b = parse(o.label);
      // A duplicate of t, with the same canonical label and target, is no conflict.
      if (b == null || (canonical(t.label).equals(canonical(o.label)) && t.to == o.to))
        continue;
      // A conflict needs substringRelation to hold for both the read fields and the pop fields.
      if (substringRelation(a[0], b[0]) && substringRelation(a[1], b[1]))
        return false;
    }
    return true;
  }

  /** Puts each state where the state of the same number stands in the other machine. */
  void placeAllStates(Machine other, Machine unused) {
    Vector placed = new Vector();
    Vector rest = new Vector();
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      // With no other machine, every state is placed by placeState.
      State o = other == null ? null : other.d.getStateWithId(s.id);
      if (o != null) {
        // The position is copied, so moving one machine's state does not move the other's.
        s.p = new java.awt.Point(o.p);
        placed.addElement(s);
      }
      else
        rest.addElement(s);
    }
    for (Enumeration e = rest.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      d.placeState(s, placed);
      // Each state placed here joins the placed list, so placeState sees it for the states placed
      // after it.
      placed.addElement(s);
    }
  }
}
