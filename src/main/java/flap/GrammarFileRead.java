/*
 * Reads grammar text in which each rule line is a symbol, then " -> ", then the right side,
 * converts each line to the compact form that Grammar.readString parses, and returns the resulting
 * Grammar. The filename version opens and closes the file and passes its reader to the second
 * version.
 */
package flap;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class GrammarFileRead {
    protected BufferedReader reader = null;

    public Grammar read(String filename)
        throws FileNotFoundException, IOException, EOFException, BadInputException {
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            return read(reader);
        }
    }

    /** Reads the rules from any reader (the grammar window's text), as from a file. */
    public Grammar read(BufferedReader reader) throws IOException, BadInputException {
        this.reader = reader;
        Grammar g = new Grammar();
        String tempRules = "";
        String curStr = reader.readLine();
        while (curStr != null) {
            if (curStr.length() > 0 && curStr.charAt(0) != '#') { //ignore if empty line or starts with char '#'
                // Lines shorter than five characters skip this check; longer ones must have " -> "
                // at positions 1 to 4.
                if (curStr.length() >= 5 && !curStr.substring(1, 5).equals(" -> "))
                    throw new BadInputException("\n\nUnrestricted grammars are not\nallowed in JFLAP.");

                String newRule = "";
                // "S -> aB" becomes "SaB", and "S -> " becomes just "S".
                if (curStr.length() > 5)
                    newRule = curStr.charAt(0) + curStr.substring(5);
                else
                    newRule = String.valueOf(curStr.charAt(0));

                tempRules += newRule + "\n";

            }

            curStr = reader.readLine();
        }
        // Skipped lines never reach readString, so its line numbers count only the kept rule
        // lines.
        g.readString(tempRules);
        return g;
    }

}
