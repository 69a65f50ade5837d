package flap;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class MainMenu extends Frame implements ActionListener, WindowListener {

  //
  // VARIABLES
  //

  Vector windows = new Vector(1,1);
  /**
   * Default parameter file, replaced by the name given after -p.
   */
  String paramsFileName = ".flaprc";
  boolean isApplet = false;
  public HelpWindow myHelpWindow;

  static String
	STR_FSA = "Finite State Automaton",
	STR_PDA = "Pushdown Automaton",
	STR_1TM = "1-tape Turing Machine",
	STR_2TM = "2-tape Turing Machine",
	STR_GRA = "Grammar Conversion",
	STR_REX = "Regular Expression Conversion",
	STR_QUIT = "QUIT";

  //Some  public static String's needed for output.
  public static String osName,
	   	  		fileSeparator,
      	  		workingDirectory;

 static {
    // At class load no constructor has run yet, so workingDirectory is null here and is set to the
    // empty string.
    if(workingDirectory == null) {
      workingDirectory = "";
    }
    else if(!workingDirectory.endsWith(fileSeparator)) {
      workingDirectory += fileSeparator;
    }
  }

  //
  // CONSTANTS
  //

  public static final String 
  OK_STR = "Ok",
  CANCEL_STR = "Cancel";

  public static final String OK_CANCEL_STR[] = {OK_STR,CANCEL_STR};

  //
  // METHODS
  //

  public MainMenu() {
  }
  
  // Makes a MainMenu object using constants
  public MainMenu(String args[], boolean appletFlag) {

    super("JFlap - Main Menu");
    
    isApplet = appletFlag;
    	
    addWindowListener(this);
    
    // As an applet the system properties are not read, so these fields keep their class-load
    // values.
    if (!isApplet){
    // Get information about the runtime environment.
    osName = System.getProperty("os.name");
    fileSeparator = System.getProperty("file.separator");
    workingDirectory = System.getProperty("user.dir") + fileSeparator;
    }
    
    // One row per button, seven in all.
    setLayout(new GridLayout(7,1));

    Button b;
    Color backColor = Params._mm_backcolor;
    add(b=new Button(STR_FSA));
    b.setBackground(backColor);
    b.addActionListener(this);

    add(b=new Button(STR_PDA));
    b.setBackground(backColor);
    b.addActionListener(this);

    add(b=new Button(STR_1TM));
    b.setBackground(backColor);
    b.addActionListener(this);

    add(b=new Button(STR_2TM));
    b.setBackground(backColor);
    b.addActionListener(this);

    add(b=new Button(STR_GRA));
    b.setBackground(backColor);
    b.addActionListener(this);

    add(b=new Button(STR_REX));
    b.setBackground(backColor);
    b.addActionListener(this);

    add(b = new Button(STR_QUIT));
    b.setBackground(backColor);
    b.addActionListener(this);

    pack();

    URL jflaplogo = this.getClass().getResource(Params._mm_icon_name);
    setIconImage(Toolkit.getDefaultToolkit().getImage(jflaplogo));

    // Parsed after the menu is built, since options open windows tied to this frame.
    if (args != null) {
      parseArgs(args);
    }
  }
  
  // Method ActionPerformed
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(STR_QUIT)) {
      startThread("quit");
    } else if (e.getActionCommand().equals(SourceWindow.STR_QUIT)) {
      startThread("quit");
    } else if (e.getActionCommand().equals(STR_FSA)) {
      Frame f = createEnvironment(Machine.FSA, SourceWindow.NO_FILE_NAME);
      f.setVisible(true);
    } else if (e.getActionCommand().equals(STR_PDA)) {
      Frame f = createEnvironment(Machine.PDA, SourceWindow.NO_FILE_NAME);
      f.setVisible(true);
    } else if (e.getActionCommand().equals(STR_1TM)) {
      Frame f = createEnvironment(Machine.TM1, SourceWindow.NO_FILE_NAME);
      f.setVisible(true);
    } else if (e.getActionCommand().equals(STR_2TM)) {
      Frame f = createEnvironment(Machine.TM2, SourceWindow.NO_FILE_NAME);
      f.setVisible(true);
    } else if (e.getActionCommand().equals(STR_GRA)) {
      Frame f = createEnvironment(Machine.GRA, SourceWindow.NO_FILE_NAME);
      f.setVisible(true);
    }
    else if (e.getActionCommand().equals(STR_REX)) {
      Frame f = createEnvironment(Machine.REX, SourceWindow.NO_FILE_NAME);
      f.setVisible(true);
    } else if (SourceWindow.STR_CLOSE.equals(e.getActionCommand())) {
      Frame f = (Frame) e.getSource();
      windows.removeElement(f);
    }
  }

  // Implementation of method createEnvironment()
  protected SourceWindow createEnvironment(int windowType, String fileName) {
    SourceWindow es;
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    if (windowType == Machine.GRA) {
      es = new GrammarInputWindow(fileName, this, isApplet);
    }
    else if (windowType == Machine.REX) {
      es = new RegExpInputWindow(this);
    }
    else {
      es = new Environment(windowType, fileName, this, isApplet);
    }
    windows.addElement(es);
    // Cascades by list position, 20 pixels per step: the first window goes at (20,20), the third
    // at (60,60).
    es.setLocation((windows.indexOf(es) + 1) * 20, (windows.indexOf(es) + 1) *
        20);
    es.pack();
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    return es;
  }

  // Method getPreferredSize returns a Demension value
  public Dimension getPreferredSize() {
    return new Dimension(Params._mm_width, Params._mm_height);
  }

  // Method parseArgs. Args are parsed here.
  void parseArgs(String args[]) {

    int i = 0;
    String fileName = SourceWindow.NO_FILE_NAME;
    while (i < args.length) {
      if (args[i].startsWith("-")) {
        String option = args[i++];
        // True only when the first argument is an option. Only then is -p honoured and the
        // parameter file read, so "-p my.rc -fa a.jff" reads my.rc and then opens a.jff.
        if (i == 1) {
          if (option.equalsIgnoreCase("-p")) {
            if (i < args.length && !args[i].startsWith("-")) {
              paramsFileName = args[i++];
            }
          }
          readParams();
        }

        if (i < args.length && !args[i].startsWith("-")) {
          // The name is not reset between options: "-fa x -pda" opens both windows with x.
          fileName = args[i++];
        }
        if (option.equalsIgnoreCase("-fa")) {
          createEnvironment(Machine.FSA, fileName);
        }
        else if (option.equalsIgnoreCase("-pda")) {
          createEnvironment(Machine.PDA, fileName);
        }
        else if (option.equalsIgnoreCase("-tm") ||
            option.equalsIgnoreCase("-tm1")) {
          createEnvironment(Machine.TM1, fileName);
        }
        else if (option.equalsIgnoreCase("-ttm") ||
            option.equalsIgnoreCase("-tm2")) {
          createEnvironment(Machine.TM2, fileName);
        }
        else if (option.equalsIgnoreCase("-grm")) {
          createEnvironment(Machine.GRA, fileName);
        }
        else if (option.equalsIgnoreCase("-rex")) {
          createEnvironment(Machine.REX, fileName);
        }
      }
      else {
        // A name that does not follow an option is skipped.
        i++;
      }
    }
  }

  public void quit() {

    SourceWindow sw;
    boolean wasEnabled;

    // Disabled so the menu cannot start more windows while they are closing.
    setEnabled(false);

    // the first window in the list is examined on every pass
    for (int i = 0; i < windows.size();) {
      sw = (SourceWindow) windows.elementAt(i);
      wasEnabled = sw.isEnabled();
      sw.setEnabled(false);
      sw.show();
      // One window refusing to quit cancels the whole exit, restores that window's enabled state
      // and re-enables the menu.
      if (!sw.quit()) {
        sw.setEnabled(wasEnabled);
        setEnabled(true);
        return;
      }
    }
    setVisible(false);
    // Ends the whole JVM once every window has agreed to quit.
    System.exit(0);
  }

  // Method readParams reads the Parameters.
  protected void readParams() {
    Properties properties = new Properties();
    // If the file cannot be opened or read, a message is printed and the current Params are kept.
    // Params.load runs only after a successful read.
    try (FileInputStream fis = new FileInputStream(paramsFileName)) {
      properties.load(fis);
    }
    catch (Exception e) {
      System.err.println("jflap: unable to open file " + paramsFileName);
      return;
    }

    Params.load(properties);
    // The buttons and icon were set before the file was read; they take its values now.
    for (int i = 0; i < getComponentCount(); i++)
      getComponent(i).setBackground(Params._mm_backcolor);
    setIconImage(Params._img_icon);
  }

  public void showWindows() {
    for (Enumeration e = windows.elements(); e.hasMoreElements();) {
      Frame f = (Frame) e.nextElement();
      f.show();
    }
  }

  // Method startThread
  public void startThread(String threadFunction) {
    Method method;
    
    try {
      Class cl = getClass();
      // getMethod finds only public no-argument methods, so a target such as quit must stay
      // public.
      method = cl.getMethod(threadFunction, new Class[0]);
      FunctionThread fthread = new FunctionThread(method, this, new Object[0]);
      // Runs on its own thread, so the caller does not wait for the method.
      fthread.start();
    }
    catch (NoSuchMethodException nsme) {
      System.out.println("no " + threadFunction + " method found.");
    }
  }

  // //////////////////////////////////////////////////////////////////////////
  // /////////// The WindowListener interface Methods /////////////////////////
  // //////////////////////////////////////////////////////////////////////////

  // Method windowActivated Invoked when the Window is set to be the active Window.
  public void windowActivated(WindowEvent e) {
  }

  // Method windowClosed Invoked when a window has been closed.
  public void windowClosed(WindowEvent e) {
  }

  // Method windowClosing Invoked when the user attempts to close the window
  // from the window's system menu. If the program does not explicitly hide or
  // dispose the window while processing this event, the window close operation
  // will be cancelled.
  public void windowClosing(WindowEvent e) {
    // Closing the menu takes the same quit path, so a window can refuse and keep the program
    // running.
    startThread("quit");
  }

  // Method windowDeaactivated Invoked when a Window is no longer the active Window.
  public void windowDeactivated(WindowEvent e) {
  }

  // Method windowDeiconified Invoked when a Window is changed from a minimized
  // to a normal state.
  public void windowDeiconified(WindowEvent e) {
  }

  // Method windowIconified Invoked when a Window is changed from a normal to a
  // minimized state.
  public void windowIconified(WindowEvent e) {
  }

  // Method windowOpened Invoked when the Window is set to be visible.
  public void windowOpened(WindowEvent e) {
  }
  // ////////////////END of WindowListener Implemented Interface.
}
