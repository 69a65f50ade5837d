/*
 * Builds the union of two sub-expressions on the machine in environ.dfa.d. execute pops the right
 * operand, then the left, and each one without a state gets a two-state machine whose single
 * transition carries its text. A new non-final start state then gets one transition to each
 * operand's start and becomes the machine's initial state. The text joined with "+" is pushed with
 * that start as its state.
 */
package flap.operators;

import flap.Environment;
import flap.State;

import java.util.Stack;

public class OrOperator extends Operator
{
	public OrOperator(Environment env){
		setEnvironment(env);
	}
	
	public Operator Clone()
	{
		return new OrOperator(environ);
	}
	
	public String getIdentifier(){
		return "+"; //$NON-NLS-1$
	}

	public int numArguments(){
		return 2;
	}
	
	public boolean canConcatenate(){
		return false;
	}

	public int getPriority(){
		// Lowest priority of these operators, below concatenation (3) and star (4).
		return 1;
	}

	public String execute (Stack s) {
		Expression op1= (Expression) s.pop();
		Expression op2= (Expression) s.pop();

		/* NON-DETERMINISTIC FLAP CODE */
		State st1= null,st2=null,st3=null,st4=null,dfaFrom=null,dfaTo=null;
		
		if (op2.state==null){
			st1 = environ.d.addState(0,0);
			st2 = environ.d.addState(0,0);
			st2.isFinal = true;
			environ.d.addTransition(st1,st2).label = op2.exp;
		        placeStates(environ.d, st1, st2);

			dfaFrom = environ.dfa.d.addState(0,0);
			dfaTo = environ.dfa.d.addState(0,0);
			dfaTo.isFinal = true;
			environ.dfa.d.addTransition(dfaFrom,dfaTo).label = op2.exp;
		        placeStates(environ.dfa.d, dfaFrom, dfaTo);
			st1=dfaFrom;
		} else {
			st1=op2.state;
		}

		if (op1.state==null){
			st3 = environ.d.addState(0,0);
			st4 = environ.d.addState(0,0);
			st4.isFinal = true;
			environ.d.addTransition(st3,st4).label = op1.exp;
			placeStates(environ.d, st3, st4);

			dfaFrom = environ.dfa.d.addState(0,0);
			dfaTo = environ.dfa.d.addState(0,0);
			dfaTo.isFinal = true;
			environ.dfa.d.addTransition(dfaFrom,dfaTo).label = op1.exp;
		        placeStates(environ.dfa.d, dfaFrom, dfaTo);
			st3=dfaFrom;
		} else {
			st3=op1.state;
		}

		State start = environ.dfa.d.addState(0,0);
		if (st1!= null && st3!= null){
			// Both links go to the states looked up by id in the machine, because an operand's
			// state field holds a separate State object.
			environ.dfa.d.addTransition(start,environ.dfa.d.getStateWithId(st1.id));
			environ.dfa.d.addTransition(start,environ.dfa.d.getStateWithId(st3.id));
		}

		environ.dfa.d.theStates.removeElement(start);
		environ.dfa.d.placeState(start,environ.dfa.d.theStates);
		environ.dfa.d.theStates.addElement(start);

		environ.dfa.d.initialState = start;
		environ.d.repaint();

		String leftText = op2.exp.equals(" ")?"!":op2.exp; //$NON-NLS-1$ //$NON-NLS-2$
		String rightText = op1.exp.equals(" ")?"!":op1.exp; //$NON-NLS-1$ //$NON-NLS-2$

		// No parentheses are added, so "a" and "bc" give "a+bc"; a blank operand shows as "!".
		s.push (new Expression(leftText + "+" + rightText,start)); //$NON-NLS-1$
		return leftText + "+" + rightText; //$NON-NLS-1$
	}
}
