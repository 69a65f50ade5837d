package flap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Help window, consists of a left-hand panel containing help topics, a
 * right-hand panel containing the help. The right-hand side consists of two
 * panels, in a BorderLayout, with the topic title at the top and plain text
 * at the center.
 **/
public class HelpWindowText extends HelpWindow
    implements ItemListener, ActionListener {

  //========================================================= DATA

  private TextArea myTextArea;  // help area

  private Label myTopicLabel; // label for top of right-hand help area

  private ScrollPane myScrollPane; // scrolling container for myTextArea

  private Button myCloseButton; // allows user to close the window

  private Button myNextButton; // moves forward in the topic history

  private Button myPreviousButton; // moves back in the topic history

  private List myList; // list of help topics

  private Panel myTopPanel;

  private ScrollPane myTopScrollPane;

  private Vector myHelpData; // HelpDataText objects

  private int numHelpTopics;

  private Vector myHistory; // used to track where buttons should jump next

  private int myHistoryLocation; // current location in myHistory Vector

  //===================================================== PUBLIC METHODS


  public HelpWindowText (final String type, final Color bgColor, boolean isapplet) {
    super(isapplet);

    setBackground(bgColor);
    setForeground(Color.black);

    // The window keeps the size computed below from the topic texts; the user cannot resize it.
    this.setResizable(false);

    // read in the help files
    readInFiles( type );

    // set up window title
    this.setTitle(type + " Help");

    // set up onscreen help
    Container help = new Panel(new BorderLayout());
    ScrollPane pane = new ScrollPane();
    pane.setSize(500,450);
    // The text area has no scrollbars of its own; setCurrentTopic grows its rows and columns to
    // fit each topic so the surrounding ScrollPane does the scrolling.
    myTextArea = new TextArea("", 40, 40, TextArea.SCROLLBARS_NONE);
    myTextArea.setBackground(Color.white);
    myTextArea.setForeground(Color.black);
    myTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

    myTextArea.setEditable(false);
    pane.add(myTextArea);
    help.add(pane, BorderLayout.CENTER);
    myScrollPane = pane;
    myTopicLabel = new Label("Welcome to " + type + " Help", Label.CENTER);
    help.add(myTopicLabel, BorderLayout.NORTH);
    this.add(help, BorderLayout.EAST);

    // set up close button
    Container closeContainer = new Panel(new FlowLayout());
    myCloseButton = new Button("Close");
    myCloseButton.addActionListener(this);
    closeContainer.add(myCloseButton);
    closeContainer.add(new Label("     "));

    // set up previous section button
    myPreviousButton = new Button("<<");
    myPreviousButton.addActionListener(this);
    myPreviousButton.setEnabled(false);
    closeContainer.add(myPreviousButton);

    // set up the next section button
    myNextButton = new Button(">>");
    myNextButton.addActionListener(this);
    myNextButton.setEnabled(false);
    closeContainer.add(myNextButton);

    myTopPanel = new Panel(new BorderLayout());
    myTopPanel.add(closeContainer, BorderLayout.SOUTH);

    // set up help topics
    myList = new List(numHelpTopics);
    ScrollPane scrollPane = new ScrollPane();
    myTopScrollPane = scrollPane;

    for ( final Enumeration topics = myHelpData.elements(); topics.hasMoreElements(); ) {
      HelpDataText textData = (HelpDataText)topics.nextElement();
      myList.add(textData.myTopic);
    }

    scrollPane.add(myList);
    myTopPanel.add(scrollPane, BorderLayout.CENTER);
    this.add(myTopPanel, BorderLayout.WEST);
    myList.addItemListener(this);

    myList.setBackground(Color.white);
    myList.setForeground(Color.black);

    // Packed first so the components are displayable and have fonts before they are measured.
    pack();

    // find the string width of the widest topic and the length of the longest word
    int widthLength = 10;
    int charLength = 10;

    // The topic list is as wide as the widest topic plus insets and twice the vertical scrollbar
    // width; both measures start at 10 as a minimum.
    FontMetrics fm = scrollPane.getFontMetrics(scrollPane.getFont());
    for (final Enumeration topics = myHelpData.elements(); topics.hasMoreElements(); ) {
      HelpDataText helpTmp = (HelpDataText)topics.nextElement();
      if ( fm.stringWidth(helpTmp.myTopic) > widthLength ) {
        widthLength = fm.stringWidth(helpTmp.myTopic);
      }
      if ( helpTmp.longest.length() > charLength ) {
        charLength = helpTmp.longest.length();
      }
    }

    // resize with knowledge of String widths
    scrollPane.setSize(
       widthLength +
       scrollPane.getInsets().left +
       scrollPane.getInsets().right +
       2*scrollPane.getVScrollbarWidth(),
       450 
    );

    // resize with knowledge of String widths
    fm = myTextArea.getFontMetrics(myTextArea.getFont());
    // The width of "A" times the longest line's character count, plus scrollbar and insets, relies
    // on the Monospaced font set above. Example: 7 px times 60 characters gives 420 px before the
    // extras.
    myScrollPane.setSize(
      fm.stringWidth("A") * charLength +
      myScrollPane.getVScrollbarWidth() +
      myScrollPane.getInsets().left +
      myScrollPane.getInsets().right,
      450 
    );

    // attempt to change the icon.
    java.net.URL imgURL = getClass().getResource(type + "Help.gif");
    if ( imgURL == null ) {  //use default icon
      imgURL = getClass().getResource("HelpIcon.gif");
    }
  
    if (imgURL == null) {
      System.out.println("Warning: help window icon missing!");
    } else {
      this.setIconImage(
        Toolkit.getDefaultToolkit().getImage(imgURL));
    }

    // List.select fires no ItemEvent, so this first topic is not recorded in myHistory and both
    // arrow buttons stay disabled.
    setCurrentTopic("Overview");

    this.addWindowListener( new WindowAdapter() {
                              // Closing only hides the window, keeping its topic and history.
                              public void windowClosing(WindowEvent evt) {
                                setVisible( false );
                              }
                            } );

    // Resizing the help pane revalidates the whole window so the layout follows the new size.
    myScrollPane.addComponentListener( new ComponentAdapter() 
    {  
      public void componentResized(ComponentEvent e) 
      { validate();
      }
    } );

    pack();

    // set up top label
    String family = myTopicLabel.getFont().getName();
    int style = myTopicLabel.getFont().getStyle();
    int size = myTopicLabel.getFont().getSize();
    // The title font is doubled after layout, so the window is packed again to fit it.
    myTopicLabel.setFont(new Font(family, style, size*2));

    pack();
    
  }


  public void actionPerformed( ActionEvent evt ) {

    //user presses the close button
    if ( evt.getSource() == myCloseButton ) {

      setVisible(false);

    } else if (evt.getSource() == myPreviousButton) {

      // Previous is enabled only while myHistoryLocation is above 0, so the decremented index
      // stays valid.
      myHistoryLocation--;
      int tmpTopic =
        ((Integer)myHistory.elementAt(myHistoryLocation)).intValue();

      if (myHistoryLocation == 0) {
        myPreviousButton.setEnabled( false );
      }

      myNextButton.setEnabled( true );
      myList.select( tmpTopic );
      setCurrentTopic( myList.getItem( tmpTopic ) );

    } else if (evt.getSource() == myNextButton) {

      // Next is enabled only while entries lie ahead; it is disabled on reaching the last one.
      myHistoryLocation++;
      if (myHistoryLocation == ((myHistory.size())-1)) {
        myNextButton.setEnabled( false );
      }

      myPreviousButton.setEnabled( true );
      int tmpTopic =
        ((Integer)myHistory.elementAt(myHistoryLocation)).intValue();

      myList.select( tmpTopic );
      setCurrentTopic( myList.getItem( tmpTopic ) );

    }

  } // actionPerformed

  public String getHelpType() { return "Text"; }

  public void itemStateChanged( ItemEvent evt ) {
    if (evt.getSource() instanceof List) {
      List l = (List)evt.getSource();
      String newTopic = l.getSelectedItem();
      if (newTopic == null) return;

      setCurrentTopic( newTopic );

      // Choosing a topic after stepping back discards the entries ahead. Example: [3,5,7] at
      // location 1, choosing 2 gives [3,5,2] at location 2.
      if (myHistory.size() > (myHistoryLocation + 1)) {
        myHistory.setSize(myHistoryLocation + 1);
      }

      myHistory.addElement(new Integer( l.getSelectedIndex() ));
      myHistoryLocation++;

      if (myHistory.size() > 1) {
        myPreviousButton.setEnabled( true );
      }
      myNextButton.setEnabled( false );
    }
  } // itemStateChanged


  //===================================================== PRIVATE METHODS

  /**
   *  Read in the help files.  The way this works is the help files are
   *  given standard names, like: TERig0.help, TERig1.help, ...
   *  Then, when run off of a web page, this method reads in successive topics
   *  until there's an IOException 
   *
   *  The whole text of each file is kept
   */
  private void readInFiles( String type ) {

    int i = 0;
    String filename = type + (i++) + ".help";
    myHelpData = new Vector();
    myHistory = new Vector();
    // -1 means an empty history; the first topic chosen moves it to 0.
    myHistoryLocation = -1;

    URL url = null;

    // if we're running off of a webpage (applet), then we need to get the help files
    // via URLConnections
    if ( isApplet ) { 
    loop1:
      while( true ) {
        InputStream stream;
        BufferedReader myReader;
        URLConnection myConnection=null;  
        try {       
          url= new URL(Params._e_codebase + "flap/" + filename);
          myConnection = url.openConnection();
          stream = myConnection.getInputStream();
          myReader = new BufferedReader(new InputStreamReader(stream));
        } catch( MalformedURLException e ) {
          // In an applet the first file that cannot be opened ends the scan, so files must be
          // numbered without gaps.
          break loop1;
        } catch( IOException e ) {
          break loop1;
        }
        try {
          String topic;
          topic = myReader.readLine();
          // Every line, the last included, is stored with a trailing "\n". Example: lines "Intro"
          // and "Text" give "Intro\nText\n".
          String topicData = "";
          while ( topic != null ) {
            topicData += topic + "\n";
            topic = myReader.readLine();
          }
	  myHelpData.addElement( new HelpDataText(topicData) );
          filename = type + (i++) + ".help";
        } catch( IOException e ) {
          break loop1;
        } finally {
          try { myReader.close(); } catch( IOException e ) { }
        }
      } // end of loop1          
    } else { // read files locally
      while ( true ) {
        url = this.getClass().getResource(filename);
        if ( url == null ) break;
        String topic = null;

        BufferedReader myReader = null;
        try {
          // Content that is not an InputStream, or an IOException, skips this file without ending
          // the scan.
          Object temp = url.getContent();
          if ( temp instanceof InputStream ) {
            InputStream stream = (InputStream) temp;
            myReader = new BufferedReader(new InputStreamReader(stream));
            topic = myReader.readLine();
            String topicData = "";
            while ( topic != null ) {
              topicData += topic + "\n";
              topic = myReader.readLine();
            }
            myReader.close();
	    myHelpData.addElement( new HelpDataText(topicData) );
          }
        } catch ( IOException ie ) {
          System.out.println(ie.getMessage());
        }
        filename = type + (i++) + ".help";
      }
    }
    // i ends one past the first missing index. Example: type0 to type2 present gives 3; locally,
    // skipped files still count.
    numHelpTopics = i - 1;
  } // readInFiles

  /**
   *  Set the text in the myTextArea
   */
  public void setCurrentTopic( String topic ) {

    // topic shouldn't be null!
    if ( topic == null ) return;
  
    for (Enumeration topics = myHelpData.elements(); topics.hasMoreElements(); ) {
      HelpDataText helpTmp = (HelpDataText)topics.nextElement();

      // Unlike the HTML window, topics must match exactly after trimming; a trailing '-' is not
      // ignored.
      if ( helpTmp.myTopic.trim().equals(topic.trim()) ) {

        // resize depending on preferred size
        myTextArea.setRows(Math.max(25,helpTmp.rows));
        // Rows are never fewer than 25. The pixel width of the longest line divided by the width
        // of "a" gives its length in characters, since the font is monospaced.
        FontMetrics fm = myTextArea.getFontMetrics(myTextArea.getFont());
        int charWidth = fm.stringWidth(helpTmp.longest);
        // Example: 420 px at 7 px per glyph gives 60 columns; never fewer than 40.
        charWidth = charWidth / fm.stringWidth("a");
        myTextArea.setColumns( Math.max(40,charWidth ));

	myTextArea.setText( helpTmp.myText );
	myScrollPane.setScrollPosition(0, 0);
	myTopicLabel.setText( helpTmp.myTopic );

        // scroll TopPanel to the selected topic and highlight it
	int i;
	// Searching from the end finds the last list item with this topic. If none matches, i is -1
	// and the current selection j is kept for scrolling.
	for (i = myList.getItemCount() - 1; i>=0; i--)
	  if ( myList.getItem(i).trim().equals(topic.trim()) ) {
	    break;
          }
        int j = myList.getSelectedIndex();
        if (i >= 0 && j != i) {
	  myList.select( i );
          j = i;
        }

	int listHeight = myList.getSize().height;
	int itemCount = myList.getItemCount();

	// itemCount is at least 1 because a topic matched and the list was filled from myHelpData.
	// Example: a 400 px list of 20 items gives 20 px each; item 15 centres at 310, less half of a
	// 450 px viewport gives 85.
	int itemHeight = listHeight / itemCount;

	int val = itemHeight * j + (itemHeight/2) -
          (myTopScrollPane.getSize().height / 2);

        val = Math.max(val, 0);
        // Clamped to 0 first, then to the list height less the viewport height.
        val = Math.min(val, listHeight - myTopScrollPane.getSize().height);
	
	myTopScrollPane.setScrollPosition(
		0,
		val
	);
			  
        myScrollPane.validate();
	return;
      }
    }
    myTextArea.setText("topic not found");
  } // setCurrentTopic
}
