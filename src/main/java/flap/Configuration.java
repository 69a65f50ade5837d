package flap;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * One configuration of a running machine: its state, the input left (for a Turing machine the
 * tape from the head rightwards), the stack (for a Turing machine the tape left of the head,
 * nearest cell first), the second tape of a 2-tape machine, and the configuration it came from.
 */
public class Configuration {
  static int width = Params._c_width, height = Params._c_height, radius = 11;

  public State theState;
  public String theString, theStack, secondString, secondStack;
  public Configuration father;
  public boolean isValid = true, isFrozen, isSelected;
  Machine machine;

  public Configuration(State s, String string, Configuration father, Machine m) {
    this(s, string, null, null, null, father, m);
  }

  public Configuration(State s, String string, String stack, Configuration father, Machine m) {
    this(s, string, stack, null, null, father, m);
  }

  public Configuration(State s, String string, String stack, String second, String secondStack,
      Configuration father, Machine m) {
    theState = s;
    theString = string;
    theStack = stack;
    secondString = second;
    this.secondStack = secondStack;
    this.father = father;
    machine = m;
  }

  public static void setParams(int w, int h, int r) {
    width = w;
    height = h;
    radius = r;
  }

  public boolean isAccept() {
    if (machine instanceof TM1)
      return theState.isFinal;
    if (theString.length() > 0)
      return false;
    if (machine instanceof PDA) {
      String type = ((PDA) machine).acceptanceType;
      boolean empty = theStack.length() == 0;
      if (type.equals("Empty Stack"))
        return empty;
      if (type.equals("Final State"))
        return theState.isFinal;
      return empty && theState.isFinal;
    }
    return theState.isFinal;
  }

  /** Draws the configuration in a width x height box at (x, y). */
  public void paint(Graphics g, int x, int y) {
    FontMetrics fm = g.getFontMetrics();
    int line = fm.getHeight();
    g.setColor(isSelected ? Color.cyan : isFrozen ? Color.lightGray : Color.white);
    g.fillRect(x, y, width - 4, height - 4);
    g.setColor(Color.black);
    g.drawRect(x, y, width - 4, height - 4);
    g.setColor(isValid ? Color.yellow : Color.red);
    g.fillOval(x + 4, y + 4, 2 * radius, 2 * radius);
    g.setColor(Color.black);
    g.drawOval(x + 4, y + 4, 2 * radius, 2 * radius);
    String name = "q" + theState.id;
    g.drawString(name, x + 4 + radius - fm.stringWidth(name) / 2, y + 4 + radius + fm.getAscent() / 2);
    int tx = x + 2 * radius + 10, ty = y + 4 + fm.getAscent();
    if (machine instanceof TM1) {
      tape(g, fm, tx, ty, theStack, theString);
      if (secondString != null)
        tape(g, fm, tx, ty + line, secondStack, secondString);
    }
    else {
      g.drawString("input: " + theString, tx, ty);
      if (theStack != null)
        g.drawString("stack: " + theStack, tx, ty + line);
    }
    if (!isValid)
      g.drawString("rejected", x + 4, y + height - 8);
    else if (isFrozen)
      g.drawString("frozen", x + 4, y + height - 8);
  }

  /** A tape as "left[current]right", the left part being stored nearest cell first. */
  static void tape(Graphics g, FontMetrics fm, int x, int y, String left, String right) {
    String before = new StringBuffer(left == null ? "" : left).reverse().toString();
    String current = right.length() > 0 ? right.substring(0, 1) : "B";
    String after = right.length() > 1 ? right.substring(1) : "";
    g.drawString(before, x, y);
    x += fm.stringWidth(before);
    g.setColor(Color.red);
    g.drawString("[" + current + "]", x, y);
    g.setColor(Color.black);
    g.drawString(after, x + fm.stringWidth("[" + current + "]"), y);
  }
}
