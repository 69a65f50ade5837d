package flap.operators;

import java.util.Stack;

/**
 * This class does nothing, it is just a delimitator.
 */
public class BeginParenthesis extends Operator
{
    /** Clones itself.
     *
     *  @return a clone.
     */
    public Operator Clone()
    {
        return new BeginParenthesis();
    }

    public String getIdentifier()
    {
        return "(";
    }

    public int numArguments()
    {
            return 0;
    }

    public boolean canConcatenate()
    {
            return false;
    }

    public int getPriority()
    {
            // Zero is below Or (1), concatenation (3) and star (4).
            return 0;
    }

    /**
     * Takes no operands, so the stack is left as it was.
     */
    public String execute(Stack s)
    {
            return("(");
    }
}
