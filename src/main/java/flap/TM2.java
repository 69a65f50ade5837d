package flap;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Two-tape machine. Each transition label holds two single-tape labels separated by "|": the first
 * part drives tape one and the second part drives tape two.
 */
public class TM2 extends TM1 {
    /**
     * Class constructor.
     */
    public TM2(Desktop d) {
        super(d);
    }

    /**
     * Not implemented for this machine.
     */
    public String checkIfDone(Machine m1, Machine m2) {
        // This message is returned as the result whatever the machines given, so no comparison is
        // ever made.
        return "function not implemented.";
    }

    /**
     * Does nothing for this machine.
     */
    public void placeAllStates(Machine m1, Machine m2) {
    }

    /**
     * Check to see if the label has the correct form.  Correct form
     * is specified in TM2.checkMachine().
     */
    boolean checkLabel(String s) {
        // The label must hold two non-empty parts around "|", or nextToken throws
        // NoSuchElementException. Anything after a second "|" is ignored.
        StringTokenizer t = new StringTokenizer(s, "|", false);
        String s1 = t.nextToken();
        String s2 = t.nextToken();
        return labelOK(s1) && labelOK(s2);
    }

    /**
     * Check that the labels are in the correct form. The two tape
     * form:
     * read; write, move| read; write, move
     */
    public String checkMachine() {
        // Only errors beginning with "At" are replaced by the two-tape wording. Any other error
        // passes through unchanged, and null means the machine is fine.
        String error = super.checkMachine();
        String tmError =
            "At least one transition has an\n incorrect label." +
            " The correct form is\n read; write, move| read; write, move\n" +
            " where read and write are one letter,\n and move is R, L or S.";
        if (error != null) {
            if (error.startsWith("At")) {
                error = tmError;
            }
        }
        return error;
    }

    /**
     * Expand the current configuration. This is done by looking at all
     * of the patterns for transitions in the state. If any pattern
     * matches, then create a new configuration.
     *
     * @return boolean
     * whether a match occured or not. True if so, false if not.
     */
    boolean expand(Configuration ct) {
        Tape t1 = new Tape();
        Tape t2 = new Tape();
        boolean matched = false;
        // Every matching transition is followed, so one configuration can expand into several.
        Enumeration e = ct.theState.transitions.elements();
        while (e.hasMoreElements()) {
            Transition t =(Transition) e.nextElement();
            // For example, "a; b, R| B; c, L" gives read "a", write "b", move "R" on tape one, and
            // read "B", write "c", move "L" on tape two.
            StringTokenizer tk = new StringTokenizer(t.label, "|", false);
            String s1 = tk.nextToken();
            String s2 = tk.nextToken();
            tk = new StringTokenizer(s1, ";,", false);
            String readSymbol1 = tk.nextToken().trim();
            String writeSymbol1 = tk.nextToken().trim();
            String moveStr1 = tk.nextToken().trim();
            tk = new StringTokenizer(s2, ";,", false);
            String readSymbol2 = tk.nextToken().trim();
            String writeSymbol2 = tk.nextToken().trim();
            String moveStr2 = tk.nextToken().trim();
            // The theString and secondString fields start at the current cell. A read symbol of
            // "B" also matches when nothing is left on that tape.
            if (ct.theString.startsWith(readSymbol1) ||
                (readSymbol1.equals("B") && ct.theString.length() == 0)) {
                if (ct.secondString.startsWith(readSymbol2) ||
                    (readSymbol2.equals("B") &&
                     ct.secondString.length() == 0)) {
                    matched = true;
                    // t1 and t2 are shared by all transitions. The new configuration is built from
                    // them straight after both moves and before the next match overwrites them.
                    executeMove(ct.theStack, ct.theString, t1,
                                writeSymbol1, moveStr1);
                    executeMove(ct.secondStack, ct.secondString, t2,
                                writeSymbol2, moveStr2);
                    // The right part comes before the left part for each tape, the same order
                    // initialConfig uses.
                    Configuration newCt =
                        new Configuration(t.to, t1.right, t1.left,
                                          t2.right, t2.left, ct, this);
                    // A configuration already present is neither added nor counted, yet matched
                    // stays true for it.
                    if (!isAlreadyIn(temp, newCt)) {
                        temp.addElement(newCt);
                        nCurrentConfigs++;
                        // Acceptance is recorded, but the loop goes on so the other transitions
                        // still expand.
                        if (newCt.isAccept()) {
                            acceptInput = true;
                            acceptingConfig = newCt;
                        }
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Generate the initial configuration. In this machine we have to
     * parse the input string, and assume that at least one starting
     * state exists.
     */
    Configuration initialConfig() {
        // The input must hold two tokens around "|". StringTokenizer drops empty tokens, so "ab|"
        // has one token and the second nextToken throws. For example, "ab|ba" starts tape one on
        // "ab" and tape two on "ba", both heads on the first symbol with nothing to the left.
        StringTokenizer tokenizer = new StringTokenizer(input, "|", false);
        String theWord = tokenizer.nextToken().trim();
        String theSecondWord = tokenizer.nextToken().trim();
        return new Configuration(d.initialState, theWord,
                                 "", theSecondWord, "", null, this);
    }

    /**
     * Check to see if current transition is deterministic along. Check
     * all other current transitions and see if there is some read
     * pair which matches for each tape. If there is an overlap for
     * each tape, then the machine is non-deterministic.
     */
    boolean isDeterministic(Transition t, Vector currentTransitions) {
        // With no other transitions there is nothing to conflict with.
        if (currentTransitions.size() == 0) {
            return true;
        }
        StringTokenizer tk = new StringTokenizer(t.label, "|", false);
        String s1 = tk.nextToken();
        String s2 = tk.nextToken();
        tk = new StringTokenizer(s1, ";,", false);
        String currentReadSymbol1 = tk.nextToken().trim();
        String currentWriteSymbol1 = tk.nextToken().trim();
        String currentMoveStr1 = tk.nextToken().trim();
        tk = new StringTokenizer(s2, ";,", false);
        String currentReadSymbol2 = tk.nextToken().trim();
        String currentWriteSymbol2 = tk.nextToken().trim();
        String currentMoveStr2 = tk.nextToken().trim();
        Enumeration e = currentTransitions.elements();
        while (e.hasMoreElements()) {
            Transition ct = (Transition) e.nextElement();
            tk = new StringTokenizer(ct.label, "|", false);
            s1 = tk.nextToken();
            s2 = tk.nextToken();
            tk = new StringTokenizer(s1, ";,", false);
            String readSymbol1 = tk.nextToken().trim();
            String writeSymbol1 = tk.nextToken().trim();
            String moveStr1 = tk.nextToken().trim();
            tk = new StringTokenizer(s2, ";,", false);
            String readSymbol2 = tk.nextToken().trim();
            String writeSymbol2 = tk.nextToken().trim();
            String moveStr2 = tk.nextToken().trim();
            // Two transitions conflict only when they read the same pair of symbols on both tapes.
            if (currentReadSymbol1.equals(readSymbol1) &&
                currentReadSymbol2.equals(readSymbol2)) {
                // A conflict is any difference in target state, either write symbol or either
                // move. Exact duplicates do not make the machine non-deterministic.
                if (((t.to != ct.to) ||
                     !currentWriteSymbol1.equals(writeSymbol1)) ||
                    ((t.to != ct.to) ||
                     !currentWriteSymbol2.equals(writeSymbol2)) ||
                    !currentMoveStr1.equals(moveStr1) ||
                    !currentMoveStr2.equals(moveStr2)) {
                    return false;
                }
            }
        }
            return true;
    }
}
