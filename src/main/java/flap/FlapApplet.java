package flap;

import java.applet.Applet;

/**
 * Starts the program as an applet: file access is off, and help pages and examples are read from
 * the applet's code base.
 */
public class FlapApplet extends Applet {
  public void init() {
    Params._e_codebase = getCodeBase().toString();
    new MainMenu(null, true).setVisible(true);
  }
}
