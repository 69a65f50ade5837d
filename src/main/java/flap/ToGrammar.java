package flap;

import java.util.Vector;

/**
 * Abstract base class for each machine other than a
 * finite state automata which has a Grammar equivalent.
 * The classes which extend this one can convert from
 * the machine specified to a Grammar. This does not
 * always mean that the languages are equivalent, just
 * that a Grammar can be produced without error.
 * This class is also useful for showing a step-by-step
 * process of conversion.
 * <P>
 * This is accomplished by having a Desktop which is to
 * be converted into a Grammar. Then, it produces
 * some useful intermediate step, which can be understood
 * and followed.
 *
 * @see          BadInputException
 * @see          BadMachineException
 * @see          Grammar
 */
public abstract class ToGrammar {
    /**
     * The inherited class has an instance of Desktop.
     */
    protected Desktop d;

    /**
     * Class constructor.  Save the Desktop as a member
     * variable.
     */
    public ToGrammar(Desktop d) {
        // The reference is stored, not a copy, so subclasses convert the desktop as it stands when
        // a step runs.
        this.d = d;
    }

    /**
     * This procedure runs through all the steps, outputing any useful
     * information, and returns a Grammar.
     * @see BadInputException
     */
    abstract public Grammar toGramm() throws BadInputException;

    /**
     * Performs the next step in the process of converting the
     * Desktop to a Grammar.
     */
    abstract public Vector stepNext();
}
