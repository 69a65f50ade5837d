package flap;

import java.util.StringTokenizer;

/**
 * One plain-text help page: its topic (the first line), the whole text, its number of lines and
 * its longest line.
 */
public class HelpDataText {
  public String myTopic = "";
  public String myText;
  public int rows;
  public String longest = "";

  public HelpDataText(String wholeText) {
    myText = wholeText;
    StringTokenizer t = new StringTokenizer(wholeText, "\n");
    while (t.hasMoreTokens()) {
      String line = t.nextToken();
      if (rows++ == 0)
        myTopic = line;
      if (line.length() > longest.length())
        longest = line;
    }
  }
}
