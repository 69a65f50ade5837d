package flap;

import java.util.Vector;

/**
 * Helpers for regular expressions written with "+" (or), concatenation, "*" (star), parentheses
 * and "!" (lambda).
 */
public class RegExpUtilities {
  String text;
  int pos;

  RegExpUtilities(String text) {
    this.text = text;
  }

  /**
   * Drops the parentheses that do not change the meaning under the precedence star over
   * concatenation over or: "((a+b))(c)" gives "(a+b)c". A malformed expression is returned as it
   * is.
   */
  public static String minimizeParenthesis(String expression) {
    RegExpUtilities parser = new RegExpUtilities(expression.replaceAll("\\s", ""));
    try {
      Object tree = parser.union();
      if (parser.pos < parser.text.length())
        return expression;
      return print(tree);
    }
    catch (RuntimeException e) {
      return expression;
    }
  }

  // A tree is a String (a symbol) or a Vector whose first element is "+", "." or "*".

  Object union() {
    Object first = concat();
    if (!peek('+'))
      return first;
    Vector v = node("+", first);
    while (peek('+')) {
      pos++;
      v.addElement(concat());
    }
    return v;
  }

  Object concat() {
    Vector v = node(".", star());
    while (pos < text.length() && (peek('(') || symbol(text.charAt(pos))))
      v.addElement(star());
    return v.size() == 2 ? v.elementAt(1) : v;
  }

  Object star() {
    Object o = primary();
    while (peek('*')) {
      pos++;
      o = node("*", o);
    }
    return o;
  }

  Object primary() {
    char c = text.charAt(pos++);
    if (symbol(c))
      return String.valueOf(c);
    if (c != '(')
      throw new IllegalArgumentException();
    Object inside = union();
    if (!peek(')'))
      throw new IllegalArgumentException();
    pos++;
    return inside;
  }

  boolean peek(char c) {
    return pos < text.length() && text.charAt(pos) == c;
  }

  static boolean symbol(char c) {
    return Character.isLetterOrDigit(c) || c == '!';
  }

  static Vector node(String kind, Object first) {
    Vector v = new Vector();
    v.addElement(kind);
    v.addElement(first);
    return v;
  }

  static String kind(Object tree) {
    return tree instanceof String ? "" : (String) ((Vector) tree).elementAt(0);
  }

  static String print(Object tree) {
    if (tree instanceof String)
      return (String) tree;
    Vector v = (Vector) tree;
    String kind = kind(v);
    StringBuffer b = new StringBuffer();
    for (int i = 1; i < v.size(); i++) {
      Object child = v.elementAt(i);
      boolean wrap = kind.equals(".") && kind(child).equals("+")
          || kind.equals("*") && (kind(child).equals("+") || kind(child).equals("."));
      if (kind.equals("+") && i > 1)
        b.append('+');
      b.append(wrap ? "(" + print(child) + ")" : print(child));
    }
    return kind.equals("*") ? b.append('*').toString() : b.toString();
  }
}
