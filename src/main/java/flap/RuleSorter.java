package flap;

/**
 * This is an implementation of the BinaryPredicate. This comparison occurs
 * between two generic objects. In this case, the objects have been cast to
 * rules, and the rules are compared based on the left-hand contents. This base
 * comparison determines which rule comes first.
 * 
 * @see BinaryPredicate
 * @see Sorting
 */
public class RuleSorter implements BinaryPredicate {

	/**
	 * Compare Rules by their left-hand contents, and by the results of
	 * toString when those are equal.
	 */
	public boolean execute(Object a, Object b) {
		Rule left = (Rule) a;
		Rule right = (Rule) b;
		// Strictly less-than, so identical rules return false in both orders. Equal left sides
		// fall back to toString, whose shared prefix makes this a comparison of the right sides.
		if (left.getLeftHand().getContents().equals(
				right.getLeftHand().getContents()))
			return (left.toString().compareTo(right.toString()) < 0);
		return (left.getLeftHand().getContents().compareTo(
				right.getLeftHand().getContents()) < 0);
	}
}
