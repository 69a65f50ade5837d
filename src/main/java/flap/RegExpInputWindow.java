/*
 * Shows a text field and a convert button. Enter in the field, the button and the File menu item
 * all hand the text to convert. convert first validates the expression with a parser, then opens
 * an FSA environment driven by a second parser bound to it.
 */
package flap;

import java.awt.Button;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The regular expression window: an expression is typed and converted, step by step, to an FSA
 * in a builder window.
 */
public class RegExpInputWindow extends SourceWindow implements ActionListener {
  static final String CONVERT = "Convert to FSA";

  TextField expression = new TextField("", 30);

  public RegExpInputWindow(MainMenu mm) {
    super(mm, mm.isApplet);
    setTitle("Regular Expression");
    Panel p = new Panel();
    p.add(new Label("Regular expression (+ or, * star, ! lambda):"));
    p.add(expression);
    expression.addActionListener(this);
    Button b = new Button(CONVERT);
    b.addActionListener(this);
    p.add(b);
    add("Center", p);
    MenuBar bar = new MenuBar();
    bar.setFont(Params._m_font);
    Menu menu = new Menu("File");
    MenuItem item;
    menu.add(item = new MenuItem(CONVERT));
    item.addActionListener(this);
    menu.add(item = new MenuItem(STR_CLOSE, new MenuShortcut('c')));
    item.addActionListener(this);
    menu.add(item = new MenuItem(STR_QUIT, new MenuShortcut('q')));
    // Quit is sent to the main menu rather than this window, and is disabled when running as an
    // applet.
    item.setEnabled(!isApplet);
    item.addActionListener(mainmenu);
    bar.add(menu);
    menu = new Menu("Help");
    String[] help = { "About...", "Help HTML", "Help Text" };
    for (int i = 0; i < help.length; i++) {
      menu.add(item = new MenuItem(help[i]));
      item.addActionListener(this);
    }
    bar.setHelpMenu(menu);
    setMenuBar(bar);
    setIconImage(Params._img_icon);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        quit();
      }
    });
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // Any command other than Close that help() does not consume converts the field's current text,
    // whatever its source.
    if (STR_CLOSE.equals(cmd))
      quit();
    else if (!help(cmd))
      convert(expression.getText());
  }

  /** Opens the builder window, or shows why the expression is malformed. */
  void convert(String text) {
    try {
      // This first parse has no environment and only checks the expression, so a malformed one is
      // reported before any FSA window is created.
      new RegExptoFSAParser(text, null);
    }
    catch (BadInputException ex) {
      new OKDialog(ex.getMessage(), this, "Regular Expression Error").show();
      return;
    }
    Environment env = (Environment) mainmenu.createEnvironment(Machine.FSA, NO_FILE_NAME);
    try {
      // Parsing again with env binds the operators to the new environment; a failure here returns
      // silently and leaves the environment hidden.
      env.setRegExpToFSA(text, new RegExptoFSAParser(text, env));
      env.updateStatus();
    }
    catch (BadInputException ex) {
      return;
    }
    env.setVisible(true);
  }
}
