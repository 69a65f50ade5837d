/*
 * Applies the Kleene star to the top stack operand on the machine in environ.dfa.d. An operand
 * without a state first gets a two-state machine labelled with its text. Every final state
 * reachable from its start then gets a transition back to that start, and a new final start state
 * leads into it, so the empty string is accepted too. The starred text is pushed with that new
 * start as its state.
 */
package flap.operators;

import flap.Environment;
import flap.State;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class KleeneStarOperator extends Operator
{
	public KleeneStarOperator(Environment env){
		setEnvironment(env);
	}
	
	public Operator Clone()
	{
		return new KleeneStarOperator(environ);
	}
	
	public String getIdentifier()
	{
		return "*"; //$NON-NLS-1$
	}

	public int numArguments(){
		return 1;
	}
	
	public boolean canConcatenate(){
		return true;
	}

	public int getPriority(){
		return 4;
	}

	public String execute (Stack s) {

		Expression op1= (Expression) s.pop();

		// NON-DETERMINISTIC FLAP CODE //

		State st1= null,st2=null,dfaFrom=null,dfaTo=null;

		if (op1.state==null){
			st1 = environ.d.addState(0,0);
			st2 = environ.d.addState(0,0);
			st2.isFinal = true;
			environ.d.addTransition(st1,st2).label = op1.exp;
			placeStates(environ.d, st1, st2);

			dfaFrom = environ.dfa.d.addState(0,0);
			dfaTo = environ.dfa.d.addState(0,0);
			dfaTo.isFinal = true;
			environ.dfa.d.addTransition(dfaFrom,dfaTo).label = op1.exp;
		        placeStates(environ.dfa.d, dfaFrom, dfaTo);
			st1=dfaFrom;
		} else {
			st1 = op1.state;
		}

                Vector v = new Vector();
                findFinalSubExpFinal(st1,v);
                State finalState = null;
                Enumeration enu = v.elements();
                while (enu.hasMoreElements()){
                        finalState = (State) enu.nextElement();
                        // Reachable finals stay final, so a run may stop after any number of
                        // passes.
                        if (finalState!=null && st1!= null) {
                                environ.dfa.d.addTransition(finalState,environ.dfa.d.getStateWithId(st1.id));
                        }
                }
                State start = environ.dfa.d.addState(0,0);
		start.isFinal = true;
                environ.dfa.d.addTransition(start,environ.dfa.d.getStateWithId(st1.id));

                // start is taken out of theStates while placeState runs against the remaining
                // states, then put back.
                environ.dfa.d.theStates.removeElement(start);
		environ.dfa.d.placeState(start,environ.dfa.d.theStates);
                environ.dfa.d.theStates.addElement(start);

                environ.dfa.d.initialState = start;
                environ.d.repaint();

		String text = op1.exp.equals(" ")?"!":op1.exp; //$NON-NLS-1$ //$NON-NLS-2$

		// Multi-character text is wrapped: "ab" gives "(ab)*", "a" gives "a*", and a lone blank
		// gives "!*".
		if (text.length()>1){
			s.push (new Expression("(" + text + ")*", start)); //$NON-NLS-1$ //$NON-NLS-2$
			return "(" + text + ")*"; //$NON-NLS-1$ //$NON-NLS-2$
		}

		s.push (new Expression(text + "*",start)); //$NON-NLS-1$
		return text + "*"; //$NON-NLS-1$
	}
}
