package flap;

import flap.operators.BeginParenthesis;
import flap.operators.ConcatOperator;
import flap.operators.Expression;
import flap.operators.KleeneStarOperator;
import flap.operators.Operator;
import flap.operators.OperatorFactory;
import flap.operators.OrOperator;

import java.util.Stack;
import java.util.Vector;

/**
 * Turns a regular expression into the steps of its FSA: symbols (letters and digits), "!" for
 * lambda, "+", "*", parentheses, and implicit concatenation. The expression is put in postfix
 * order by the operators' priorities; each stepNext executes the next operator on the Expression
 * stack.
 */
public class RegExptoFSAParser {
  Environment env;
  OperatorFactory factory = new OperatorFactory();
  /** Symbols (Strings, " " for lambda) and Operators in evaluation order. */
  Vector postfix = new Vector();
  Stack stack = new Stack();
  int next;
  boolean executed;

  public RegExptoFSAParser(String text, Environment env) throws BadInputException {
    this.env = env;
    factory.registerOperator(new OrOperator(env));
    factory.registerOperator(new ConcatOperator(env));
    factory.registerOperator(new KleeneStarOperator(env));
    factory.registerOperator(new BeginParenthesis());
    Stack operators = new Stack();
    boolean operandDone = false;
    int depth = 0;
    text = text.replaceAll("\\s", "");
    if (text.length() == 0)
      throw new BadInputException("\nThe regular expression is empty.");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '!' || c == '(') {
        if (operandDone)
          push(factory.createOperator(""), operators);
        if (c == '(') {
          operators.push(factory.createOperator("("));
          depth++;
          operandDone = false;
        }
        else {
          postfix.addElement(c == '!' ? " " : String.valueOf(c));
          operandDone = true;
        }
      }
      else if (c == '+' || c == '*') {
        if (!operandDone)
          throw new BadInputException("\nThe operator \"" + c + "\" at position " + (i + 1)
              + "\nhas no operand.");
        Operator o = factory.createOperator(String.valueOf(c));
        push(o, operators);
        operandDone = o.canConcatenate();
      }
      else if (c == ')') {
        if (depth == 0)
          throw new BadInputException("\nUnbalanced parentheses: a \")\" at\nposition " + (i + 1)
              + " has no \"(\".");
        if (!operandDone)
          throw new BadInputException("\nAn operand is missing before the\n\")\" at position "
              + (i + 1) + ".");
        while (!(operators.peek() instanceof BeginParenthesis))
          postfix.addElement(operators.pop());
        operators.pop();
        depth--;
      }
      else
        throw new BadInputException("\nThe character \"" + c + "\" cannot be used.\n"
            + "Use letters, digits, + * ( ) and ! for lambda.");
    }
    if (depth > 0)
      throw new BadInputException("\nUnbalanced parentheses: a \"(\" is\nnever closed.");
    if (!operandDone)
      throw new BadInputException("\nThe expression ends without an operand.");
    while (!operators.isEmpty())
      postfix.addElement(operators.pop());
  }

  /** Moves to the output the stacked operators that bind at least as tightly as o, then stacks o. */
  void push(Operator o, Stack operators) {
    while (!operators.isEmpty() && !(operators.peek() instanceof BeginParenthesis)
        && ((Operator) operators.peek()).getPriority() >= o.getPriority())
      postfix.addElement(operators.pop());
    operators.push(o);
  }

  /**
   * Executes the next operator and returns the string it returns; a lone symbol gets its two-state
   * machine. Returns null when nothing is left.
   */
  public String stepNext() {
    while (next < postfix.size()) {
      Object item = postfix.elementAt(next++);
      if (item instanceof String) {
        stack.push(new Expression((String) item, null));
        continue;
      }
      executed = true;
      return ((Operator) item).execute(stack);
    }
    if (executed || stack.size() != 1)
      return null;
    executed = true;
    Expression e = (Expression) stack.pop();
    pieces(env.d, e.exp);
    env.dfa.d.initialState = pieces(env.dfa.d, e.exp);
    env.d.repaint();
    stack.push(new Expression(e.exp, env.dfa.d.initialState));
    return e.exp.equals(" ") ? "!" : e.exp;
  }

  /** Two states joined by the symbol, the second final; returns the first. */
  static State pieces(Desktop d, String symbol) {
    State from = d.addState(0, 0), to = d.addState(0, 0);
    to.isFinal = true;
    d.addTransition(from, to).label = symbol;
    d.placeState(from, d.theStates);
    d.placeState(to, d.theStates);
    return from;
  }
}
