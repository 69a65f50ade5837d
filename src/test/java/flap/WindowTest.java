/*
 * Tests the windows: command-line options opening windows from their files, help windows listing
 * their topics, applet windows loading examples, a cancelled New keeping the DFA exercise, and
 * printing removing its temporary file. Helpers search components, poll for dialogs that appear
 * asynchronously, and press buttons by calling actionPerformed directly.
 */
package flap;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JEditorPane;
import org.junit.Test;

public class WindowTest {

  /**
   * Depth-first search returning the first component of the given class; a matching subtree is
   * searched twice, once to test and once to return.
   */
  static Component find(Container c, Class type) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (type.isInstance(child))
        return child;
      if (child instanceof Container && find((Container) child, type) != null)
        return find((Container) child, type);
    }
    return null;
  }

  /** Waits for the dialog with this title that a menu action shows. */
  static TextDialog dialog(String title) throws Exception {
    // Polls up to 500 times, 10 ms apart, because menu actions show their dialogs asynchronously.
    for (int tries = 0; tries < 500; tries++, Thread.sleep(10))
      for (Window w : Window.getWindows())
        if (w instanceof TextDialog && w.isVisible() && ((TextDialog) w).getTitle().equals(title))
          return (TextDialog) w;
    throw new AssertionError("no dialog");
  }

  static void press(TextDialog dialog, String button) {
    // The button's label serves as the action command, just as a real button press would send it.
    dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, button));
  }

  /**
   * Gives up silently after about five seconds; callers assert on the state themselves.
   */
  static void waitUntilEnabled(Environment env) throws Exception {
    for (int tries = 0; tries < 500 && !env.isEnabled(); tries++)
      Thread.sleep(10);
  }

  @Test
  public void optionsOpenTheirWindowsWithTheirFiles() throws Exception {
    File f = File.createTempFile("start", ".PDA");
    new FileWrite(Machines.anbn("Empty Stack")).write(f.getPath());
    File rc = File.createTempFile("start", ".rc");
    java.nio.file.Files.writeString(rc.toPath(), "_mm_backcolor=#ffc0c0\n");
    Color back = Params._mm_backcolor;
    // -p reads the parameter file, -pda opens the saved PDA, and -grm and -rex open the grammar
    // and expression windows, in that order.
    MainMenu menu = new MainMenu(new String[] { "-p", rc.getPath(), "-pda", f.getPath(), "-grm", "-rex" }, false);
    // The static color is restored once the menu has read it, so later tests see the default.
    Params._mm_backcolor = back;
    f.delete();
    rc.delete();
    assertEquals(new Color(0xffc0c0), menu.getComponent(6).getBackground());
    assertEquals(3, menu.windows.size());
    Environment env = (Environment) menu.windows.elementAt(0);
    assertEquals(3, env.a.d.theStates.size());
    assertEquals("Empty Stack", env.acceptanceChoice.getSelectedItem());
    assertTrue(menu.windows.elementAt(1) instanceof GrammarInputWindow);
    assertTrue(menu.windows.elementAt(2) instanceof RegExpInputWindow);
    for (int i = 0; i < 3; i++)
      ((java.awt.Frame) menu.windows.elementAt(i)).dispose();
  }

  @Test
  public void helpWindowsListEveryTopic() throws Exception {
    MainMenu menu = new MainMenu();
    Environment env = new Environment(Machine.FSA, "(no name)", menu, false);
    env.helpText();
    HelpWindow text = menu.myHelpWindow;
    env.helpHTML();
    HelpWindow[] windows = { text, menu.myHelpWindow };
    for (int i = 0; i < windows.length; i++) {
      List topics = (List) find(windows[i], List.class);
      assertEquals(9, topics.getItemCount());
      assertEquals("Overview", topics.getSelectedItem());
      windows[i].setCurrentTopic("The DFA Minimizing option");
      assertEquals(8, topics.getSelectedIndex());
      windows[i].dispose();
    }
    assertTrue(((TextArea) find(text, TextArea.class)).getText().startsWith("The DFA Minimizing"));
    env.dispose();
  }

  @Test
  public void appletWindowsLoadTheirExamples() throws Exception {
    String codebase = Params._e_codebase;
    // Points the code base at the built classes, so the examples and help pages load from files.
    Params._e_codebase = new File("target/classes").toURI().toString();
    // Covers every machine type from FSA to TM2, relying on their constants being consecutive.
    for (int type = Machine.FSA; type <= Machine.TM2; type++) {
      Environment env = new Environment(type, "(no name)", new MainMenu(), true);
      env.loadExample();
      assertTrue(env.a.d.theStates.size() >= 2);
      assertSame(env.d, env.a.d);
      env.dispose();
    }
    HelpWindow help = new HelpWindowHTML("JFLAP", Color.white, true);
    Params._e_codebase = codebase;
    JEditorPane page = (JEditorPane) find(help, JEditorPane.class);
    // The HTML page loads asynchronously, so this waits for it.
    for (int tries = 0; tries < 500 && page.getPage() == null; tries++)
      Thread.sleep(10);
    assertNotNull(page.getPage());
    help.dispose();
  }

  @Test
  public void cancelledNewKeepsTheExercise() throws Exception {
    MainMenu menu = new MainMenu();
    Environment nfa = new Environment(Machine.FSA, "(no name)", menu, false);
    nfa.a = Machines.endsInAb();
    Environment env = new Environment(Machine.FSA, "(no name)", menu, false);
    env.setToDfa(nfa);
    // A modified machine makes New ask first; Cancel must leave the exercise and its Solve menu in
    // place.
    env.a.d.modified = true;
    env.startThread("newone");
    press(dialog("FA Warning"), Environment.CANCEL_STRING);
    waitUntilEnabled(env);
    assertTrue(env.isEnabled());
    MenuBar bar = env.getMenuBar();
    assertEquals("Solve", bar.getMenu(bar.getMenuCount() - 1).getLabel());
    env.dispose();
    nfa.dispose();
  }

  @Test
  public void printingToAPrinterRemovesItsTemporaryFile() throws Exception {
    Environment env = new Environment(Machine.FSA, "(no name)", new MainMenu(), false);
    File dir = Files.createTempDirectory("print").toFile();
    String working = MainMenu.workingDirectory;
    MainMenu.workingDirectory = dir.getPath() + File.separator;
    env.startThread("print");
    PrintDialog print = (PrintDialog) dialog("Print");
    // The shell command true does nothing, so the empty directory afterwards shows the temporary
    // print file was removed.
    print.command.setText("true");
    press(print, "Print");
    waitUntilEnabled(env);
    MainMenu.workingDirectory = working;
    assertEquals(0, dir.list().length);
    dir.delete();
    env.dispose();
  }
}
