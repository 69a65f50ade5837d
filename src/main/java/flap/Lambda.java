/*
 * A grammar right-hand token that is always named "lambda" and drawn in blue; the one-argument
 * constructor ignores its argument.
 */
package flap;

import java.awt.Color;

public class Lambda extends GrammarRightHandToken {

  public Lambda() {
    super("lambda"); //$NON-NLS-1$
  }

  public Lambda(String symbol) {
    super("lambda"); //$NON-NLS-1$
  }

  public Color getColor() {
    return Color.blue;
  }

  public String getType() {
    return "Lambda"; //$NON-NLS-1$
  }

}
