package flap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A one-tape Turing machine. A label is "read; write, move", read and write one symbol each, move
 * R, L or S; "B" is the blank.
 */
public class TM1 extends Machine {

  public TM1(Desktop d) {
    super(d);
  }

  /** Not implemented for this machine. */
  String checkIfDone(Machine m1, Machine m2) {
    return "function not implemented.";
  }

  /** Does nothing for this machine. */
  void placeAllStates(Machine m1, Machine m2) {
  }

  /** The fields read, write, move of one tape's label, or null when it is not of that form. */
  static String[] parse(String label) {
    int semi = label.indexOf(';');
    int comma = label.indexOf(',');
    if (semi < 0 || comma < semi || label.indexOf(';', semi + 1) >= 0
        || label.indexOf(',', comma + 1) >= 0)
      return null;
    String[] p = { label.substring(0, semi).trim(), label.substring(semi + 1, comma).trim(),
        label.substring(comma + 1).trim() };
    if (p[0].length() != 1 || p[1].length() != 1 || !(p[2].equals("R") || p[2].equals("L")
        || p[2].equals("S")))
      return null;
    return p;
  }

  boolean labelOK(String s) {
    return parse(s) != null;
  }

  boolean checkLabel(String s) {
    return labelOK(s);
  }

  public String checkMachine() {
    String error = super.checkMachine();
    if (error != null)
      return error;
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();) {
      boolean ok;
      try {
        ok = checkLabel(((Transition) e.nextElement()).label);
      }
      catch (RuntimeException ex) {
        ok = false;
      }
      if (!ok)
        return "At least one transition has an\n incorrect label. The correct form is\n"
            + " read; write, move\n where read and write are one letter,\n and move is R, L or S.";
    }
    return null;
  }

  boolean expand(Configuration c) {
    boolean matched = false;
    Tape tape = new Tape();
    for (Enumeration e = c.theState.transitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      String[] p = parse(t.label);
      if (p == null || !(c.theString.startsWith(p[0])
          || (p[0].equals("B") && c.theString.length() == 0)))
        continue;
      matched = true;
      executeMove(c.theStack, c.theString, tape, p[1], p[2]);
      Configuration next = new Configuration(t.to, tape.right, tape.left, c, this);
      addNext(next);
    }
    return matched;
  }

  /**
   * Writes on the current cell (the first of right) and moves the head. Blanks at the far ends of
   * the two parts are dropped, so equal tapes have equal strings.
   */
  void executeMove(String left, String right, Tape t, String write, String move) {
    right = write + (right.length() > 0 ? right.substring(1) : "");
    if (move.equals("R")) {
      left = right.charAt(0) + left;
      right = right.substring(1);
    }
    else if (move.equals("L")) {
      right = (left.length() > 0 ? left.substring(0, 1) : "B") + right;
      left = left.length() > 0 ? left.substring(1) : "";
    }
    t.left = dropBlanks(left);
    t.right = dropBlanks(right);
  }

  static String dropBlanks(String s) {
    int n = s.length();
    while (n > 0 && s.charAt(n - 1) == 'B')
      n--;
    return s.substring(0, n);
  }

  Configuration initialConfig() {
    return new Configuration(d.initialState, input.trim(), "", null, this);
  }

  /** Two transitions conflict when they read the same symbol and differ in anything else. */
  boolean isDeterministic(Transition t, Vector v) {
    String[] a = parse(t.label);
    for (Enumeration e = v.elements(); a != null && e.hasMoreElements();) {
      Transition o = (Transition) e.nextElement();
      String[] b = parse(o.label);
      if (b != null && a[0].equals(b[0])
          && (t.to != o.to || !a[1].equals(b[1]) || !a[2].equals(b[2])))
        return false;
    }
    return true;
  }
}
