package flap;

import java.awt.Frame;

/**
 * The help window shared by all windows: HTML or plain text pages, one per topic.
 */
public abstract class HelpWindow extends Frame {
  protected boolean isApplet;

  public HelpWindow(boolean isApplet) {
    this.isApplet = isApplet;
  }

  /** "HTML" or "Text". */
  public abstract String getHelpType();

  public abstract void setCurrentTopic(String topic);
}
