/*
 * Tests DFA minimization with TreeMachine on a three-state DFA where q1 and q2 are equivalent:
 * starting the tree, solving it with Show All, building the minimized DFA, and telling valid
 * splits of a tree node from wrong ones.
 */
package flap;

import static flap.Machines.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MinimizeTest {

  /** A DFA for a(a+b)* where q1 and q2 are equivalent and q0 has no b-transition. */
  static FSA redundant() {
    // q0 has no b-transition, so the tree's root includes a trap state 3.
    desktop(Machine.FSA, 3);
    edge(0, 1, "a");
    edge(1, 2, "a,b");
    edge(2, 2, "a");
    edge(2, 1, "b");
    finals(1, 2);
    return new FSA(desk);
  }

  static TreeMachine tree(FSA source) {
    TreeMachine tree = new TreeMachine(new MinimizeDesktop(Machine.MTC), null);
    assertEquals(3, tree.startTree(source));
    return tree;
  }

  @Test
  public void treeStartsWithTheTrapAndAllStates() {
    FSA source = redundant();
    TreeMachine tree = tree(source);
    // The trap appears only in the tree; the source DFA keeps its three states.
    assertEquals(3, source.d.theStates.size());
    assertEquals("0,1,2,3", ((State) tree.d.theStates.elementAt(0)).label);
    assertEquals(3, tree.classes().size());
  }

  @Test
  public void showAllGivesACorrectTreeAndTheMinimalDfa() {
    FSA source = redundant();
    TreeMachine tree = tree(source);
    tree.showAllMinimize();
    assertTrue(tree.checkMinimizeDone());
    FSA user = new FSA(new Desktop(Machine.FSA));
    user.putMinimizedStates(tree);
    FSA answer = new FSA(new Desktop(Machine.FSA));
    answer.buildMinimized(tree, source);
    // The minimized answer and the states the user's tree yields both have two states, and the
    // answer agrees with the source on every test word.
    assertEquals(2, answer.d.theStates.size());
    assertEquals(2, user.d.theStates.size());
    String[] words = { "", "a", "b", "ab", "ba", "aab", "abba", "bb" };
    for (int i = 0; i < words.length; i++)
      assertEquals(words[i], accepts(redundant(), words[i]), accepts(answer, words[i]));
  }

  @Test
  public void wrongTreesAreRefusedByTheirRules() {
    TreeMachine tree = tree(redundant());
    State root = (State) tree.d.theStates.elementAt(0);
    State finals = tree.d.addState(0, 0), others = tree.d.addState(0, 0);
    tree.d.addTransition(root, finals);
    tree.d.addTransition(root, others);
    finals.label = "1,2";
    others.label = "0";
    tree.d.setTransitions(root, false);
    root.labelToStateList(tree.minimizeSource.d);
    // Leaving trap state 3 out of both children means they do not cover the root, so the split is
    // refused.
    assertFalse(tree.divides(root));
    others.label = "0,3";
    assertTrue(tree.divides(root));
    others.labelToStateList(tree.minimizeSource.d);
    assertFalse(tree.classes().contains(others.stateList));
  }
}
