package flap;

/**
 * An ordering test for Sorting: true when a comes before b.
 */
public interface BinaryPredicate {
  boolean execute(Object a, Object b);
}
