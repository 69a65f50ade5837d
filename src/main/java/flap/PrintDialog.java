/*
 * Builds a form with a fixed tabular format label, two grouped checkboxes choosing printer or
 * file, and text fields for the command and the file name. After the dialog returns, callers read
 * destination, getCommand() and getFileName().
 */
package flap;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Asks where to print the machine's table: to a printer through a command, or to a file.
 * findResult() returns "Print" or "Cancel".
 */
public class PrintDialog extends TextDialog {
  /**
   * TABULAR and PRINTER share the value 0, but they are read through different fields, printFormat
   * and destination.
   */
  public static final int TABULAR = 0, PRINTER = 0, FILE = 1;

  public int printFormat = TABULAR;
  public int destination = PRINTER;
  TextField command = new TextField("lpr", 24), file = new TextField("machine.txt", 24);
  Checkbox printer, toFile;

  public PrintDialog(Frame parent) {
    setTitle("Print");
    setFont(Params._dg_font);
    CheckboxGroup group = new CheckboxGroup();
    Panel p = new Panel(new GridLayout(3, 2));
    p.add(new Label("Format:"));
    p.add(new Label("tabular"));
    p.add(printer = new Checkbox("Printer, command:", group, true));
    p.add(command);
    p.add(toFile = new Checkbox("File, name:", group, false));
    p.add(file);
    add("Center", p);
    Panel buttons = new Panel();
    Button b;
    buttons.add(b = new Button("Print"));
    b.addActionListener(this);
    buttons.add(b = new Button("Cancel"));
    b.addActionListener(this);
    add("South", buttons);
    pack();
    // Offsets the dialog 40 pixels right and down from the parent's corner; with no parent, its
    // location is left unset.
    if (parent != null)
      setLocation(parent.getLocation().x + 40, parent.getLocation().y + 40);
    setVisible(true);
  }

  public void actionPerformed(java.awt.event.ActionEvent ae) {
    // The checkbox choice is copied into destination on every button press, Cancel included,
    // before the superclass handles the event.
    destination = toFile.getState() ? FILE : PRINTER;
    super.actionPerformed(ae);
  }

  public String getCommand() {
    return command.getText().trim();
  }

  public String getFileName() {
    return file.getText().trim();
  }
}
