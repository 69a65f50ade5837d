package flap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Converts an FSA to a right-linear grammar: a variable per state, A -> xB for a transition
 * labelled x (each character a terminal), A -> lambda for a final state.
 */
public class FSAToGrammar extends ToGrammar {
  Vector steps = new Vector();
  int next;

  public FSAToGrammar(Desktop d) {
    super(d);
    steps.addAll(d.theTransitions);
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      if (s.isFinal)
        steps.addElement(s);
    }
  }

  static Variable variable(State s) {
    return new Variable("q" + s.id);
  }

  /** The rules of the next transition or final state, which is highlighted; null when done. */
  public Vector stepNext() {
    if (next >= steps.size())
      return null;
    Object step = steps.elementAt(next++);
    if (step instanceof State)
      ((State) step).highlight = 1;
    else
      ((Transition) step).highlight = 3;
    return rules(step);
  }

  static Vector rules(Object step) {
    Vector rules = new Vector();
    if (step instanceof State) {
      Rule r = new Rule();
      r.setLeft(variable((State) step));
      rules.addElement(r);
      return rules;
    }
    Transition t = (Transition) step;
    for (Enumeration e = t.tokenizeOrList().elements(); e.hasMoreElements();) {
      String x = ((String) e.nextElement()).trim();
      Rule r = new Rule();
      r.setLeft(variable(t.from));
      for (int i = 0; i < x.length(); i++)
        r.addRight(new Terminal(x.substring(i, i + 1)));
      r.addRight(variable(t.to));
      rules.addElement(r);
    }
    return rules;
  }

  public Grammar toGramm() throws BadInputException {
    Grammar g = new Grammar();
    for (Enumeration e = steps.elements(); e.hasMoreElements();)
      for (Enumeration r = rules(e.nextElement()).elements(); r.hasMoreElements();)
        g.addRule((Rule) r.nextElement());
    g.setStart(variable(d.initialState));
    return g;
  }
}
