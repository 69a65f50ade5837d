package flap;

import java.awt.Color;

/**
 * A symbol of a grammar rule: a Variable, a Terminal or a Lambda.
 */
public abstract class GrammarRightHandToken {
  protected String contents;

  public GrammarRightHandToken(String s) {
    contents = s;
  }

  public String getContents() {
    return contents;
  }

  public void setContents(String s) {
    contents = s;
  }

  public abstract String getType();

  public abstract Color getColor();
}
