/*
 * Splits a text into lines and paints them with a 10-pixel margin, one font line height apart,
 * sizing the canvas to fit them.
 */
package flap;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Draws the lines of a dialog's text.
 */
public class DialogCanvas extends Canvas {
  Vector lines = new Vector();

  public DialogCanvas(String text) {
    // Newlines come back as tokens, so two in a row make an empty line. For example, "a\n\nb"
    // gives "a", "", "b", and since last starts as a newline, a leading newline also gives "".
    StringTokenizer t = new StringTokenizer(text, "\n", true);
    String last = "\n";
    while (t.hasMoreTokens()) {
      String s = t.nextToken();
      if (!s.equals("\n"))
        lines.addElement(s);
      else if (last.equals("\n"))
        lines.addElement("");
      last = s;
    }
  }

  /** Sizes the canvas to its lines, never below the given minimum. */
  public void calcSize(int minWidth, int minHeight) {
    FontMetrics fm = getFontMetrics(getFont());
    int w = minWidth;
    for (int i = 0; i < lines.size(); i++)
      w = Math.max(w, fm.stringWidth((String) lines.elementAt(i)) + 20);
    // The height is one font line per line plus 20 for the margins, never below minHeight.
    setSize(w, Math.max(minHeight, fm.getHeight() * lines.size() + 20));
  }

  public void paint(Graphics g) {
    FontMetrics fm = g.getFontMetrics();
    for (int i = 0; i < lines.size(); i++)
      g.drawString((String) lines.elementAt(i), 10, 10 + fm.getAscent() + i * fm.getHeight());
  }
}
