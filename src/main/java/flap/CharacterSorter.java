package flap;

/**
 * Orders Characters by their value.
 */
public class CharacterSorter implements BinaryPredicate {
  public boolean execute(Object a, Object b) {
    return ((Character) a).charValue() < ((Character) b).charValue();
  }
}
