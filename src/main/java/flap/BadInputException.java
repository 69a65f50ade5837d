package flap;

/**
 * Input that cannot be used: a malformed rule, file, label or machine.
 */
public class BadInputException extends Exception {
  public BadInputException(String message) {
    super(message);
  }
}
