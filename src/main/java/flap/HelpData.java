package flap;

/**
 * One HTML help page: where it is and its topic.
 */
public class HelpData {
  public String myFilename;
  public String myTopic;

  public HelpData(String filename, String topic) {
    myFilename = filename;
    myTopic = topic;
  }
}
