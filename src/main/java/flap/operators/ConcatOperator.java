/*
 * Concatenates two sub-expressions on the machine in environ.dfa.d. execute pops the right
 * operand, then the left, and gives each operand without a state a two-state machine whose one
 * transition carries its text. It then links every final state reachable from the left start to
 * the right start and pushes the joined text with the left start as its state.
 */
package flap.operators;

import flap.Environment;
import flap.State;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class ConcatOperator extends Operator
{
	public ConcatOperator(Environment env){
		setEnvironment(env);
	}

	public Operator Clone()
	{
		return new ConcatOperator(environ);
	}
	
	public String getIdentifier(){
		return ""; //$NON-NLS-1$
	}

	public int numArguments(){
		return 2;
	}
	
	public boolean canConcatenate(){
		return true;
	}

	public int getPriority(){
		return 3;
	}

	public String execute (Stack s) {
		// The top of the stack is the right operand, since it was pushed last.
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
			// Only the dfa desktop start is kept; the pair drawn on environ.d is not referenced
			// again.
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

                Vector v = new Vector();
                // Finals are gathered first, then each is made non-final so only the right machine
                // accepts; for "a" then "b", the a-final loses final status and links to b's
                // start.
                findFinalSubExpFinal(st1,v);
                State finalState = null;
                Enumeration enu = v.elements();
                while (enu.hasMoreElements()){
                        finalState = (State) enu.nextElement();
                        if (finalState!=null && st3!= null) {
                                environ.dfa.d.addTransition(finalState,environ.dfa.d.getStateWithId(st3.id));
                                environ.dfa.d.getStateWithId(finalState.id).isFinal = false;
                        }
                }

                environ.dfa.d.initialState = st1;
                environ.d.repaint();

		String leftText = op2.exp.equals(" ")?"!":op2.exp; //$NON-NLS-1$ //$NON-NLS-2$
		String rightText = op1.exp.equals(" ")?"!":op1.exp; //$NON-NLS-1$ //$NON-NLS-2$

		// Texts longer than one character are wrapped, so left "a" and right "bc" give "a(bc)"; a
		// lone blank shows as "!".
		if (leftText.length()>1)
			leftText = "(" + leftText + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		if (rightText.length()>1)
			rightText = "(" + rightText + ")"; //$NON-NLS-1$ //$NON-NLS-2$

		s.push (new Expression(leftText + rightText,st1));
		return leftText + rightText; 
	}
}
