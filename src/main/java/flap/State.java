package flap;

import java.awt.Point;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A state of a machine drawn on a Desktop. As a BinaryPredicate it orders states by id.
 */
public class State implements BinaryPredicate {
  public int id;
  public Point p = new Point();
  public boolean isFinal;
  /** The text of the state's label box, never null. */
  public String label = "";
  public int loopSize;
  /** 1 when highlighted. */
  public int highlight;
  public int checkMark;
  /** The states of another machine that the label names. */
  public Vector stateList = new Vector();
  /** The transitions leaving this state, filled by Desktop.setTransitions. */
  public Vector transitions = new Vector();

  public State() {
  }

  public State(State s) {
    id = s.id;
    label = s.label;
    p = new Point(s.p);
    isFinal = s.isFinal;
    loopSize = s.loopSize;
    stateList = (Vector) s.stateList.clone();
  }

  public boolean execute(Object a, Object b) {
    return ((State) a).id < ((State) b).id;
  }

  /** Writes the ids of stateList into the label, as "0,2,5". */
  public void stateListToLabel() {
    StringBuffer b = new StringBuffer();
    for (Enumeration e = stateList.elements(); e.hasMoreElements();) {
      b.append(((State) e.nextElement()).id);
      if (e.hasMoreElements())
        b.append(',');
    }
    label = b.toString();
  }

  /**
   * Reads the label into stateList, sorted by id, against the states of d. Returns -1 when a field
   * is empty or not a number, the number when d has no such state, and -2 on success; stateList is
   * left empty on failure.
   */
  public int labelToStateList(Desktop d) {
    stateList = new Vector();
    Vector list = new Vector();
    StringTokenizer t = new StringTokenizer(label, ",", true);
    boolean expectField = true;
    while (t.hasMoreTokens()) {
      String field = t.nextToken().trim();
      if (field.equals(",")) {
        if (expectField)
          return -1;
        expectField = true;
        continue;
      }
      expectField = false;
      int n = parseId(field);
      if (n < 0)
        return -1;
      State s = d.getStateWithId(n);
      if (s == null)
        return n;
      if (!list.contains(s))
        list.addElement(s);
    }
    if (expectField)
      return -1;
    Vector sorted = new VectorArray(list);
    Sorting.sort(sorted, this);
    for (Enumeration e = sorted.elements(); e.hasMoreElements();)
      stateList.addElement(e.nextElement());
    return -2;
  }

  /** True when both labels name the same set of state numbers (or are the same text). */
  public boolean compareLabel(State other) {
    Vector a = idSet(label), b = idSet(other.label);
    if (a == null || b == null)
      return label.trim().equals(other.label.trim());
    return a.size() == b.size() && a.containsAll(b);
  }

  static int parseId(String field) {
    if (field.startsWith("q"))
      field = field.substring(1);
    try {
      return Integer.parseInt(field);
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  static Vector idSet(String label) {
    Vector v = new Vector();
    StringTokenizer t = new StringTokenizer(label, ",");
    while (t.hasMoreTokens()) {
      int n = parseId(t.nextToken().trim());
      if (n < 0)
        return null;
      if (!v.contains(Integer.valueOf(n)))
        v.addElement(Integer.valueOf(n));
    }
    return v;
  }
}
