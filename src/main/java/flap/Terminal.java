package flap;

import java.awt.Color;

/**
 * A class for each terminal used in a grammar. This class is
 * distinguished from the <code>Variable</code> class, which is
 * the same, except it is another type.
 */
public class Terminal extends GrammarRightHandToken {
    /**
     * Class constructor.
     * @param s The name of the new terminal.
     */
    public Terminal(String s) {
        super(s);
    }
    /**
     * A color to use when drawing.
     */
    public Color getColor() {
        // ToGrammarCanvas does not call this. It colours right-hand tokens by getType instead.
        return Color.black;
    }
    /**
     * Returns <code>"Terminal"</code>.
     */
    public String getType() {
        // ToGrammarCanvas compares types against "Variable", so this string puts terminals in the
        // non-variable colour.
        return "Terminal";
    }
}
