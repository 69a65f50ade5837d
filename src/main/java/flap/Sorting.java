package flap;

import java.util.Vector;

/**
 * This class uses a standard selection sort based off of comparisons via
 * BinaryPredicate.
 * 
 * @see BinaryPredicate
 * @see RuleSorter
 */
abstract public class Sorting {

	/** Returns the index of the smallest of the first n elements of a. */
	static int findSmallest(int n, Vector a, BinaryPredicate smaller) {
		int least = 0;
		for (int i = 1; i < n; i++) {
			// least is replaced unless it is strictly smaller, so among equal elements the last
			// one wins.
			if (!(smaller.execute(a.elementAt(least), a.elementAt(i))))
				least = i;
		}
		return (least);
	}

	/** Sorts, in place via Selection Sort, a Vector based off of a given test. */
	static void sort(Vector a, BinaryPredicate smaller) {
		int n = a.size();
		for (int i = 0; i < n; i++) {
			// Each pass moves the smallest of the n - i unsorted front elements to the end, so
			// after n passes the Vector is ascending.
			int least = findSmallest(n - i, a, smaller);
			Object moving = a.elementAt(least);
			a.removeElementAt(least);
			a.addElement(moving);
		}
	}
}
