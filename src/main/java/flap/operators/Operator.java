package flap.operators;

import flap.Desktop;
import flap.Environment;
import flap.State;
import flap.Transition;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Operator is an element of an expression
 * that performs an action with one or more
 * parameters, and returns a string.
 */
public abstract class Operator implements Cloneable
{
	/**
	 * Returns a new Operator of the same kind.
	 */
	public abstract Operator Clone();

	/**
	 * How it is identified.
	 */
	public abstract String getIdentifier();

	/**
	 * Should return the number of arguments needed to operate.
	 */
	public abstract int numArguments();

	/**
	 * Priority respect to other operators. The higher
	 * the greater precedence. 
	 */
	public abstract int getPriority();

	/**
	 * Execute does the operation making use of an arguments stack.
	 * And returns the result.
	 * @param arg Stack with the operands.
	 */
	public abstract String execute(Stack arg);

	/* for FLAP */
	public abstract boolean canConcatenate();

	/**
	 * Null until setEnvironment; subclasses build states in both environ.d and environ.dfa.d.
	 */
	public Environment environ;

	public void setEnvironment(Environment e){
		environ = e;
	}
	/**
	 * Depth-first walk over dfa.d transitions, collecting reachable final states, the start
	 * included, into out.
	 */
	protected void findFinalRecursive(State s,Vector out,Vector done){
		Enumeration enu = done.elements();
		// States are matched by id, not reference, because Expression holds copies; this also
		// stops the walk on cycles such as star loops.
		while(enu.hasMoreElements())
			if (((State)enu.nextElement()).id == s.id) return;
		
		// Judged on the machine's own state: a copy keeps isFinal from when it was taken.
		s = environ.dfa.d.getStateWithId(s.id);
		done.addElement(s);
		
		if (s.isFinal)
			out.addElement(s);
		Vector v = new Vector();
		Transition t = null;
		enu = environ.dfa.d.theTransitions.elements();
		while (enu.hasMoreElements()){
			t = (Transition) enu.nextElement();
			if (t.from.id == s.id)
				v.addElement(t.to);
		}
		enu = v.elements();
		while (enu.hasMoreElements())
			findFinalRecursive((State) enu.nextElement(),out,done);
	}
	protected void findFinalSubExpFinal(State s,Vector out){
		Vector done = new Vector();

		findFinalRecursive(s,out,done);
	}
	/**
	 * From is placed a second time once to is back in the list.
	 */
	protected void placeStates(Desktop d, State from, State to){
		d.theStates.removeElement(from);
		d.placeState(from, d.theStates);
		d.theStates.addElement(from);
		d.theStates.removeElement(to);
		d.placeState(to, d.theStates);
		d.theStates.addElement(to);
		d.theStates.removeElement(from);
		d.placeState(from, d.theStates);
		d.theStates.addElement(from);
	}
}
