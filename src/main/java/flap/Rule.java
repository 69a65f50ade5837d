package flap;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is an implementation of a Rule class used in the Grammar Editor. Each
 * instance of this class is a "rule" according to how the users define one in a
 * Context-Free Grammar: a variable on the left-hand side and a sequence of
 * tokens on the right-hand side.
 */
public class Rule {

	/**
	 * myLeftHand stays null after the no-argument constructor until setLeft is called, and draw,
	 * toString and the copy constructor read it without a check.
	 */
	protected Variable myLeftHand;
	protected Vector myRightHand;

	/** No-Parameter Constructor */
	public Rule() {
		myRightHand = new Vector();
	}

	/**
	 * Copy Constructor. Given a reference to another rule, it will produce a
	 * deep copy of the rule.
	 * 
	 * @param other
	 *            other contains all of the contents of the old rule.
	 */
	public Rule(Rule other) {
		// Every token is rebuilt from its kind and contents, so the copy shares no token objects
		// with other and editing one rule's tokens leaves the other untouched.
		myLeftHand = new Variable(other.getLeftHand().getContents());
		myRightHand = new Vector();
		Enumeration enumeration = other.getRightHand().elements();
		while (enumeration.hasMoreElements()) {
			GrammarRightHandToken token = (GrammarRightHandToken) enumeration
					.nextElement();
			if (token instanceof Lambda) {
				// A lambda copy is built from an empty string, not from the original token's
				// contents.
				myRightHand.addElement(new Lambda(""));
			}
			if (token instanceof Variable) {
				myRightHand.addElement(new Variable(token.getContents()));
			}
			if (token instanceof Terminal) {
				myRightHand.addElement(new Terminal(token.getContents()));
			}
		}
	}

	/**
	 * Constructor from a basic string of letters. The first letter is the
	 * left-hand variable; every following lowercase letter becomes a terminal
	 * and every following uppercase letter a variable.
	 * 
	 * @param target
	 *            is the building string which creates a basic Rule.
	 * @exception BadInputException
	 *                occurs when the string does not use the correct syntax of a
	 *                rule.
	 */
	public Rule(String target) throws BadInputException {
		// this() must run first so myRightHand exists before tokens are appended below.
		this();
		if (target.length() == 0) {
			throw new BadInputException("Empty rule.");
		}
		char first = target.charAt(0);
		if (!Character.isLetter(first)) {
			throw new BadInputException("Invalid character.");
		}
		if (Character.isLowerCase(first)) {
			throw new BadInputException("Left side must be uppercase.");
		}

		// For "SaB" the left side is S and the right side is Terminal a, then Variable B; a single
		// letter such as "S" gives an empty right side.
		myLeftHand = new Variable(String.valueOf(first));
		for (int i = 1; i < target.length(); i++) {
			char current = target.charAt(i);
			// A bad character throws after earlier tokens were added, but the half-built rule is
			// never returned.
			if (!Character.isLetter(current)) {
				throw new BadInputException("Invalid character.");
			}
			// Any letter that is not lowercase becomes a variable, including letters that have no
			// case.
			if (Character.isLowerCase(current)) {
				myRightHand.addElement(new Terminal(String.valueOf(current)));
			} else {
				myRightHand.addElement(new Variable(String.valueOf(current)));
			}
		}
	}

	/**
	 * This takes in a Grammar Right-Hand element and adds it to the end of the
	 * Rule. This can be used for creation. For altering a Rule, one should take
	 * out the right-hand Vector and manually change the Tokens.
	 * 
	 * @param r
	 *            r is the right-hand token which contains some type of a terminal,
	 *            non-terminal, or lambda.
	 */
	public void addRight(GrammarRightHandToken r) {
		// The token is stored as given, with no copy and no type check.
		myRightHand.addElement(r);
	}

	/**
	 * This draws contents of the Rule to the screen. The tokens are printed
	 * starting at the point provided by the parameters.
	 * 
	 * @param g
	 *            g is the standard graphics tool.
	 * @param x
	 *            x is the x-coordinate of where to start printing the Rule.
	 * @param y
	 *            y is the y-coordinate of where to start printing the Rule.
	 * @return The x-coordinate just past the drawn Rule contents is returned.
	 */
	public int draw(Graphics g, int x, int y) {
		FontMetrics metrics = g.getFontMetrics();
		g.setColor(myLeftHand.getColor());
		g.drawString(myLeftHand.getContents(), x, y);
		int currentX = x + metrics.stringWidth(myLeftHand.getContents());
		g.setColor(Color.black);
		g.drawString(" -> ", currentX, y);
		currentX += metrics.stringWidth(" -> ");

		Enumeration enumeration = myRightHand.elements();
		while (enumeration.hasMoreElements()) {
			GrammarRightHandToken token = (GrammarRightHandToken) enumeration
					.nextElement();
			g.setColor(token.getColor());
			g.drawString(token.getContents(), currentX, y);
			currentX += metrics.stringWidth(token.getContents());
			// Every right-hand token is followed by a space, so the returned x includes one
			// trailing space width: a rule S with a, B draws "S -> a B ".
			g.drawString(" ", currentX, y);
			currentX += metrics.stringWidth(" ");
		}

		return currentX;
	}

	/** getLeftHand gets the left hand side of the rule. */
	public Variable getLeftHand() {
		return myLeftHand;
	}

	/** getRightHand gets the right-hand side of the rule. */
	public Vector getRightHand() {
		// This is the rule's own Vector, not a copy, so changes to it change the rule.
		return myRightHand;
	}

	/** setLeft sets the new left hand side of the rule. */
	public void setLeft(Variable left) {
		myLeftHand = left;
	}

	/** gets a String representation of a Rule as left -> right. */
	public String toString() {
		String result = myLeftHand.getContents() + " -> ";
		Enumeration enumeration = myRightHand.elements();
		while (enumeration.hasMoreElements()) {
			GrammarRightHandToken token = (GrammarRightHandToken) enumeration
					.nextElement();
			// Tokens are joined with no separator, unlike draw: S with a, B gives "S -> aB".
			// RuleSorter compares these strings.
			result = result + token.getContents();
		}
		return result;
	}
}
