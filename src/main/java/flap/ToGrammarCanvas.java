package flap;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A class background for displaying a Vector of Rule objects.
 * This is used in the ToGrammar class to display rules to the screen.
 *
 */
class ToGrammarCanvas extends Canvas {
    /**
     * Things to draw.
     */
    Vector myRules;
    /**
     * Text of the message.
     */
    String myText;
    /**
     * The initial position horizontally.
     */
    int x;
    /**
     * The initial position vertically.
     */
    int y;

    /**
     * Create a canvas which can show a list of rules as its
     * foreground object.
     */
    public ToGrammarCanvas() {
    }

    /**
     * Determine how wide and tall the Canvas will to be to fit
     * the rules.
     */
    public void calcSize() {
        // With no rules the size is left as it was.
        if (myRules == null) {
            return;
        }
        // getGraphics returns null until the canvas is displayable, so setRules must wait until
        // the dialog has been packed or shown.
        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics();
        // 20 is the minimum width, kept even when every rule is narrower.
        int mw = 20;
        // One row per rule.
        int mh = fm.getHeight()*myRules.size();
        Enumeration e = myRules.elements();
        while (e.hasMoreElements()) {
            Rule currentRule = (Rule) e.nextElement();
            if (fm.stringWidth(currentRule.toString()) > mw) {
                mw = fm.stringWidth(currentRule.toString());
            }
        }
        g.dispose();
        setBackground(Color.white);
        // The extra 40 is a 20-pixel margin on each side, matching the 20, 20 origin used in
        // paint.
        setSize(mw+40, mh+40);
    }

    /**
     * Print the canvas.  This prints each rule with color coding
     * for variables and terminals. For example, a grammar might
     * look like:
     * <CODE>
     *   S -> A B c <br>
     *   A -> a b a <br>
     *   B -> B c <br>
     * </CODE>
     */
    public void paint(Graphics g) {
        // myRules must be set before the first paint.
        FontMetrics fm = g.getFontMetrics();
        int x = 20, y = 20;
        Enumeration laE, e = myRules.elements();
        while (e.hasMoreElements()) {
	    // x goes back to the margin for each rule. y moves down one font height per rule.
	    x = 20;
            Rule currentRule = (Rule) e.nextElement();
	    String s = currentRule.getLeftHand().getContents();
	    g.setColor(Color.blue);
	    g.drawString(s, x, y);
	    x += fm.stringWidth(s);
	    g.setColor(Color.black);
	    g.drawString(" -> ", x, y);
	    x += fm.stringWidth(" -> ");
	    Vector ra = currentRule.getRightHand();
	    laE = ra.elements();
	    while (laE.hasMoreElements()) {
		GrammarRightHandToken t =
                    (GrammarRightHandToken) laE.nextElement();
		// Variables are drawn blue, the same as the left-hand side, and every other token type is
		// drawn red.
		if (t.getType().equals("Variable")) {
		    g.setColor(Color.blue);
		} else {
		    g.setColor(Color.red);
		}
		g.drawString(t.getContents() + " ", x, y);
		x += fm.stringWidth(t.getContents() + " ");
	    }
	    y += fm.getHeight();
	}
    }
    /**
     * Set the rules to show.
     */
    public void setRules(Vector ruleList) {
        myRules = ruleList;
        calcSize();
    }
}
