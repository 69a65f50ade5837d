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
		return 1;
	}

	public String execute (Stack s) {
		// The top of the stack is the right operand: op1 is the right side, op2 the left.
		Expression op1= (Expression) s.pop();
		Expression op2= (Expression) s.pop();

		/* NON-DETERMINISTIC FLAP CODE */
		State st1= null,st2=null,st3=null,st4=null,st30=null,st40=null;
		
		// A bare-symbol operand gets two states in d and dfa.d; only the dfa.d start is kept.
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

		// A new non-final start with unlabelled transitions to both operand starts; it becomes the
		// initial state.
		State tmps = environ.dfa.d.addState(0,0);
		if (st1!= null && st3!= null){
			environ.dfa.d.addTransition(tmps,environ.dfa.d.getStateWithId(st1.id));
			environ.dfa.d.addTransition(tmps,environ.dfa.d.getStateWithId(st3.id));
		}

		environ.dfa.d.theStates.removeElement(tmps);
		environ.dfa.d.placeState(tmps,environ.dfa.d.theStates);
		environ.dfa.d.theStates.addElement(tmps);

		environ.dfa.d.initialState = tmps;
		environ.d.repaint();

		// A single-space operand is written as "!".
		String op22 = op2.exp.equals(" ")?"!":op2.exp; //$NON-NLS-1$ //$NON-NLS-2$
		String op11 = op1.exp.equals(" ")?"!":op1.exp; //$NON-NLS-1$ //$NON-NLS-2$

		// Operands are joined without parentheses: "a" and "bc" give "a+bc".
		s.push (new Expression(op22 + "+" + op11,tmps)); //$NON-NLS-1$
		return op22 + "+" + op11; //$NON-NLS-1$
	}
}
