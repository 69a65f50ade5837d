/*
 * Tests the finite automaton code on the endsInAb NFA: fast runs through or-lists and the lambda
 * cycle, machine checks, nondeterminism and unreachable-state highlights, subset construction, the
 * step-by-step DFA exercise, state-list labels, and splitting multi-symbol labels.
 */
package flap;

import static flap.Machines.*;
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

public class FsaTest {

  @Test
  public void fastRunFollowsLambdaAndOrLists() {
    FSA nfa = endsInAb();
    assertTrue(accepts(nfa, "bab"));
    assertTrue(accepts(nfa, "aab"));
    assertFalse(accepts(nfa, "aba"));
    assertFalse(accepts(nfa, ""));
    // With the lambda cycle q0 -> q3 -> q0, the run on "ba" keeps making configurations until it
    // hits the 20000 limit set in run.
    assertEquals(Machine.MAXNCONFIGS_MSG, run(nfa, "ba"));
    nfa.d.removeTransition((Transition) nfa.d.theTransitions.elementAt(3));
    // Removing the transition at index 3 breaks the cycle, so the run ends with no configurations
    // left.
    assertEquals(Machine.NO_MORE_CONFIGS_MSG, run(nfa, "ba"));
  }

  @Test
  public void runNeedsFinalAndInitialState() {
    FSA nfa = endsInAb();
    nfa.d.getStateWithId(2).isFinal = false;
    assertEquals(Machine.NO_FINAL_STATE_MSG, run(nfa, "ab"));
    nfa.d.initialState = null;
    assertEquals("The machine has no initial state", nfa.checkMachine());
  }

  @Test
  public void nondeterministicStatesAreHighlighted() {
    FSA nfa = endsInAb();
    assertTrue(nfa.showNondets());
    // q0 is nondeterministic on a (to q0 and to q1) and has lambda moves; q1 has a single
    // b-transition.
    assertEquals(1, nfa.d.getStateWithId(0).highlight);
    assertEquals(0, nfa.d.getStateWithId(1).highlight);
  }

  @Test
  public void subsetConstructionAcceptsTheSameWords() {
    FSA nfa = endsInAb();
    FSA dfa = new FSA(new Desktop(Machine.FSA));
    dfa.buildDfa(nfa);
    assertFalse(dfa.showNondets());
    // The DFA's start state is the lambda closure of q0, which includes q3.
    assertEquals("0,3", dfa.d.initialState.label);
    String[] words = { "", "a", "ab", "bab", "abab", "abba", "bbb", "aaab" };
    for (int i = 0; i < words.length; i++)
      assertEquals(words[i], accepts(endsInAb(), words[i]), accepts(dfa, words[i]));
  }

  /**
   * Clears the marks on both machines first, so marks left by earlier expansions or checks do not
   * carry into this check.
   */
  static String check(FSA user, FSA answer, FSA nfa) {
    user.d.unmarkAllStates();
    answer.d.unmarkAllStates();
    return user.checkIfDone(answer, nfa);
  }

  @Test
  public void dfaBuilderChecksAndExpandsTheUsersMachine() {
    FSA nfa = endsInAb();
    FSA answer = new FSA(new Desktop(Machine.FSA));
    answer.buildDfa(nfa);
    FSA user = new FSA(new Desktop(Machine.FSA));
    user.d.showDfaLabels = true;
    State start = user.d.addState(50, 50);
    start.label = "0,3";
    user.d.initialState = start;
    user.d.selectedState = start;
    // Expanding the start state adds one state and is accepted, but the whole DFA is still
    // incomplete, so the next check reports what is missing.
    assertEquals(Environment.DFA_IS_CORRECT_STR, user.expandState(answer, nfa));
    assertEquals(2, user.d.theStates.size());
    assertTrue(check(user, answer, nfa).startsWith("Missing"));
    State next = user.d.getStateWithId(1);
    user.d.selectedState = next;
    user.expandState(answer, nfa);
    user.d.selectedState = user.d.getStateWithId(2);
    user.expandState(answer, nfa);
    assertEquals(Environment.DFA_IS_CORRECT_STR, check(user, answer, nfa));
    // Giving the b-transition out of the second state the symbol a makes the user's DFA differ
    // from the answer.
    user.findTransition(next, 'b').label = "a";
    assertFalse(check(user, answer, nfa).equals(Environment.DFA_IS_CORRECT_STR));
  }

  @Test
  public void labelBoxesNameStatesOfTheOtherMachine() {
    Desktop nfa = desktop(Machine.FSA, 3);
    State s = new State();
    s.label = "2, 0";
    // As the test expects, a list of existing states returns -2, a malformed list returns -1, and
    // a list naming a state absent from the other desktop returns that id (7 here).
    assertEquals(-2, s.labelToStateList(nfa));
    assertEquals("0,2", stateListText(s));
    s.label = "0,,1";
    assertEquals(-1, s.labelToStateList(nfa));
    s.label = "1,7";
    assertEquals(7, s.labelToStateList(nfa));
    State t = new State();
    t.label = "2,0";
    s.label = "0,2";
    assertTrue(s.compareLabel(t));
  }

  /**
   * Works on a copy so that writing the list back as a label leaves s untouched; the list comes
   * back sorted, "2, 0" giving "0,2".
   */
  static String stateListText(State s) {
    State copy = new State(s);
    copy.stateListToLabel();
    return copy.label;
  }

  @Test
  public void unreachableStatesAreFound() {
    FSA nfa = endsInAb();
    nfa.d.addState(400, 100);
    // The new q4 has no incoming transition; q3 counts as reachable through the lambda move.
    assertEquals("\n\nThe unreachable states are highlighted.", nfa.showUnreachables());
    assertEquals(1, nfa.d.getStateWithId(4).highlight);
    assertEquals(0, nfa.d.getStateWithId(3).highlight);
  }

  @Test
  public void splitLabelsGiveOneTransitionPerAlternative() {
    FSA nfa = endsInAb();
    State q0 = nfa.d.getStateWithId(0);
    // Splitting "a,b" turns q0's three outgoing transitions into four.
    nfa.d.setTransitions(q0, true);
    assertEquals(4, q0.transitions.size());
    nfa.d.setTransitions(q0, false);
    assertEquals(3, q0.transitions.size());
    Vector v = ((Transition) nfa.d.theTransitions.elementAt(0)).tokenizeOrList();
    assertEquals(2, v.size());
    desktop(Machine.FSA, 2);
    edge(0, 1, "ab,cd");
    // Each alternative of "ab,cd" becomes a two-symbol path with its own middle state, which gives
    // four states and four transitions.
    new LabelSeparator(new FSA(desk)).breakupMultipleLabels();
    assertEquals(4, desk.theStates.size());
    assertEquals(4, desk.theTransitions.size());
  }
}
