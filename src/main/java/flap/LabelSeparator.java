/*
 * Splits transitions whose labels hold tokens longer than one character into chains of
 * single-character transitions through newly added states. breakupMultipleLabels walks the
 * desktop's transitions from the last one down and hands each transition that has such a token to
 * breakupLabel. checkMultiLetterLabels only reports whether any such token exists. Tokens of zero
 * or one character stay on the original transition, which is removed when none remain.
 */
package flap;

import java.util.Enumeration;
import java.util.Vector;

public class LabelSeparator {

  Desktop d;

  public LabelSeparator(FSA fsa) {
    d = fsa.d;
  }

  /**
   * For a token of n characters, n-1 states are added and n transitions, each labelled with one
   * character. For example, "abc" between states at x=0 and x=90 gets new states at x=30 and x=60.
   */
  private void breakupLabel(Transition t) {

    int yadj = 0;
    int dx = t.to.p.x - t.from.p.x, dy = t.to.p.y - t.from.p.y;
    Vector v = t.tokenizeOrList();
    Vector newvec = new Vector();

    for (Enumeration e = v.elements(); e.hasMoreElements();) {
      String s = ((String) e.nextElement()).trim();
      if (s.length() <= 1) {
        newvec.addElement(s); // handles the case where there
        // are multiple unary transitions
        if (yadj == 0) {
          yadj = 50;
        }
        continue;
      }

      // now actually create the alternating state-transition sequence
      // and assign one letter to each transition.
      int len = s.length();
      State source = t.from;
      int i;
      for (i = 0; i < len - 1; i++) {
        State target;
        if (t.from != t.to) {
          target = d.addState(t.from.p.x + dx * (i + 1) / len, yadj
              + t.from.p.y + dy * (i + 1) / len);
        }
        else {
          // On a self-loop, the states lie on a circle of radius 15*len hanging below the state,
          // starting at its top. For len=4 the offsets are (60,60), (0,120) and (-60,60).
          double angle = (i + 1) * (2 * Math.PI / len) - Math.PI / 2;
          int radius = 15;
          int xpos = (int) (radius * Math.cos(angle) * len), ypos = (int) (radius
              * Math.sin(angle) * len + radius * len);
          target = d.addState(t.from.p.x + xpos, t.from.p.y + ypos);
        }
        Transition temp = d.addTransition(source, target);
        temp.label += s.charAt(i);
        source = target;
      }
      // After the loop i is len-1, so the last character closes the chain at the original target.
      Transition temp = d.addTransition(source, t.to);
      temp.label += s.charAt(i);

      yadj += 50;
    }

    if (newvec.size() != 0) {
      t.setLabel(newvec);
    }
    else {
      d.removeTransition(t);
    }
  }

  public void breakupMultipleLabels() {
    d.selectedTransition = null;
    for (int i = d.theTransitions.size() - 1; i >= 0; i--) {
      Transition t = (Transition) d.theTransitions.elementAt(i);
      for (Enumeration e = t.tokenizeOrList().elements(); e.hasMoreElements();) {
        if (((String) e.nextElement()).trim().length() > 1) {
          // One call splits every long token of t.
          breakupLabel(t);
          break;
        }
      }
      // Highlight is cleared on every transition visited, whether it was split or not.
      t.highlight = 0;
    }

    d.repaint();
  }

  public boolean checkMultiLetterLabels() {
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      for (Enumeration allTokens = t.tokenizeOrList().elements(); allTokens
          .hasMoreElements();) {
        if (((String) allTokens.nextElement()).trim().length() > 1) {
          return true;
        }
      }
    }
    return false;
  }

}
