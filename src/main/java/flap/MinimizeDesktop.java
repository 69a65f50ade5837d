/*
 * Lays a tree of states out level by level, from the top. The first level holds the states that no
 * transition enters. Each later level holds the targets of the previous level's states that are
 * not yet placed, in the order they are found.
 */
package flap;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The desktop of the minimize tree window; placeStates lays the tree out from the root down.
 */
public class MinimizeDesktop extends Desktop {

  public MinimizeDesktop(int type) {
    super(type);
  }

  public void placeStates() {
    Vector level = new Vector();
    for (Enumeration e = theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      boolean isChild = false;
      for (Enumeration t = theTransitions.elements(); t.hasMoreElements();)
        isChild |= ((Transition) t.nextElement()).to == s;
      if (!isChild)
        level.addElement(s);
    }
    Vector placed = new Vector();
    // The width is at least the editor width less 40, even before the desktop has a size.
    int width = Math.max(getSize().width, Params._e_width - 40);
    for (int depth = 0; !level.isEmpty(); depth++) {
      Vector next = new Vector();
      for (int i = 0; i < level.size(); i++) {
        State s = (State) level.elementAt(i);
        // With a width of 600, two states on one level go to x 200 and 400; each level lies five
        // state radii lower than the one above, starting at y 50.
        s.p = new Point(width * (i + 1) / (level.size() + 1), 50 + depth * 5 * Params._s_radius);
        placed.addElement(s);
        for (Enumeration t = theTransitions.elements(); t.hasMoreElements();) {
          Transition tr = (Transition) t.nextElement();
          if (tr.from == s && !placed.contains(tr.to) && !next.contains(tr.to))
            next.addElement(tr.to);
        }
      }
      level = next;
    }
    repaint();
  }
}
