package flap;

import java.util.Vector;

/**
 * A copy of a Vector that Sorting.sort works on, leaving the original as it was.
 */
public class VectorArray extends Vector {
  public VectorArray(Vector v) {
    super(v);
  }
}
