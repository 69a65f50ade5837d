package flap;

import java.awt.Color;

/**
 * A variable (nonterminal) of a grammar.
 */
public class Variable extends GrammarRightHandToken {
  public Variable(String s) {
    super(s);
  }

  public Color getColor() {
    return Color.blue;
  }

  public String getType() {
    return "Variable";
  }
}
