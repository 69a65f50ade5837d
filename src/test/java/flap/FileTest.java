/*
 * Tests machine files: a saved PDA read back unchanged, the bundled example files running,
 * malformed files failing with their own exception types, and a Desktop copy keeping its numbering
 * until relabelled. parse feeds text to FileRead through an in-memory stream.
 */
package flap;

import static flap.Machines.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import org.junit.Test;

public class FileTest {

  static FileRead parse(String text) throws Exception {
    FileRead read = new FileRead();
    read.setStream(new ByteArrayInputStream(text.getBytes()));
    read.parseStream();
    return read;
  }

  @Test
  public void savedMachineComesBackExactly() throws Exception {
    PDA p = anbn("Empty Stack");
    // state and edge work on the desktop anbn just built, so the file also carries this label and
    // the extra transition.
    state(1).label = "a label";
    edge(2, 2, " x, ; ");
    File f = File.createTempFile("machine", ".PDA");
    new FileWrite(p).write(f.getPath());
    FileRead read = new FileRead();
    read.read(f.getPath());
    f.delete();
    PDA back = (PDA) read.a;
    assertEquals("Empty Stack", back.acceptanceType);
    // Comparing the text both machines write catches any field lost on the way back in.
    assertEquals(new FileWrite(p).toText(), new FileWrite(back).toText());
    assertEquals(0, back.d.initialState.id);
    assertEquals(3, back.d.currentId);
    assertTrue(accepts(back, "aabb"));
  }

  @Test
  public void examplesLoadReadyToRun() throws Exception {
    String[] types = { "FA", "PDA", "TM", "TTM" };
    // The two-tape input uses " | " to separate the contents of the two tapes.
    String[] words = { "bab", "aabb", "aabb", "ab | " };
    for (int i = 0; i < types.length; i++) {
      FileRead read = new FileRead();
      read.setStream(getClass().getResourceAsStream("examples/example." + types[i]));
      read.parseStream();
      assertTrue(types[i], accepts(read.a, words[i]));
      assertFalse(types[i], accepts(read.a, i == 3 ? "ba | a" : "ba"));
    }
  }

  @Test
  public void badFilesGiveTheirErrors() throws Exception {
    try {
      // The file has no end line.
      parse("type FA\nstate 0 10 10 1 0 \n");
      fail();
    }
    catch (EOFException e) {
    }
    try {
      parse("type FA\nstate 0 x 10 1 0 \nend\n");
      fail();
    }
    catch (NumberFormatException e) {
    }
    try {
      // The transition names states the file never declares.
      parse("type FA\ntransition 0 1 a\nend\n");
      fail();
    }
    catch (BadInputException e) {
    }
    assertTrue(parse("type TTM\nend\n").a instanceof TM2);
  }

  @Test
  public void desktopCopyAndRelabelKeepTheMachine() {
    FSA nfa = endsInAb();
    // Removing q1 leaves ids 0, 2 and 3; the copy keeps currentId 4 until relabel renumbers to 0,
    // 1, 2, so the old final q2 becomes q1.
    nfa.d.removeState(nfa.d.getStateWithId(1));
    Desktop copy = new Desktop(nfa.d);
    assertEquals(4, copy.currentId);
    assertSame(copy.getStateWithId(0), copy.initialState);
    copy.relabel();
    assertEquals(3, copy.currentId);
    assertTrue(copy.getStateWithId(1).isFinal);
    assertTrue(copy.toTabular().contains("Final states: q1"));
  }
}
