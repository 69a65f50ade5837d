/*
 * Holds a grammar as a start Variable and an ordered Vector of Rule objects, and offers queries,
 * renaming, ordering, drawing and text conversion over them. Rules come in through addRule or
 * readString, which parses one rule per line. The find methods scan every rule's left and right
 * sides to collect distinct symbols. simplify uses those scans through nextVar and nextTerm to
 * pick unused single letters, and uses doReplace to rename a symbol in place across all rules and
 * the start letter. draw records maxX and maxY, which bestSize reads afterwards, and toSaveString
 * moves a start-symbol rule to the front before writing.
 */
package flap;

import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

public class Grammar {
    // Data members

    protected Variable myStartLetter;
    /**
     * Rules in insertion order. sortRules and toSaveString reorder this same Vector, and getRules
     * returns it directly, so callers see and can change it.
     */
    protected Vector myRules;
    /**
     * Set only by draw, so bestSize reflects the last drawing; maxX only grows across draws, while
     * maxY is overwritten each time.
     */
    protected int maxX, maxY;

    // Constructor(s)

    public Grammar() {
        myRules = new Vector();
    }

    /**
     * Builds a new start Variable from the source's start contents and a new Rule from each source
     * rule, keeping their order; maxX and maxY start at zero. The source must have a start letter,
     * since getStart().getContents() is called on it.
     */
    public Grammar(Grammar g) {
        myStartLetter = new Variable(g.getStart().getContents());
        myRules = new Vector();
        Enumeration elems = g.getRules().elements();
        while (elems.hasMoreElements()) {
            Rule temp = (Rule) elems.nextElement();
            myRules.addElement(new Rule(temp));
        }
    }

    // Other methods

    public void addRule(Rule newRule) {
        myRules.addElement(newRule);
    }

    /**
     * Adds a margin of 10 horizontally and 5 vertically to the extent found by the last draw;
     * before any draw this gives (10, 5).
     */
    public Point bestSize() {
        return new Point(maxX + 10, maxY + 5);
    }

    /**
     * Renames to ch every token, on either side of every rule, whose type and contents match var.
     * oldC is read first because var is usually one of the matched tokens itself, and its contents
     * change during the loop.
     */
    protected void doReplace(GrammarRightHandToken var, char ch) {
        String oldC = var.getContents();
        String newC = String.valueOf(ch);
        // The start letter is matched by contents alone, and only when a Variable is being
        // renamed.
        if ((var instanceof Variable) && (myStartLetter.getContents().equals(oldC))) {
            myStartLetter.setContents(newC);
        }
        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule cur = (Rule) elems.nextElement();
            GrammarRightHandToken lh = cur.getLeftHand();
            if ((lh.getType().equals(var.getType())) && (lh.getContents().equals(oldC))) {
                lh.setContents(newC);
            }
            Enumeration rightHand = cur.getRightHand().elements();
            while (rightHand.hasMoreElements()) {
                GrammarRightHandToken temp = (GrammarRightHandToken) rightHand.nextElement();
                if ((temp.getType().equals(var.getType())) && (temp.getContents().equals(oldC))) {
                    temp.setContents(newC);
                }
            }
        }
    }

    /**
     * Draws one rule per row at x = 3, starting at the font ascent plus 5 and moving down by
     * ascent plus 3 per row. With ascent 12 and three rules, the rows sit at 17, 32 and 47, and
     * maxY ends at 62, one step past the last row; with no rules maxY is 17.
     */
    public void draw(Graphics g) {
        int x = 3;
        int y = g.getFontMetrics().getAscent() + 5;
        int rvalue = 0;
        int rowHeight = g.getFontMetrics().getAscent();
        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule cur = (Rule) elems.nextElement();
            rvalue = cur.draw(g, x, y);
            y += rowHeight + 3;
            // maxX keeps the largest value any Rule.draw call has returned.
            maxX = Math.max(rvalue, maxX);
        }
        maxY = y;
    }

    /******************************************
  	 *	Will find all of the symbols (Variables
  	 *  and Terminals) used on either side of the
  	 *	Grammar rules, each only once.
  	 *  >Returns a vector of GrammarRightHandTokens.
  	 ******************************************/
    public Vector findAllSymbols() {
        Vector rvalue = new Vector();
        boolean contained = false;

        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule cur = (Rule) elems.nextElement();
            // The cast requires every left-hand side to be a Variable. Duplicates are detected by
            // matching both contents and type, so a Variable and a Terminal with the same text
            // both appear. The stored objects are the rules' own tokens, with the first occurrence
            // kept.
            Variable lh = (Variable) cur.getLeftHand();
            contained = false;
            Enumeration l = rvalue.elements();
            while (l.hasMoreElements()) {
                GrammarRightHandToken temp = (GrammarRightHandToken) l.nextElement();
                if ((temp.getContents().equals(lh.getContents())) && (lh.getType().equals(temp.getType()))) {
                    contained = true;
                }
            }
            if (!contained)
                rvalue.addElement(lh);

            Enumeration rightHand = cur.getRightHand().elements();
            while (rightHand.hasMoreElements()) {
                GrammarRightHandToken symbol = (GrammarRightHandToken) rightHand.nextElement();
                contained = false;
                Enumeration k = rvalue.elements();
                while (k.hasMoreElements()) {
                    GrammarRightHandToken temp = (GrammarRightHandToken) k.nextElement();
                    if ((temp.getContents().equals(symbol.getContents()))
                        && (symbol.getType().equals(temp.getType()))) {
                        contained = true;
                    }
                }
                if (!contained)
                    rvalue.addElement(symbol);
            }
        }
        return rvalue;
    }

    /**
     * Collects Terminal tokens from right-hand sides only, keeping the first token for each
     * distinct contents.
     */
    public Vector findAllTerminals() {
        Vector rvalue = new Vector();

        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule cur = (Rule) elems.nextElement();
            Enumeration rightHand = cur.getRightHand().elements();
            while (rightHand.hasMoreElements()) {
                GrammarRightHandToken symbol = (GrammarRightHandToken) rightHand.nextElement();
                if (symbol instanceof Terminal) {
                    boolean contained = false;
                    Enumeration k = rvalue.elements();
                    while (k.hasMoreElements()) {
                        Terminal temp = (Terminal) k.nextElement();
                        if (temp.getContents().equals(symbol.getContents())) {
                            contained = true;
                        }
                    }
                    if (!contained)
                        rvalue.addElement(symbol);
                }
            }
        }
        return rvalue;
    }

    /**
     * Works like findAllSymbols but keeps only Variables and compares contents alone, so left-hand
     * sides and right-hand Variables share one list.
     */
    public Vector findAllVariables() {
        Vector rvalue = new Vector();
        boolean contained = false;

        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule cur = (Rule) elems.nextElement();
            Variable lh = (Variable) cur.getLeftHand();
            contained = false;
            Enumeration l = rvalue.elements();
            while (l.hasMoreElements()) {
                GrammarRightHandToken temp = (GrammarRightHandToken) l.nextElement();
                if (temp.getContents().equals(lh.getContents()))
                    contained = true;
            }
            if (!contained)
                rvalue.addElement(lh);

            Enumeration rightHand = cur.getRightHand().elements();
            while (rightHand.hasMoreElements()) {
                GrammarRightHandToken symbol = (GrammarRightHandToken) rightHand.nextElement();
                if (symbol instanceof Variable) {
                    contained = false;
                    Enumeration k = rvalue.elements();
                    while (k.hasMoreElements()) {
                        GrammarRightHandToken temp = (GrammarRightHandToken) k.nextElement();
                        if (temp.getContents().equals(symbol.getContents()))
                            contained = true;
                    }
                    if (!contained)
                        rvalue.addElement(symbol);
                }
            }
        }
        return rvalue;
    }

    /**********************************************
  	 *  Returns the complete vector of Grammar rules.
  	 **********************************************/
    public Vector getRules() {
        return myRules;
    }

    public Variable getStart() {
        return myStartLetter;
    }

    /**
     * Returns ch itself if no terminal has that trimmed contents; otherwise it steps through the
     * following characters until one is unused. With terminals a and b, nextTerm('a') tries b and
     * returns c. The search has no upper bound.
     */
    protected char nextTerm(char ch) {
        char nextCh = ch;
        Vector all = findAllTerminals();
        boolean found = false;
        String check = String.valueOf(nextCh);

        // Check to see whether the grammar is using the letter
        // If it isn't being used, return that letter.
        boolean quickout = false;
        Enumeration elems = all.elements();
        while (elems.hasMoreElements()) {
            Terminal temp = (Terminal) elems.nextElement();
            if (temp.getContents().trim().equals(check)) {
                quickout = true;
            }
        }
        if (!quickout)
            return ch;

        while (!found) {
            nextCh++;
            check = String.valueOf(nextCh);

            found = true;
            Enumeration k = all.elements();
            while (k.hasMoreElements()) {
                Terminal temp = (Terminal) k.nextElement();
                if (temp.getContents().trim().equals(check))
                    found = false;

            }
        }
        return nextCh;
    }

    /**
     * Runs the same search as nextTerm, but over the variables, and the stepping loop rejects 'I'.
     * With variables A and H, nextVar('H') steps to I, rejects it, and returns J.
     */
    protected char nextVar(char ch) {
        char nextCh = ch;
        Vector all = findAllVariables();
        boolean found = false;
        String check = String.valueOf(nextCh);

        // Check to see whether the grammar is using the letter
        // If it isn't being used, return that letter.
        boolean quickout = false;
        Enumeration elems = all.elements();
        while (elems.hasMoreElements()) {
            Variable temp = (Variable) elems.nextElement();
            if (temp.getContents().trim().equals(check)) {
                quickout = true;
            }
        }
        if (!quickout)
            return ch;

        while (!found) {
            nextCh++;
            check = String.valueOf(nextCh);

            found = true;
            Enumeration k = all.elements();
            while (k.hasMoreElements()) {
                Variable temp = (Variable) k.nextElement();
                if (temp.getContents().trim().equals(check))
                    found = false;
            }
            // 'I' is never handed out as a variable name
            if (nextCh == 'I')
                found = false;
        }
        return nextCh;
    }

    /********************************************
  	 *  Parses the input String, one rule per line.
  	 *******************************************/
    public void readString(String input) throws BadInputException {
        // lineNum counts the lines read so far, so a failing line is reported by its 1-based
        // position.
        int lineNum = 0;
        try {
            StringReader sr = new StringReader(input);
            BufferedReader br = new BufferedReader(sr);

            String line = br.readLine();
            while (line != null) {
                lineNum++;
                // Each line is parsed by the Rule constructor, which may throw BadInputException.
                // Rules are appended to whatever myRules already holds, since the list is not
                // cleared first.
                addRule(new Rule(line));
                line = br.readLine();
            }

        }
        catch (IOException e) {
            throw new BadInputException("\n\nOn line " + lineNum + ":\n" + "Invalid grammar format.");
        }
        catch (BadInputException e) {
            // Rewraps the parser's message with the line number, so the caller sees where parsing
            // stopped.
            throw new BadInputException("\n\nOn line " + lineNum + ":\n" + e.getMessage());
        }
    }

    public void setStart(Variable a) {
        myStartLetter = a;
    }

    /***********************************************
      	 * Simplifies the current grammar into a form that
  	 * is allowed by the grammar file format.  
  	 *
  	 *	It will not accept any grammars with more
  	 *	than 26 terminals or 25 variables.
  	 *
  	 *	Returns a vector of String pairs for the
 	 *	renamed Terminals (i.e. the first element of
  	 *	the array is the original Terminal, the 2nd
  	 *	element is the letter that replaced it)
  	 **********************************************/
    public Vector simplify() throws BadInputException {
        // var and ter hold the last letter handed out, so each nextVar or nextTerm call starts
        // there. Because doReplace puts that letter into use at once, the next call moves past it.
        char var = 'A';
        char ter = 'a';
        Vector renamedTerminals = new Vector();
        // The limits follow the letters available: 26 lowercase letters for terminals, and 25
        // uppercase letters for variables once nextVar skips 'I'.
        if (findAllTerminals().size() > 26) {
            throw new BadInputException("This grammar cannot be converted:\n it has more than 26 terminals.");
        }
        if (findAllVariables().size() > 25) {
            throw new BadInputException("This grammar cannot be converted:\n it has more than 26 variables.");
        }

        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule old = (Rule) elems.nextElement();
            String vname = old.getLeftHand().getContents();
            // A left side that is already a single uppercase letter is kept. Example: with left
            // sides S1 and S2, nextVar('A') returns A and S1 becomes A everywhere; for S2, A is
            // now in use, so S2 becomes B.
            if ((vname.length() != 1) || (!Character.isLetter(vname.charAt(0))) || (!Character.isUpperCase(vname.charAt(0)))) {
                var = nextVar(var);
                doReplace(old.getLeftHand(), var);
            }

            Enumeration k = old.getRightHand().elements();
            while (k.hasMoreElements()) {
                GrammarRightHandToken temp = (GrammarRightHandToken) k.nextElement();
                String tname = temp.getContents();
                if (temp instanceof Variable) {
                    if ((tname.length() != 1) || (!Character.isLetter(tname.charAt(0))) || (!Character.isUpperCase(tname.charAt(0)))) {
                        var = nextVar(var);
                        doReplace(temp, var);
                    }
                }
                else if (temp instanceof Terminal) {
                    // A terminal stays unchanged only if it is a single lowercase letter.
                    if ((tname.length() != 1) || (!Character.isLetter(tname.charAt(0))) || (!Character.isLowerCase(tname.charAt(0)))) {
                        ter = nextTerm(ter);
                        String[] add = new String[2];
                        // The pair is built before doReplace runs, because doReplace changes
                        // temp's contents to the new letter.
                        add[0] = temp.getContents();
                        add[1] = String.valueOf(ter);
                        renamedTerminals.addElement(add);
                        doReplace(temp, ter);
                    }
                }
            }
        }
        return renamedTerminals;
    }

    /***********************************************
  	 *	Will sort the rules.
  	 *
  	 * 	Puts all of the rules with the start symbol
  	 * 	as the left hand Nonterminal first, followed
  	 * 	by the remaining rules.
  	 **********************************************/
    public void sortRules() {
        // The sorted copy is then read in two passes: rules whose left side equals the start
        // letter go first, then the rest, each group keeping the sorted order. These comparisons
        // do not trim contents.
        Vector temp = new VectorArray(myRules);
        Sorting.sort(temp, new RuleSorter());

        // Empties myRules so that the two passes below rebuild it from temp.
        while (myRules.size() > 0)
            myRules.removeElementAt(0);

        Enumeration l = temp.elements();
        while (l.hasMoreElements()) {
            Rule cur = (Rule) l.nextElement();
            if (cur.getLeftHand().getContents().equals(myStartLetter.getContents()))
                myRules.addElement(cur);
        }

        Enumeration z = temp.elements();
        while (z.hasMoreElements()) {
            Rule cur = (Rule) z.nextElement();
            if (!cur.getLeftHand().getContents().equals(myStartLetter.getContents()))
                myRules.addElement(cur);
        }
    }

    /************************************************
  	 *	Creates the String used to save the Grammar,
  	 * 	with a rule for the start symbol first.
  	 ***********************************************/
    public String toSaveString() throws BadInputException {
        String save = "";
        boolean used = false;
        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule cur = (Rule) elems.nextElement();
            // Only the first rule whose trimmed left side equals the trimmed start letter moves to
            // the front. The loop breaks right after myRules is changed, so the enumeration is
            // never continued over the modified Vector. The grammar's own rule order is changed.
            if (cur.getLeftHand().getContents().trim().equals(myStartLetter.getContents().trim())) {
                myRules.removeElement(cur);
                myRules.insertElementAt(cur, 0);
                used = true;
                break;
            }
        }
        // Reached when no rule has the start letter on its left side.
        if (!used) {
            throw new BadInputException("The start symbol is not used.");
        }

        elems = myRules.elements();
        while (elems.hasMoreElements()) {
            Rule cur = (Rule) elems.nextElement();
            save += cur.toString() + "\n";
        }
        return save;
    }

    /**
     * Gives each rule's text followed by a newline, in the current order; an empty grammar gives
     * "".
     */
    public String toString() {
        String rvalue = "";
        Enumeration elems = myRules.elements();
        while (elems.hasMoreElements()) {
            rvalue += ((Rule) elems.nextElement()).toString() + "\n";
        }
        return rvalue;
    }
}
