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
		// The top of the stack is the right operand, so op1 is the right side and op2 the left.
		Expression op1= (Expression) s.pop();
		Expression op2= (Expression) s.pop();

		/* NON-DETERMINISTIC FLAP CODE */
		State st1= null,st2=null,st3=null,st4=null,st30=null,st40=null;
		
		// An operand without states is a bare symbol: two states are built in both d and dfa.d,
		// and only the dfa.d start is kept.
		if (op2.state==null){
			st1 = environ.d.addState(0,0);
			st2 = environ.d.addState(0,0);
			st2.isFinal = true;
			environ.d.addTransition(st1,st2).label = op2.exp;
		        placeStates(environ.d, st1, st2);

			st30 = environ.dfa.d.addState(0,0);
			st40 = environ.dfa.d.addState(0,0);
			st40.isFinal = true;
			environ.dfa.d.addTransition(st30,st40).label = op2.exp;
		        placeStates(environ.dfa.d, st30, st40);
			st1=st30;
		} else {
			st1=op2.state;
		}

		if (op1.state==null){
			st3 = environ.d.addState(0,0);
			st4 = environ.d.addState(0,0);
			st4.isFinal = true;
			environ.d.addTransition(st3,st4).label = op1.exp;
			placeStates(environ.d, st3, st4);

			st30 = environ.dfa.d.addState(0,0);
			st40 = environ.dfa.d.addState(0,0);
			st40.isFinal = true;
			environ.dfa.d.addTransition(st30,st40).label = op1.exp;
		        placeStates(environ.dfa.d, st30, st40);
			st3=st30;
		} else {
			st3=op1.state;
		}

                // Each final state reachable from the left start gets an unlabelled transition to
                // the right start and stops being final.
                Vector v = new Vector();
                findFinalSubExpFinal(st1,v);
                State tmps = null;
                Enumeration enu = v.elements();
                while (enu.hasMoreElements()){
                        tmps = (State) enu.nextElement();
                        if (tmps!=null && st3!= null) {
                                environ.dfa.d.addTransition(tmps,environ.dfa.d.getStateWithId(st3.id));
                                environ.dfa.d.getStateWithId(tmps.id).isFinal = false;
                        }
                }

                environ.dfa.d.initialState = st1;
                environ.d.repaint();

		// A single-space operand is written as "!".
		String op22 = op2.exp.equals(" ")?"!":op2.exp; //$NON-NLS-1$ //$NON-NLS-2$
		String op11 = op1.exp.equals(" ")?"!":op1.exp; //$NON-NLS-1$ //$NON-NLS-2$

		// Longer operands are parenthesized: "a+b" followed by "c" gives "(a+b)c".
		if (op22.length()>1)
			op22 = "(" + op22 + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		if (op11.length()>1)
			op11 = "(" + op11 + ")"; //$NON-NLS-1$ //$NON-NLS-2$

		s.push (new Expression(op22 + op11,st1));
		return op22 + op11; 
	}
}
