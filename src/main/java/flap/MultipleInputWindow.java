/*
 * Runs several inputs through one machine at once. Each of the ROWS rows has an input field, any
 * fields a subclass adds, and a result label. Run checks the machine once, then gives each
 * non-empty row's input to setInput, init and fastRun, and shows the result in that row.
 */
package flap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Runs several inputs at once, as Fast run does, and shows whether each is accepted.
 */
public class MultipleInputWindow extends Frame implements ActionListener {
  static final int ROWS = 8;

  Environment env;
  TextField[] inputs = new TextField[ROWS];
  Label[] results = new Label[ROWS];
  Panel rows = new Panel(new GridLayout(ROWS, 1));

  public MultipleInputWindow(Environment env, Color background) {
    super(env.strType() + " Multiple Run");
    this.env = env;
    setBackground(background);
    for (int i = 0; i < ROWS; i++) {
      Panel row = new Panel();
      row.add(inputs[i] = new TextField("", 16));
      // The superclass constructor calls this, so an override runs before its own class's field
      // initializers and constructor body; the two-tape subclass makes its array here for that
      // reason.
      addFields(row, i);
      row.add(results[i] = new Label("", Label.LEFT));
      results[i].setPreferredSize(new java.awt.Dimension(90, 20));
      rows.add(row);
    }
    add("Center", rows);
    Panel buttons = new Panel();
    Button b;
    buttons.add(b = new Button("Run"));
    b.addActionListener(this);
    buttons.add(b = new Button("Close"));
    b.addActionListener(this);
    add("South", buttons);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });
    pack();
    // Opens just to the right of the environment window.
    setLocation(env.getLocation().x + env.getSize().width, env.getLocation().y);
  }

  /** More fields of row i (a second tape). */
  void addFields(Panel row, int i) {
  }

  /** The input of row i as Fast run passes it, or "" for an empty row. */
  String inputOf(int i) {
    return inputs[i].getText();
  }

  public void actionPerformed(ActionEvent e) {
    if ("Close".equals(e.getActionCommand())) {
      setVisible(false);
      return;
    }
    Machine a = env.a;
    // The machine is checked once for all rows; an error stops the whole run.
    String error = a.checkMachine();
    if (error != null) {
      new OKDialog(error, this, env.strType() + " Error").show();
      return;
    }
    for (int i = 0; i < ROWS; i++) {
      String input = inputOf(i);
      // Blank rows are skipped and their old results cleared; the two-tape version returns "" only
      // when both fields are empty.
      if (input.length() == 0) {
        results[i].setText("");
        continue;
      }
      a.setInput(input);
      a.init();
      // If init already marks the input accepted, no run is made.
      int code = a.acceptInput ? Machine.ACCEPTED_MSG : a.fastRun();
      results[i].setText(code == Machine.ACCEPTED_MSG ? "accepted"
          : code == Machine.MAXNCONFIGS_MSG ? "too long" : "rejected");
      results[i].setForeground(code == Machine.ACCEPTED_MSG ? Color.blue : Color.red);
    }
    // Running leaves states focused on the desktop, so all are unfocused and the desktop is
    // redrawn.
    a.d.unfocusAll();
    a.d.repaint();
  }
}
