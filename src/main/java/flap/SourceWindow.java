package flap;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

/**
 * Base frame for the editor windows, offering the shared about, help and quit
 * actions.
 * 
 * @see MainMenu
 * @see Params
 */
public abstract class SourceWindow extends Frame {


	/**
	 * string constant for close
	 */
	public static String STR_CLOSE = "Close";
	
	public static final String STR_QUIT = "Quit JFLAP";

	public static final String NO_FILE_NAME = "(no name)";

	protected MainMenu mainmenu;
	protected boolean isApplet = false;

	/**
	 * The current filename with which this window is associated
	 */
	public String fileName = NO_FILE_NAME;

	/**
	 * The current directory with which this window is associated
	 */
	public String currentDir = null;

	/**
	 * constructor setting menu
	 * 
	 * @param mm
	 *            MainMenu
	 */
	public SourceWindow(MainMenu mm, boolean isApplet) {
		mainmenu = mm;
		this.isApplet = isApplet;

		setBackground(Params._e_backcolor);
	}

	/**
	 * displays the "about" info
	 */
	public void about() {
		new OKDialog("\nJFLAP v. 3.1, July 15th, 1999 (c) 1999 Alice Example and\n Bob Sample.\n ---------------------------- \nJFLAP v. 3.0, August 16th, 1998 (c) 1998 Alice Example and\n Carl Tester.\n ---------------------------- \nJFLAP v. 2.0, July 31, 1997\n (c) 1997 Alice Example and\n Carl Tester.\n ---------------------------- \nJFlap v. 1.0 July 15 1996\n (c) 1996 Alice Example,\nDana Morrow&\nEvan Morrow.",
				this, "About jflap").show();
	}

	/**
	 * displays the HTML help file
	 */
	public void helpHTML() {
		// All windows share one help window through the main menu. It is rebuilt only when missing
		// or of the other type, so switching between HTML and text replaces it.
		if (mainmenu.myHelpWindow == null
				|| !mainmenu.myHelpWindow.getHelpType().equals("HTML")) {
			try {
				mainmenu.myHelpWindow = new HelpWindowHTML("JFLAP",
						Params._e_backcolor, mainmenu.isApplet);
			} catch (Exception e) {
				// On failure only the message is shown. Any earlier help window is kept but not
				// brought up.
				new OKDialog(e.getMessage(), this, "Error").show();
				return;
			}
		}
		// Centers on screen: screen width 1024 and window width 600 give x 212. A window larger
		// than the screen gets a negative coordinate.
		mainmenu.myHelpWindow.setLocation((Toolkit.getDefaultToolkit()
				.getScreenSize().width - mainmenu.myHelpWindow.getSize().width) / 2,
				(Toolkit.getDefaultToolkit().getScreenSize().height - mainmenu.myHelpWindow
						.getSize().height) / 2);
		mainmenu.myHelpWindow.setVisible(true);
		mainmenu.myHelpWindow.toFront();
	}

	/**
	 * displays the text help file
	 */
	public void helpText() {
		if (mainmenu.myHelpWindow == null
				|| !mainmenu.myHelpWindow.getHelpType().equals("Text")) {
			mainmenu.myHelpWindow = new HelpWindowText("JFLAP",
					Params._e_backcolor, isApplet);
		}
		mainmenu.myHelpWindow.setLocation((Toolkit.getDefaultToolkit()
				.getScreenSize().width - mainmenu.myHelpWindow.getSize().width) / 2,
				(Toolkit.getDefaultToolkit().getScreenSize().height - mainmenu.myHelpWindow
						.getSize().height) / 2);
		mainmenu.myHelpWindow.setVisible(true);
		mainmenu.myHelpWindow.toFront();
	}

	/**
	 * runs a Help menu item: "About...", "Help HTML" or "Help Text"
	 * 
	 * @return false for any other command
	 */
	boolean help(String command) {
		if ("About...".equals(command))
			about();
		else if ("Help HTML".equals(command))
			helpHTML();
		else if ("Help Text".equals(command))
			helpText();
		else
			return false;
		return true;
	}

	/**
	 * closes this window through the main menu and hides it
	 * 
	 * @return always true
	 */
	public boolean quit() {
		// The main menu receives a Close action with this window as its source before the window
		// is hidden.
		mainmenu.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				SourceWindow.STR_CLOSE));
		setVisible(false);
		return true;
	}

}
