package flap;

import java.awt.Color;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Multiple run for a 2-tape machine: a second field per row, joined to the first with " | ".
 */
public class MultipleInputTwoTapeWindow extends MultipleInputWindow {
  TextField[] second;

  public MultipleInputTwoTapeWindow(Environment env, Color background) {
    super(env, background);
  }

  void addFields(Panel row, int i) {
    if (second == null)
      second = new TextField[ROWS];
    row.add(second[i] = new TextField("", 16));
  }

  String inputOf(int i) {
    if (inputs[i].getText().length() == 0 && second[i].getText().length() == 0)
      return "";
    return inputs[i].getText() + " | " + second[i].getText();
  }
}
