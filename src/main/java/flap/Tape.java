package flap;

/**
 * Each tape is made up of a left and right portion. The
 * <CODE>left</CODE> part opens out to the left, and so it points to
 * letters from right to left. The <CODE>left</CODE> part is pictured
 * in reverse order.
 */
public class Tape {
    /**
     * The <CODE>left</CODE> part opens out to the left. For example,
     * if there is an "a"  one square to the left of the current cell,
     * then <CODE>left</CODE> is "a". If there is a "b" to the left of
     * that, then <CODE>left</CODE> is "ba", and so on.
     */
    String left;

    /**
     * The <CODE>right</CODE> part shows the current symbol and the
     * symbols to the right of it.  If the current symbol is "a" and
     * it is followed by a "bcd..". then <CODE>right</CODE> is
     * "abcd...".
     */
    String right;
}
