package flap;

import java.awt.Frame;

/**
 * A TextDialog with a single "Ok" button. It shows itself when built.
 */
public class OKDialog extends TextDialog {
  static final String[] OK = { MainMenu.OK_STR };

  public OKDialog(String text, Frame parent, String title) {
    super(text, OK, title);
  }
}
