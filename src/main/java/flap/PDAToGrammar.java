package flap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Converts a PDA to a context-free grammar with a variable (p A q) for each pair of states p, q
 * and stack symbol A: the words that take the PDA from p with A on top to q, A popped. The PDA
 * must have one final state and each transition must pop one symbol and push none or two; the
 * grammar generates the words that take it from the initial state with Z on the stack to the
 * final state with the stack empty.
 */
public class PDAToGrammar extends ToGrammar {
  ToGrammarDialog dialog;
  State finalState;
  int next;

  public PDAToGrammar(Desktop d, ToGrammarDialog dialog) throws BadInputException {
    super(d);
    this.dialog = dialog;
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      if (s.isFinal && finalState != null)
        throw new BadInputException("The PDA must have exactly one final state.");
      if (s.isFinal)
        finalState = s;
    }
    if (finalState == null)
      throw new BadInputException("The PDA must have exactly one final state.");
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      String[] p = PDA.parse(t.label);
      if (p == null || p[1].length() != 1 || (p[2].length() != 0 && p[2].length() != 2)) {
        t.highlight = 3;
        throw new BadInputException("The highlighted transition is not in the\n"
            + "form needed: each transition must pop\nexactly one symbol and push none or two.\n"
            + "The PDA also needs one final state, reached\nwith the stack emptied.");
      }
    }
  }

  static Variable variable(State p, String a, State q) {
    return new Variable("(q" + p.id + a + "q" + q.id + ")");
  }

  /** The rules of one transition. */
  Vector rules(Transition t) {
    String[] p = PDA.parse(t.label);
    Vector rules = new Vector();
    if (p[2].length() == 0) {
      rules.addElement(rule(variable(t.from, p[1], t.to), p[0], null, null));
      return rules;
    }
    for (Enumeration k = d.theStates.elements(); k.hasMoreElements();) {
      State qk = (State) k.nextElement();
      for (Enumeration l = d.theStates.elements(); l.hasMoreElements();) {
        State ql = (State) l.nextElement();
        rules.addElement(rule(variable(t.from, p[1], ql), p[0],
            variable(t.to, p[2].substring(0, 1), qk), variable(qk, p[2].substring(1), ql)));
      }
    }
    return rules;
  }

  static Rule rule(Variable left, String read, Variable b, Variable c) {
    Rule r = new Rule();
    r.setLeft(left);
    for (int i = 0; i < read.length(); i++)
      r.addRight(new Terminal(read.substring(i, i + 1)));
    if (b != null) {
      r.addRight(b);
      r.addRight(c);
    }
    return r;
  }

  /** The rules of the next transition, which is highlighted; null when done. */
  public Vector stepNext() {
    if (next >= d.theTransitions.size())
      return null;
    Transition t = (Transition) d.theTransitions.elementAt(next++);
    t.highlight = 3;
    dialog.setMessage(ToGrammarDialog.TRANSITION);
    return rules(t);
  }

  /** The grammar, without the variables that derive no word or cannot be reached. */
  public Grammar toGramm() throws BadInputException {
    Vector all = new Vector();
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();)
      all.addAll(rules((Transition) e.nextElement()));
    Hashtable useful = new Hashtable();
    for (boolean changed = true; changed;) {
      changed = false;
      for (Enumeration e = all.elements(); e.hasMoreElements();) {
        Rule r = (Rule) e.nextElement();
        String left = r.getLeftHand().getContents();
        if (!useful.containsKey(left) && known(r, useful)) {
          useful.put(left, left);
          changed = true;
        }
      }
    }
    Variable start = variable(d.initialState, "Z", finalState);
    Hashtable reached = new Hashtable();
    reached.put(start.getContents(), start);
    Grammar g = new Grammar();
    for (boolean changed = true; changed;) {
      changed = false;
      for (Enumeration e = all.elements(); e.hasMoreElements();) {
        Rule r = (Rule) e.nextElement();
        if (!reached.containsKey(r.getLeftHand().getContents()) || !known(r, useful)
            || g.getRules().contains(r))
          continue;
        g.addRule(r);
        changed = true;
        for (Enumeration s = r.getRightHand().elements(); s.hasMoreElements();) {
          GrammarRightHandToken v = (GrammarRightHandToken) s.nextElement();
          reached.put(v.getContents(), v);
        }
      }
    }
    g.setStart(start);
    return g;
  }

  static boolean known(Rule r, Hashtable useful) {
    for (Enumeration e = r.getRightHand().elements(); e.hasMoreElements();) {
      GrammarRightHandToken v = (GrammarRightHandToken) e.nextElement();
      if (v instanceof Variable && !useful.containsKey(v.getContents()))
        return false;
    }
    return true;
  }
}
