/*
 * Shows the machine's current configurations in a grid and lets the user step the run, freeze or
 * thaw chosen configurations, trace one, or quit. The canvas reads a.currentConfigs on every
 * paint. A mouse click toggles isSelected on the configuration under the pointer, and the buttons
 * act on those flags in actionPerformed, which then repaints both the canvas and env.d. step calls
 * a.stepRun and turns its result into the status line, plus a dialog on acceptance or rejection.
 * quit puts the environment window back in order before disposing this one.
 */
package flap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

/**
 * The step run window: the current configurations of the machine, a click selecting one, and the
 * buttons Step, Freeze, Thaw, Trace and Quit.
 */
public class UpperWindow extends Frame implements ActionListener {
  /**
   * Grid width in cells; paint, getPreferredSize and the click mapping all use it, so the three
   * stay in step when it changes.
   */
  static final int COLUMNS = 4;

  Environment env;
  Machine a;
  /** Paints a.currentConfigs. */
  public Canvas cc;
  Label status = new Label("", Label.LEFT);
  /**
   * Set by the first step that sees acceptance, so the acceptance dialog appears once; later steps
   * skip the final generic status message but can still report the other run results.
   */
  boolean acceptReported;

  public UpperWindow(String title, Environment env) {
    super(title);
    this.env = env;
    a = env.a;
    setBackground(Params._e_backcolor);
    Configuration.setParams(Params._c_width, Params._c_height, 11);
    cc = new Canvas() {
      public void paint(Graphics g) {
        int i = 0;
        // Configuration i is drawn at column i % COLUMNS and row i / COLUMNS, behind a 4-pixel
        // margin; with COLUMNS 4, i = 5 lands at column 1, row 1.
        for (Enumeration e = a.currentConfigs.elements(); e.hasMoreElements(); i++)
          ((Configuration) e.nextElement()).paint(g, 4 + (i % COLUMNS) * Params._c_width,
              4 + (i / COLUMNS) * Params._c_height);
      }

      public Dimension getPreferredSize() {
        // Rounds up to whole rows and never asks for fewer than two: 9 configurations give (9 + 3)
        // / 4 = 3 rows, and 0 configurations give 2.
        int rows = Math.max(2, (a.currentConfigs.size() + COLUMNS - 1) / COLUMNS);
        return new Dimension(COLUMNS * Params._c_width + 8, rows * Params._c_height + 8);
      }
    };
    cc.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // Inverts the paint layout: row times COLUMNS plus column gives the index in
        // a.currentConfigs.
        int i = (e.getY() - 4) / Params._c_height * COLUMNS + (e.getX() - 4) / Params._c_width;
        // The column test stops a click to the right of the last column from wrapping into the
        // next row; x - 4 = 4.5 cell widths gives column 4, which would otherwise map to the first
        // cell of row 1.
        if ((e.getX() - 4) / Params._c_width < COLUMNS && i >= 0 && i < a.currentConfigs.size()) {
          Configuration c = (Configuration) a.currentConfigs.elementAt(i);
          // Toggling lets a second click deselect.
          c.isSelected = !c.isSelected;
          cc.repaint();
        }
      }
    });
    add("Center", cc);
    Panel buttons = new Panel();
    String[] labels = { "Step", "Freeze", "Thaw", "Trace", "Quit" };
    for (int i = 0; i < labels.length; i++) {
      Button b = new Button(labels[i]);
      b.addActionListener(this);
      buttons.add(b);
    }
    Panel south = new Panel(new BorderLayout());
    south.add("North", buttons);
    south.add("South", status);
    add("South", south);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        quit();
      }
    });
    status.setText("Input: " + a.input);
    // Puts this window directly under the environment window.
    setLocation(env.getLocation().x, env.getLocation().y + env.getSize().height);
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if ("Step".equals(cmd))
      step();
    else if ("Freeze".equals(cmd) || "Thaw".equals(cmd)) {
      // Each selected configuration becomes frozen for Freeze and unfrozen for Thaw, and every
      // selection is cleared, so one set of clicks serves one command.
      for (Enumeration en = a.currentConfigs.elements(); en.hasMoreElements();) {
        Configuration c = (Configuration) en.nextElement();
        if (c.isSelected)
          c.isFrozen = "Freeze".equals(cmd);
        c.isSelected = false;
      }
    }
    else if ("Trace".equals(cmd)) {
      // Only the first selected configuration in list order is traced; the other selections stay
      // as they are.
      Configuration selected = null;
      for (Enumeration en = a.currentConfigs.elements(); en.hasMoreElements();) {
        Configuration c = (Configuration) en.nextElement();
        if (c.isSelected && selected == null)
          selected = c;
      }
      if (selected == null)
        new OKDialog("\nSelect a configuration first\n(click on it).", this, "Trace").show();
      else
        new TraceWindow(a, selected, this, env.strType() + " Trace").show();
    }
    else if ("Quit".equals(cmd))
      quit();
    cc.repaint();
    env.d.repaint();
  }

  void step() {
    int result = a.stepRun(Machine.capacity);
    // Acceptance is read from a.acceptInput before the result code, so it wins over any message
    // stepRun returned in the same step.
    if (a.acceptInput && !acceptReported) {
      acceptReported = true;
      status.setText("Input accepted in state q" + a.acceptingConfig.theState.id + ".");
      new OKDialog("\nInput accepted!\n(in state q" + a.acceptingConfig.theState.id + ")", this,
          env.strType() + " Step Run").show();
    }
    else if (result == Machine.NO_MORE_CONFIGS_MSG) {
      status.setText("All configurations rejected.");
      new OKDialog("\nInput rejected:\nno configuration can go on.", this,
          env.strType() + " Step Run").show();
    }
    else if (result == Machine.MAXNCONFIGS_MSG)
      status.setText(a.nConfigs + " configurations generated so far.");
    else if (result == Machine.MAXCOUNT_MSG)
      status.setText("More than " + Machine.capacity + " configurations: freeze some first.");
    else if (!acceptReported)
      status.setText(a.nConfigs + " configurations generated.");
    // Invalidating the canvas and packing lets the frame grow or shrink to the new row count from
    // getPreferredSize.
    cc.invalidate();
    pack();
  }

  void quit() {
    // Restores the diagram's look and focus and re-enables the environment window before this
    // window goes away.
    env.d.changeAspect(false);
    env.d.unfocusAll();
    env.d.repaint();
    env.setEnabled(true);
    dispose();
  }
}
