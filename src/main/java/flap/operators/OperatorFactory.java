package flap.operators;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Registers operators to call them when
 * needed.
 */
public class OperatorFactory {
	/**
	 * Vector with the operators.
	 */
	Vector operators = new Vector();

	/**
	 * Returns an Operator and null if there is no such operator.
	 */
	public Operator createOperator(String eoperator) {
		final Enumeration each = operators.elements();
		Operator nextoperator;

		while (each.hasMoreElements()) {
			nextoperator = (Operator) each.nextElement();
			// The first registered operator with this identifier wins, and a fresh Clone is
			// returned so the registered one is never handed out.
			if (eoperator.equals(nextoperator.getIdentifier()))
				return nextoperator.Clone();
		}

		return null;
	}

	/**
	 * Makes an Operator known to the factory.
	 */
	public void registerOperator(Operator eoperator) {
		operators.addElement(eoperator);
	}

}
