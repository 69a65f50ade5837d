/*
 * Pairs expression text with a State built from its start, or null.
 */
package flap.operators;

import flap.State;

public class Expression
{
	public String exp;
	public State state;

	public Expression(String e, State s){
		exp = e;
		if (s!=null)
			state = new State(s);
		else
			state = null;
	}
}
