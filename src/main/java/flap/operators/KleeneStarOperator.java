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

		State st1= null,st2=null,st30=null,st40=null;

		// A bare-symbol operand gets two states in both d and dfa.d; st1 ends as the dfa.d start.
		if (op1.state==null){
			st1 = environ.d.addState(0,0);
			st2 = environ.d.addState(0,0);
			st2.isFinal = true;
			environ.d.addTransition(st1,st2).label = op1.exp;
			placeStates(environ.d, st1, st2);

			st30 = environ.dfa.d.addState(0,0);
			st40 = environ.dfa.d.addState(0,0);
			st40.isFinal = true;
			environ.dfa.d.addTransition(st30,st40).label = op1.exp;
		        placeStates(environ.dfa.d, st30, st40);
			st1=st30;
		} else {
			st1 = op1.state;
		}

                // Every final state reachable from st1 loops back to st1, so the operand can
                // repeat; those states stay final.
                Vector v = new Vector();
                findFinalSubExpFinal(st1,v);
                State tmps = null;
                Enumeration enu = v.elements();
                while (enu.hasMoreElements()){
                        tmps = (State) enu.nextElement();
                        if (tmps!=null && st1!= null) {
                                environ.dfa.d.addTransition(tmps,environ.dfa.d.getStateWithId(st1.id));
                        }
                }
                // The new start is itself final, so the empty string is accepted, and it leads to
                // the old start.
                State tmpf = environ.dfa.d.addState(0,0);
		tmpf.isFinal = true;
                environ.dfa.d.addTransition(tmpf,environ.dfa.d.getStateWithId(st1.id));

                // Taken out of theStates while placed, then appended again, as placeStates does.
                environ.dfa.d.theStates.removeElement(tmpf);
		environ.dfa.d.placeState(tmpf,environ.dfa.d.theStates);
                environ.dfa.d.theStates.addElement(tmpf);

                environ.dfa.d.initialState = tmpf;
                environ.d.repaint();

		String op21 = op1.exp.equals(" ")?"!":op1.exp; //$NON-NLS-1$ //$NON-NLS-2$

		// Multi-character operands are wrapped: "ab" gives "(ab)*", while "a" gives "a*".
		if (op21.length()>1){
			s.push (new Expression("(" + op21 + ")*", tmpf)); //$NON-NLS-1$ //$NON-NLS-2$
			return "(" + op21 + ")*"; //$NON-NLS-1$ //$NON-NLS-2$
		}

		s.push (new Expression(op21 + "*",tmpf)); //$NON-NLS-1$
		return op21 + "*"; //$NON-NLS-1$
	}
}
