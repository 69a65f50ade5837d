/*
 * Tests regular expressions: converting one to an FSA step by step and to the end, refusing
 * malformed ones, dropping parentheses that change nothing, and turning an FSA back into an
 * expression.
 */
package flap;

import static flap.Machines.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class RegExpTest {

  /** Runs the conversion of an expression to its end, as Show All does; returns the answer. */
  static FSA convert(String expression) throws BadInputException {
    Environment env = new Environment(Machine.FSA, "(no name)", new MainMenu(), false);
    env.setRegExpToFSA(expression, new RegExptoFSAParser(expression, env));
    // Steps until stepNext returns null, which marks the end of the conversion.
    while (env.regexpconv.stepNext() != null)
      ;
    env.dispose();
    return new FSA((FSA) env.dfa);
  }

  static void assertLanguage(String expression, FSA fsa) throws BadInputException {
    // expected comes from converting the expression, so the FSA and the expression derived from it
    // must agree on every word.
    String[] words = { "", "a", "b", "ab", "ba", "abb", "aabb", "babb", "abab", "bbb", "aab" };
    FSA expected = convert(expression);
    for (int i = 0; i < words.length; i++)
      assertEquals(expression + " on " + words[i], accepts(expected, words[i]), accepts(fsa, words[i]));
  }

  @Test
  public void expressionBecomesAnFsaStepByStep() throws Exception {
    Environment env = new Environment(Machine.FSA, "(no name)", new MainMenu(), false);
    env.setRegExpToFSA("a+b", new RegExptoFSAParser("a+b", env));
    assertEquals("Create the Regular Expression: a+b", env.inputName.getText());
    // Until the user joins the two parts with a new start state, the check reports a missing
    // state.
    assertEquals("A state is missing.", ((FSA) env.a).checkrextoFSADone(env.dfa));
    State or = env.d.addState(10, 10);
    env.d.initialState = or;
    env.d.addTransition(or, env.d.getStateWithId(0));
    env.d.addTransition(or, env.d.getStateWithId(2));
    assertEquals(FSA.FSA_CORRECT_STR, ((FSA) env.a).checkrextoFSADone(env.dfa));
    assertNull(env.regexpconv.stepNext());
    env.dispose();
    FSA fsa = convert("(a+b)*abb");
    assertTrue(accepts(fsa, "babb"));
    assertTrue(accepts(fsa, "abb"));
    assertFalse(accepts(fsa, "abab"));
    assertFalse(accepts(fsa, "b"));
    assertFalse(accepts(fsa, "bb"));
    // The test expects "!" to stand for the empty word.
    assertTrue(accepts(convert("!+a"), ""));
    assertTrue(accepts(convert("b"), "b"));
  }

  @Test
  public void malformedExpressionsAreRefused() {
    // Unbalanced parentheses, operators missing an operand, the empty string and an unknown symbol
    // must all be refused.
    String[] bad = { "(a+b", "+", "a+", "a)(", "()", "*a", "", "a-b" };
    for (int i = 0; i < bad.length; i++) {
      try {
        new RegExptoFSAParser(bad[i], null);
        fail(bad[i]);
      }
      catch (BadInputException e) {
      }
    }
  }

  @Test
  public void parenthesesThatChangeNothingAreDropped() {
    // Parentheses stay only where dropping them would change precedence, as around a+b before c or
    // ab under a star.
    assertEquals("(a+b)c", RegExpUtilities.minimizeParenthesis("((a+b))(c)"));
    assertEquals("a+bc*", RegExpUtilities.minimizeParenthesis("(a)+((b)(c)*)"));
    assertEquals("(ab)*", RegExpUtilities.minimizeParenthesis("((a)(b))*"));
  }

  @Test
  public void fsaConvertsToAnExpressionOfItsLanguage() throws Exception {
    desktop(Machine.FSA, 2);
    edge(0, 0, "a");
    edge(0, 1, "b");
    finals(1);
    assertEquals("a*b", FSAtoRegExpAskDialog.toRegExp(desk));
    desktop(Machine.FSA, 3);
    edge(0, 1, "a");
    edge(1, 0, "b");
    edge(0, 2, "b");
    finals(0, 2);
    FSA fsa = new FSA(desk);
    assertLanguage(FSAtoRegExpAskDialog.toRegExp(desk), fsa);
    // With no final state there is no language to express, and the conversion throws.
    state(0).isFinal = state(2).isFinal = false;
    try {
      FSAtoRegExpAskDialog.toRegExp(desk);
      fail();
    }
    catch (BadInputException e) {
    }
  }
}
