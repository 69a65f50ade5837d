/*
 * Tests grammars typed as text: parsing with line-numbered errors, the three grammar-to-PDA
 * conversions, right-linear grammar to FSA, FSA and PDA to grammar, and the checks behind the
 * conversion exercises. grammar goes through GrammarInputWindow.read, the same path the input
 * window uses.
 */
package flap;

import static flap.Machines.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class GrammarTest {
  /**
   * a^n b^n for n >= 1.
   */
  static final String ANBN = "S -> aSb\nS -> ab\n";

  static Grammar grammar(String text) throws BadInputException {
    return GrammarInputWindow.read(text);
  }

  @Test
  public void typedRulesAreReadAsAFileIs() throws Exception {
    // An empty right side is a lambda rule and prints back unchanged.
    Grammar g = grammar("S -> aA\nA -> \n");
    assertEquals("S", g.getStart().getContents());
    assertEquals("S -> aA\nA -> \n", g.toString());
    try {
      grammar("S -> a\nA -> a1\n");
      fail();
    }
    catch (BadInputException e) {
      assertTrue(e.getMessage().contains("On line 2"));
    }
  }

  @Test
  public void pdaConversionsAcceptTheGrammarsWords() throws Exception {
    // Both plain CFG modes must give PDAs for the same language.
    int[] modes = { Machine.CFGtoPDA, Machine.CFGtoPDALR };
    for (int i = 0; i < modes.length; i++) {
      PDA p = GrammarInputWindow.toPDA(grammar(ANBN), modes[i]);
      assertTrue(accepts(p, "aabb"));
      assertFalse(accepts(p, "aab"));
      assertFalse(accepts(p, "abab"));
    }
    // Each right side starts with a terminal followed only by variables, which the GNF conversion
    // needs.
    PDA gnf = GrammarInputWindow.toPDA(grammar("S -> aSB\nS -> aB\nB -> b\n"), Machine.GNFtoPDA);
    assertTrue(accepts(gnf, "aabb"));
    assertFalse(accepts(gnf, "aab"));
  }

  @Test
  public void gnfConversionRefusesOtherGrammars() throws Exception {
    try {
      // ANBN's first rule ends in a terminal, so the GNF conversion refuses it and names that
      // rule.
      GrammarInputWindow.toPDA(grammar(ANBN), Machine.GNFtoPDA);
      fail();
    }
    catch (BadInputException e) {
      assertTrue(e.getMessage().contains("S -> aSb"));
    }
  }

  @Test
  public void pdaExerciseReportsMissingAndExtraTransitions() throws Exception {
    PDA answer = GrammarInputWindow.toPDA(grammar(ANBN), Machine.CFGtoPDA);
    // The user's machine starts as a copy of the answer, so it checks correct before any change.
    PDA user = new PDA(new Desktop(answer.d));
    assertEquals(PDA.PDA_CORRECT_STR, user.checkIfDone(answer, null));
    Transition t = (Transition) user.d.theTransitions.elementAt(0);
    user.d.removeTransition(t);
    assertTrue(user.checkIfDone(answer, null).contains("missing"));
    // Adds back the removed transition and then a transition the answer does not have.
    user.d.addTransition(t.from, t.to).label = t.label;
    user.d.addTransition(t.from, t.to).label = "a, S; b";
    assertTrue(user.checkIfDone(answer, null).contains("should not be there"));
  }

  @Test
  public void regularGrammarBecomesAnFsa() throws Exception {
    FSA answer = GrammarInputWindow.toFSA(grammar("S -> abS\nS -> a\n"));
    assertTrue(accepts(answer, "ababa"));
    assertFalse(accepts(answer, "abab"));
    FSA user = new FSA(new Desktop(answer.d));
    user.d.theTransitions.removeAllElements();
    // With every transition removed, the check asks for one.
    assertTrue(user.checkregtoFSADone(answer).contains("There should be a transition"));
    user.d.selectedState = user.d.initialState;
    // Expanding the initial state rebuilds the missing transitions from the answer.
    assertEquals(Environment.DFA_IS_CORRECT_STR, user.expandStringLabelState(answer));
    assertEquals(FSA.FSA_CORRECT_STR, user.checkregtoFSADone(answer));
    try {
      // A variable followed by a terminal is not right-linear.
      GrammarInputWindow.toFSA(grammar("S -> aSb\n"));
      fail();
    }
    catch (BadInputException e) {
      assertTrue(e.getMessage().contains("not right-linear"));
    }
  }

  @Test
  public void fsaConvertsToAGrammarOfItsLanguage() throws Exception {
    desktop(Machine.FSA, 2);
    edge(0, 1, "a");
    edge(1, 0, "b");
    finals(1);
    FSAToGrammar toGrammar = new FSAToGrammar(desk);
    // Each stepNext returns the rules made in that step; null means all transitions and final
    // states are done.
    assertEquals(1, toGrammar.stepNext().size());
    assertEquals(3, state(0).highlight + ((Transition) desk.theTransitions.elementAt(0)).highlight);
    toGrammar.stepNext();
    assertEquals(1, toGrammar.stepNext().size());
    assertEquals(1, state(1).highlight);
    assertNull(toGrammar.stepNext());
    Grammar g = new Grammar(toGrammar.toGramm());
    assertTrue(g.simplify().isEmpty());
    g.sortRules();
    // The final state's variable gets the lambda rule, and sortRules gives a fixed order to
    // compare against.
    assertEquals("A -> aB\nB -> \nB -> bA\n", g.toString());
    // A label with an uppercase symbol makes simplify report X first in the list it returns.
    edge(0, 1, "Xy");
    Grammar renamed = new Grammar(new FSAToGrammar(desk).toGramm());
    assertEquals("X", ((String[]) renamed.simplify().elementAt(0))[0]);
  }

  @Test
  public void pdaConvertsToAGrammarOfItsLanguage() throws Exception {
    desktop(Machine.PDA, 3);
    edge(0, 0, "a, Z; AZ");
    edge(0, 0, "a, A; AA");
    edge(0, 1, "b, A; ");
    edge(1, 1, "b, A; ");
    edge(1, 2, ", Z; ");
    finals(2);
    PDAToGrammar toGrammar = new PDAToGrammar(desk, new ToGrammarDialog());
    assertEquals(9, toGrammar.stepNext().size());
    Grammar g = new Grammar(toGrammar.toGramm());
    g.simplify();
    g.sortRules();
    PDA p = GrammarInputWindow.toPDA(g, Machine.CFGtoPDA);
    assertTrue(accepts(p, "aabb"));
    assertTrue(accepts(p, "ab"));
    assertFalse(accepts(p, "aab"));
    // A transition that pops nothing is refused, and the offending transition, the last one added,
    // is highlighted.
    edge(1, 1, "b, ; ");
    try {
      new PDAToGrammar(desk, new ToGrammarDialog());
      fail();
    }
    catch (BadInputException e) {
      assertEquals(3, ((Transition) desk.theTransitions.lastElement()).highlight);
    }
  }
}
