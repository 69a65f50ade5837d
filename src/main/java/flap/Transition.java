package flap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A labelled transition between two states. An FSA label is an or-list of alternatives separated
 * by ",", a blank alternative being lambda.
 */
public class Transition {
  public State from, to;
  public String label = "";
  /** 3 when highlighted. */
  public int highlight;

  public Transition(State from, State to) {
    this.from = from;
    this.to = to;
  }

  /** The alternatives of the label; an empty label gives one empty string. */
  public Vector tokenizeOrList() {
    Vector v = new Vector();
    int start = 0, comma;
    while ((comma = label.indexOf(',', start)) >= 0) {
      v.addElement(label.substring(start, comma));
      start = comma + 1;
    }
    v.addElement(label.substring(start));
    return v;
  }

  /** Joins the alternatives with ",". */
  public void setLabel(Vector alternatives) {
    StringBuffer b = new StringBuffer();
    for (Enumeration e = alternatives.elements(); e.hasMoreElements();) {
      b.append((String) e.nextElement());
      if (e.hasMoreElements())
        b.append(',');
    }
    label = b.toString();
  }
}
