package flap;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
 * This is implementation of a separator. A separator simply just adds a visual
 * aspect to the window. This helps us to provide a 3-D effect on the top of the
 * window to separate the controls.
 */
public class Separator extends Canvas {

	/**
	 * This is the main method of this class. When called, it paints the
	 * separator.
	 */
	public void paint(Graphics graphics) {
		int width = getSize().width;
		// The line spans 1/40 to 39/40 of the width: width 400 gives 10 to 390, and widths under
		// 40 give 0 to 0.
		int left = width / 40;
		int right = left * 39;
		// A black line over a white one gives the etched look.
		graphics.setColor(Color.black);
		graphics.drawLine(left, 0, right, 0);
		graphics.setColor(Color.white);
		graphics.drawLine(left, 1, right, 1);
		graphics.setColor(Color.gray.darker());
		graphics.drawLine(left, 1, left, 1);
	}
}
