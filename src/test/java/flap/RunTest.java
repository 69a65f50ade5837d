/*
 * Tests runs of PDAs and Turing machines: each PDA acceptance type, label and determinism checks,
 * a one-tape and a two-tape TM, how a move edits the tape, and step runs with frozen
 * configurations and rejection.
 */
package flap;

import static flap.Machines.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class RunTest {

  @Test
  public void pdaAcceptsByEachAcceptanceType() {
    String[] types = { "Final State", "Empty Stack", "Final State & Empty Stack" };
    for (int i = 0; i < types.length; i++) {
      assertTrue(types[i], accepts(anbn(types[i]), "aabb"));
      assertFalse(types[i], accepts(anbn(types[i]), "aab"));
      assertFalse(types[i], accepts(anbn(types[i]), "abb"));
    }
    PDA p = anbn("Empty Stack");
    // Under Empty Stack, q2 need not be final for "ab" to be accepted.
    p.d.getStateWithId(2).isFinal = false;
    assertTrue(accepts(p, "ab"));
  }

  @Test
  public void pdaLabelsAndDeterminism() {
    PDA p = anbn("Final State");
    assertNull(p.checkMachine());
    assertFalse(p.showNondets());
    // A lambda move on Z from q0 competes with the existing moves out of q0.
    edge(0, 1, ", Z; Z");
    assertTrue(p.showNondets());
    // "b; a" lacks the part after the stack symbol, so the label is rejected.
    edge(1, 1, "b; a");
    assertTrue(p.checkMachine().startsWith("At least one transition"));
  }

  /** A 1-tape TM that accepts a^n b^n by crossing off the outer symbols. */
  static TM1 tm() {
    desktop(Machine.TM1, 6);
    edge(0, 1, "a; B, R");
    edge(1, 1, "a; a, R");
    edge(1, 1, "b; b, R");
    edge(1, 2, "B; B, L");
    edge(2, 3, "b; B, L");
    edge(3, 3, "a; a, L");
    edge(3, 3, "b; b, L");
    edge(3, 0, "B; B, R");
    // Reading a blank at q0 means every symbol has been crossed off, so the empty input is
    // accepted too.
    edge(0, 5, "B; B, S");
    finals(5);
    return new TM1(desk);
  }

  @Test
  public void oneTapeMachineRunsItsTable() {
    assertTrue(accepts(tm(), "aabb"));
    assertTrue(accepts(tm(), ""));
    assertFalse(accepts(tm(), "aab"));
    assertFalse(accepts(tm(), "ba"));
    TM1 m = tm();
    assertFalse(m.showNondets());
    // A second a-transition out of q1 makes the machine nondeterministic.
    edge(1, 4, "a; b, R");
    assertTrue(m.showNondets());
    // Reading "ab" is two symbols, which the check rejects as a label.
    edge(4, 4, "ab; b, R");
    assertTrue(m.checkMachine().startsWith("At least one transition has an\n incorrect label."));
  }

  @Test
  public void moveWritesAndShiftsTheHead() {
    TM1 m = tm();
    Tape t = new Tape();
    // x replaces the head symbol a; moving left off an empty left side brings in a blank B, so the
    // right side becomes "Bxb".
    m.executeMove("", "ab", t, "x", "L");
    assertEquals("", t.left);
    assertEquals("Bxb", t.right);
    // Moving right puts the written x in front of the left side: "cd" becomes "xcd".
    m.executeMove("cd", "", t, "x", "R");
    assertEquals("xcd", t.left);
    assertEquals("", t.right);
  }

  /** A 2-tape TM that copies tape one onto tape two, then accepts. */
  @Test
  public void twoTapeMachineRunsBothTapes() {
    desktop(Machine.TM2, 2);
    // Each label has one read; write, move part per tape, separated by "|".
    edge(0, 0, "a; a, R| B; a, R");
    edge(0, 0, "b; b, R| B; b, R");
    edge(0, 1, "B; B, S| B; B, S");
    finals(1);
    TM2 m = new TM2(desk);
    m.setInput("ab | ");
    m.init();
    assertEquals(Machine.ACCEPTED_MSG, m.fastRun());
    assertEquals("ba", m.acceptingConfig.secondStack);
    // Tape two must start blank, so input with "a" there finds no move.
    assertFalse(accepts(m, "ab | a"));
    // A one-tape label in a two-tape machine gets a message showing the expected format.
    edge(0, 1, "a; a, R");
    assertTrue(m.checkMachine().contains("read; write, move| read; write, move"));
  }

  @Test
  public void stepRunFreezesAndReportsRejection() {
    FSA nfa = endsInAb();
    nfa.d.removeTransition((Transition) nfa.d.theTransitions.elementAt(3));
    nfa.setInput("ab");
    nfa.init();
    assertEquals(Machine.NO_MESSAGE, nfa.stepRun(Machine.capacity));
    for (int i = 0; i < nfa.currentConfigs.size(); i++)
      ((Configuration) nfa.currentConfigs.elementAt(i)).isFrozen = true;
    // Frozen configurations are not advanced, so one more step leaves the count unchanged.
    int before = nfa.currentConfigs.size();
    nfa.stepRun(Machine.capacity);
    assertEquals(before, nfa.currentConfigs.size());
    // "c" has no transition: the first step after init leaves the configuration invalid, and the
    // next finds no configuration to go on.
    nfa.setInput("c");
    nfa.init();
    nfa.stepRun(Machine.capacity);
    nfa.stepRun(Machine.capacity);
    assertFalse(((Configuration) nfa.currentConfigs.elementAt(0)).isValid);
    assertEquals(Machine.NO_MORE_CONFIGS_MSG, nfa.stepRun(Machine.capacity));
  }
}
