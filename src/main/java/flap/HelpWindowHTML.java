package flap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Help window, consists of a left-hand panel containing help topics, a
 * right-hand panel containing the help. The right-hand side consists of two
 * panels, in a BorderLayout, with the topic title at the top and HTML at the
 * center.
 **/
public class HelpWindowHTML extends HelpWindow
    implements ItemListener, ActionListener {

  //========================================================= DATA

  private JEditorPane myTextArea;  // help area

  private Label myTopicLabel; // label for top of right-hand help area

  private JScrollPane myScrollPane; // scrolling container for myTextArea

  private Button myCloseButton; // allows user to close the window

  private Button myNextButton; // moves forward in the topic history

  private Button myPreviousButton; // moves back in the topic history

  private List myList; // list of help topics

  private Panel myTopicPanel;

  private Panel myTopPanel;

  private ScrollPane myTopScrollPane;

  private Vector myHelpData; // HelpData objects

  private int numHelpTopics;

  private Vector myHistory; // used to track where buttons should jump next

  private int myHistoryLocation; // current location in myHistory Vector

  //===================================================== PUBLIC METHODS


  public HelpWindowHTML (final String type, final Color bgColor, boolean isapplet) throws Exception {
    super(isapplet);

    setBackground(bgColor);
    
    try {
      // A missing Swing class surfaces as NoClassDefFoundError; it is rethrown as a checked
      // Exception so the caller sees construction fail rather than an Error.
      myTextArea = new JEditorPane("text/html", "");
    } catch (NoClassDefFoundError e) {
      throw new Exception("Only Available in JDK 1.2");
    }
    myTextArea.setEditable(false);
    myTextArea.setBackground(Color.white);

    // read in the HTML pages
    readInFiles( type );

    // set up window title
    this.setTitle(type + " Help");

    // set up onscreen help
    Container help = new Panel(new BorderLayout());
    try {
	// Only Swing components created after this call take the system look and feel, so myTextArea
	// keeps the earlier one; on failure the default stays.
	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception en) {

    }
    JScrollPane pane = new JScrollPane(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setPreferredSize(new Dimension(500,450));
    pane.setViewportView(myTextArea);      
    help.add(pane, BorderLayout.CENTER);
    myScrollPane = pane;
    myTopicLabel = new Label("Welcome to " + type + " Help", Label.CENTER);
    help.add(myTopicLabel, BorderLayout.NORTH);
    this.add(help, BorderLayout.CENTER);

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
    scrollPane.add(myList);
    myTopPanel.add(scrollPane, BorderLayout.CENTER);
    this.add(myTopPanel, BorderLayout.WEST);

    // The window must be packed before the list's graphics are requested, because getGraphics
    // returns null on a component that is not yet displayable.
    pack();

    // fill the topic list and find the string width of the widest topic
    FontMetrics fm = myList.getGraphics().getFontMetrics();
    // The topic column is at least 10 px wide even when every topic is narrower.
    int maxLength = 10;
    for (final Enumeration topics = myHelpData.elements(); topics.hasMoreElements(); ) {
      HelpData hd = (HelpData)topics.nextElement();
      myList.add(hd.myTopic);
      if( fm.stringWidth(hd.myTopic) > maxLength ) maxLength = fm.stringWidth(hd.myTopic);
    }
    myList.setBackground(Color.white);
    myList.setForeground(Color.black);

    pack();

    // resize with knowledge of String widths
    scrollPane.setSize(
	 maxLength + 10 + scrollPane.getInsets().left +
	 scrollPane.getInsets().right +
	 scrollPane.getVScrollbarWidth(),
	 450 
    );

    myList.addItemListener(this);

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

    // List.select fires no ItemEvent, so this first topic never enters myHistory and both arrow
    // buttons stay disabled until the user picks a topic.
    setCurrentTopic("Overview");

    this.addWindowListener( new WindowAdapter() {
                              public void windowClosing(WindowEvent evt) {
                                // Closing only hides the window, so its topic and history remain
                                // when it is shown again.
                                setVisible( false );
                              }
                            } );


    // set up top label
    String family = myTopicLabel.getFont().getName();
    int style = myTopicLabel.getFont().getStyle();
    int size = myTopicLabel.getFont().getSize();
    // The title font is doubled after layout, so the window is packed once more to fit it.
    myTopicLabel.setFont(new Font(family, style, size*2));

    pack();

  }


  public void actionPerformed( ActionEvent evt ) {
    //user presses the close button
    if ( evt.getSource() == myCloseButton ) {
      setVisible(false);
    } else if (evt.getSource() == myPreviousButton) {
      // Previous is enabled only while myHistoryLocation is above 0, so the decremented index
      // stays in range; select fires no ItemEvent, so the history itself is unchanged.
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

      // Next is enabled only while entries lie ahead, so the index stays below myHistory.size();
      // it is disabled on reaching the last one.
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

  public String getHelpType() { return "HTML"; }

  public void itemStateChanged( ItemEvent evt ) {
    if (evt.getSource() instanceof List) {
      List l = (List)evt.getSource();
      String newTopic = l.getSelectedItem();
      if (newTopic == null) return;

      setCurrentTopic( newTopic );

      // Picking a topic after stepping back drops every entry ahead of the current one. Example:
      // history [3,5,7] at location 1, choosing index 2 gives [3,5,2] at location 2.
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
   *  Read in the Help HTML's.  The way this works is the Help HTML's are
   *  given standard names, like: TERig0.html, TERig1.html, ...
   *  Then, when run off of a web page, this method reads in successive topics
   *  until there's an IOException 
   *
   *  First line of HTML file is the topic
   */
  private void readInFiles( String type ) {

    int i = 0;
    String filename = type + (i++) + ".html";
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
          // In an applet the first file that cannot be opened ends the scan, so the pages must be
          // numbered without gaps.
          break loop1;
        } catch( IOException e ) {
          break loop1;
        }
        try {
          // Only the first line, the topic, is read here; the page itself is loaded later by
          // setCurrentTopic through setPage.
          String topic = myReader.readLine();
	  myHelpData.addElement( new HelpData(Params._e_codebase + "flap/"+ filename, topic) );
          filename = type + (i++) + ".html";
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
          // A file whose content is not an InputStream, or that throws IOException, is skipped but
          // the scan goes on; only a missing resource ends it.
          Object temp = url.getContent();
          if ( temp instanceof InputStream ) {
            InputStream stream = (InputStream) temp;
            myReader = new BufferedReader(new InputStreamReader(stream));
            topic = myReader.readLine();
            myReader.close();
	    myHelpData.addElement( new HelpData(filename, topic) );
          }
        } catch ( IOException ie ) {
          System.out.println(ie.getMessage());
        }
        filename = type + (i++) + ".html";
      }
    }
    // i ends one past the first missing index. Example: with type0 to type2 present, type3 fails
    // when i is 4, giving 3. Local files whose content is not an InputStream still count here
    // although no HelpData is added for them.
    numHelpTopics = i - 1;
  } // readInFiles

  /**
   *  Set the text in the myTextArea
   */
  public void setCurrentTopic( String topic){
    // topic shouldn't be null!
    if ( topic == null ) return;

    for (Enumeration topics = myHelpData.elements(); topics.hasMoreElements(); ) {
      HelpData tmpHelpData = (HelpData) topics.nextElement();
      String tmpTopic = tmpHelpData.myTopic;
      String wantedTopic = topic;

      // a trailing '-' is ignored when comparing topics
      if ( tmpTopic.charAt ( tmpTopic.length()-1 ) == '-' )
	tmpTopic = tmpTopic.substring(0, tmpTopic.length() -1);
    
      // Both names lose one trailing '-' and then surrounding whitespace before comparing, so
      // "Setup-" matches "Setup".
      if ( wantedTopic.charAt ( wantedTopic.length()-1 ) == '-' )
	wantedTopic = wantedTopic.substring(0, wantedTopic.length() -1);

      if ( tmpTopic.trim().equals(wantedTopic.trim()) ) {
	URL url = null;
	String filename = null;
	try {
          // In an applet myFilename is the page's full code-base address.
          url = isApplet ? new URL(tmpHelpData.myFilename)
              : this.getClass().getResource(tmpHelpData.myFilename);
	} catch ( Exception e ) {
          System.err.println("Couldn't create help URL: " + filename);
	}
	try {
          myTextArea.setPage( url );
	} catch ( IOException e ) {
          System.err.println("Attempted to read a bad URL: " + url);
	}

        // scroll to location in list
        int listIndex;
	for ( listIndex = 0; listIndex < myList.getItemCount(); listIndex++ ) {
          if ( myList.getItem(listIndex).trim().equals(tmpHelpData.myTopic.trim()) ) {
	    myList.select( listIndex );
            break;
	  }
        }

        // Each newly shown topic starts at its top.
        myScrollPane.getVerticalScrollBar().setValue(0);
	myTopicLabel.setText( tmpHelpData.myTopic );
	int listHeight = myList.getSize().height;
	int itemCount = myList.getItemCount();

	// itemCount is at least 1 here because a topic matched and the list holds every topic.
	// Example: a 400 px list of 20 items gives 20 px per item; item 15 centres at 310, less half
	// of a 450 px viewport gives 85.
	int itemHeight = listHeight / itemCount;

	int val = itemHeight * listIndex + (itemHeight/2) -
          (myTopScrollPane.getSize().height / 2);

        val = Math.max(val, 0);
        // The position is clamped to 0 first, then to the list height less the viewport height.
        val = Math.min(val, listHeight - myTopScrollPane.getSize().height);
	
        //centers item in list
	myTopScrollPane.setScrollPosition(
		0,
		val
	);
	
        myScrollPane.validate();
        return;
      }
    }
    myTextArea.setText( "topic " + topic + " not found" );
  } // setCurrentTopic



}
