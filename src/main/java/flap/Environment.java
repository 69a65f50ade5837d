/*
 * Builds and runs one editing window for a single machine kind, chosen by the type code passed to
 * the constructor: a Desktop drawing area in the center, an input line on top, a status line below
 * and a menu bar. Menu items and buttons arrive in actionPerformed, which matches them by label or
 * by identity and either acts at once or hands a method name to startThread, which disables the
 * window before invoking that method reflectively. Most of those methods call setEnabled(true) on
 * their way out. The fields a (the machine being edited) and d (its desktop) are replaced together
 * by open, undo, newone and showDfa. Conversion and minimize windows are linked through envSource,
 * envTarget and oldTree, and dfa holds the machine the program computed, which checking compares
 * against and showDfa copies in.
 */
package flap;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
* the Environment class contains most of the functionality of the JFLAP
* environment for input and edit of a particular type.
*
*
* @see SourceWindow
*
*/

public class Environment extends SourceWindow
						 implements ActionListener, WindowListener, MouseListener,
									KeyListener, ItemListener {


  /**
   * Window kind, one of the Machine codes (FSA, PDA, TM1, TM2 or MTC); it selects the desktop
   * class, the machine class, the input line layout, the enabled menu items and the file
   * extension.
   */
  public int type;

  /**
   * Desktop shown in the "Center" slot; every swap of the machine removes the old one and adds the
   * new one so that exactly one desktop is laid out there.
   */
  public Desktop d;
  /**
   * In builder modes this holds the machine the program computed (from an NFA, a minimize tree or
   * a regular expression); the user's machine a is checked against it and showDfa copies it in. It
   * stays null for plain editing, and several methods return early on null.
   */
  public Machine dfa;

  /**
   * Machine being edited; its desktop a.d is kept equal to d by the code that replaces either one.
   */
  public Machine a;

  public TextField inputField;
  public Label inputName;
  /**
   * Created only for TM2 windows, so any use of it must be guarded by type == Machine.TM2.
   */
  public TextField inputField2;  // The second input tape for TTM
  /**
   * Minimize-tree buttons, created for every window but made visible only by setToMinimizeTree;
   * they are routed through the Button branch of actionPerformed by label.
   */
  public Button isMinimizeDone;
  public Button showAllMinimize;
  /**
   * Kept as fields so that builder windows can disable them while a conversion is in progress and
   * re-enable them once the result is correct.
   */
  public MenuItem minimize;
  public MenuItem nfaToDfa;

  private MenuItem newItem, openItem, saveItem, saveAsItem,
  				   tabularItem, undoItem;
  private CheckboxMenuItem autoRelabelItem;


  /**
   * Solve-menu items compared by identity in actionPerformed, because expandOne's label changes
   * between EXPAND_STATE_STR and NEXT_STEP_REGEXP_STR, and showAll and showFinal have no unique
   * label.
   */
  public MenuItem
	  isDone, showAll, expandOne,
	  showFinal;
  public CheckboxMenuItem showNameLabels;


  /**
   * envSource is the window this one was derived from (the NFA for a DFA builder, the original DFA
   * for a minimize builder), envTarget the window derived from this one, and oldTree the minimize
   * tree window that produced a minimize builder.
   */
  public SourceWindow envSource;
  public Environment envTarget, oldTree;
  public Label statusLine;
  public Choice acceptanceChoice;

  /**
   * Loop flag for fastRun's configuration-limit retries; it is a field only because fastRun sets
   * it before the loop.
   */
  boolean done = false;
  /**
   * Step-by-step regular expression converter; non-null only after setRegExpToFSA, and
   * updateStatus uses that to title the window as a regular expression builder.
   */
  RegExptoFSAParser regexpconv;

  /**
   * Created lazily on the first "Multiple run" and reused afterwards; setEnabled toggles it
   * together with this window.
   */
  public MultipleInputWindow myMultiInputWindow;


	/**
	 * Shown by minimize and to_dfa when a transition label has more than one letter; answering
	 * "Ok" splits the labels, after which the user must choose the command again.
	 */
	public static final String LABEL_WARNING_STR =
	 "Labels can have only one letter when \n converting to a DFA. \n " +
	 "Click \"Ok\" to split them into multiple states.";

  /* menu title strings */
  public static final String SHOW_GRAM = "Convert to Grammar";
  public static final String TO_REGEXP = "Convert to Regular Expression";
  public static final String DONE_STR = "Check if done";
  public static final String TO_DFA_STR = "Convert to DFA";
  public static final String SHOW_STR = "Show";
  public static final String EXPAND_STATE_STR = "Expand a state";
  public static final String SHOW_FINAL_STR = "Show All";
  public static final String NEXT_STEP_REGEXP_STR = "Next Step";

  public static final String SHOW_LABEL_STR = "Show Name Labels";

  public static final String MINIMIZE_STR = "Minimize";
  public static final String SHOW_UNREACHABLE_STR = "Show unreachable states";

  /* help strings */
  public static final String HLP_STATE_STR = "States";
  public static final String HLP_TRANSITION_STR = "Transitions";
  public static final String HLP_OVERVIEW_STR = "Overview";
  public static final String HLP_UPPERWINDOW_STR = "Step Run Window";
  public static final String HLP_TRACEWINDOW_STR = "Trace Window";
  public static final String HLP_MENUBAR_STR = "Menu Bar";

  /* conversion to dfa */
  public static final String HLP_NFATODFA_STR = "NFA to DFA";
  public static final String HLP_MINIMIZE_STR = "Minimize a DFA";
  public static final String AUTOMATON_IS_DETER_STR = "The automaton is deterministic.";
  public static final String AUTOMATON_IS_NON_DETER_STR = "The automaton is non deterministic.";
  public static final String DFA_IS_CORRECT_STR = " The DFA is correct.";

  /* minimizing automaton */
  public static final String DONE_MINIMIZE_STR = "Done";
  public static final String SHOW_ALL_MINIMIZE_STR = "Show All";

  // used in save/open dialogs

  static final String SAVE_STRING = "Save";
  static final String NOTSAVE_STRING = "Don't Save";
  static final String CANCEL_STRING = "Cancel";

  /**
   * Button order of the unsaved-changes dialog; testSavedAndProceed compares the returned label
   * against these constants.
   */
  static final String[] SAVE_BUTTONS =
  			{ SAVE_STRING, NOTSAVE_STRING, CANCEL_STRING};

  static final int NEW = 0,  OPEN = 1,  FASTRUN = 2,
   				   PRINT = 3,	   CLOSE = 4,   SHOWNONDETS = 5,
   				   TO_DFA = 6,     MINIMIZE = 7,MULTI_RUN=8;

	/**
	 * Panel in the "North" slot that holds the input fields, PDA acceptance choice and minimize
	 * buttons; expandState revalidates it after changing the label text.
	 */
	private Panel inputLine;
	private Menu filemenu, optionsmenu, runmenu, solvemenu, helpmenu;

	private boolean wasEnabled = true;

  /**
   * The order matters: setMachine must run before the PDA acceptance choice reads
   * ((PDA)a).acceptanceType, and the desktop must exist before putMenuBar copies d.autoRelabel
   * into its checkbox.
   */
  public Environment(int t, String name, MainMenu m, boolean isApplet) {

  	super(m, isApplet);

  	// Each new window is placed 40 pixels right of the main menu window and 20 pixels from the top
  	// of the screen.
  	setLocation(m.getLocation().x + 40, 20);
  	type = t;

    addWindowListener(this);
    addKeyListener(this);



	this.setSize(Params._e_width, Params._e_height);

	// Only minimize-tree windows (type MTC) get a MinimizeDesktop. minimize() casts env.d to it.
	if (type == Machine.MTC)
		d = new MinimizeDesktop(type);
	else
    	d = new Desktop(type);

	this.add("Center", d);
    // Creates the machine for this window type around the new desktop, so a.d and d refer to the
    // same object from here on.
    setMachine(d);
    statusLine = new Label("", Label.LEFT);
    this.add("South", statusLine);

    isMinimizeDone = new Button(DONE_MINIMIZE_STR);
    isMinimizeDone.addActionListener(this);

    showAllMinimize = new Button(SHOW_ALL_MINIMIZE_STR);
    showAllMinimize.addActionListener(this);


	inputLine = new Panel();

	// The two-tape machine's first tape field is narrowed to 23 columns so both tapes fit on the
	// line.
	inputLine.add(inputName = new Label((type == Machine.TM2 ? "Input (tape 1):" :
												 "Input String: ")));
	inputLine.add(inputField = new TextField("", (type == Machine.TM2 ? 23 :
									Params._e_inputfieldlength)));

	if (type == Machine.FSA) {
		inputLine.add(new Label("      "));
	}
	else if (type == Machine.PDA) {
		inputLine.add(new Label("      Acceptance: "));
		inputLine.add(acceptanceChoice = new Choice());
		acceptanceChoice.addItem("Empty Stack");
		acceptanceChoice.addItem("Final State");
		acceptanceChoice.addItem("Final State & Empty Stack");
		// The acceptance type is held as the item label, since itemStateChanged stores
		// getSelectedItem(), so select here matches by label text.
		acceptanceChoice.select(((PDA)(a)).acceptanceType);
		acceptanceChoice.addItemListener(this);
	}
	else if (type == Machine.TM2) {
		inputLine.add(new Label("Input (tape 2):"));
		inputLine.add(inputField2 = new TextField("", 23));
		}


	// The minimize buttons are added hidden for every window type so that setToMinimizeTree only
	// has to make them visible.
	inputLine.add(showAllMinimize);
	showAllMinimize.setVisible(false);
	inputLine.add(isMinimizeDone);
	isMinimizeDone.setVisible(false);

	this.add ("North", inputLine);
	putMenuBar();

	updateStatus("Mail any bugs or comments to: bugs@flap.example");

  	// if a name was specified, try to open the file
    if (!name.equals(NO_FILE_NAME)) {
		// The extension comes from strType; for example a name "even" in an FSA window becomes
		// "even.FA". An unreadable or missing file leaves the fresh empty machine in place and
		// only reports it on the status line.
		if (!name.endsWith("." + strType()))
			name += "."+strType();
		fileName = name;
		try {
		  open(name);
		} catch (Exception ex) {
			updateStatus("Could not open file "+name+". New file.");
		}
  	}
  	this.setIconImage(Params._img_icon);
  	}

  public void actionPerformed(ActionEvent evt) {

  	if (evt.getSource() instanceof MenuItem) {
		// Menu items are dispatched by their label text, so renaming an item in putMenuBar
		// requires the matching string here to change as well.
		String arg = ((MenuItem) evt.getSource()).getLabel();

		if (arg.equals("New")) {
			startThread("newone");
		} else if ("Open...".equals(arg)) {
		 	startThread("open");
		} else if ("Save as...".equals(arg)) {
		 	saveAs();
		} else if ("Save".equals(arg)) {
		 	save();
		} else if (SourceWindow.STR_CLOSE.equals(arg)) {
			startThread("quit");
		} else if ("Step run".equals(arg)) {
			startThread("stepRun");
		} else if ("Fast run".equals(arg)) {
			startThread("fastRun");
		} else if ("Multiple run".equals(arg))	{
			// The multiple-input window is created on first use and reused after that. Two-tape
			// machines get the two-tape variant.
			if (myMultiInputWindow == null)	{
				if (type == Machine.TM2)
					myMultiInputWindow = new MultipleInputTwoTapeWindow(
												this, Params._e_backcolor);
				else
					myMultiInputWindow = new MultipleInputWindow(
												this, Params._e_backcolor);
			}
			// toFront raises an already open window that may be hidden behind this one.
			myMultiInputWindow.setVisible(true);
			myMultiInputWindow.toFront();
		} else if ("Re-label states" .equals(arg)) {
			relabel();
		} else if ("Undo".equals(arg)) {
			// Undo and Redo swap two desktops: the shown one becomes the undo desktop of the
			// restored one, and the restored desktop's own undo link is cleared, so only one step
			// back and forth is kept. The item's label toggles between "Undo" and "Redo" to pick
			// the branch next time.
			if (d.undoDesktop != null) {
				Desktop temp = d;
				this.add("Center", d.undoDesktop);
				this.validate();
				this.remove(d);
				d = d.undoDesktop;
				d.undoDesktop = temp;
				d.undoDesktop.undoDesktop = null;
				undoItem.setLabel("Redo");
				d.undoItem=undoItem;
				// The machine is rebuilt around the restored desktop so that a.d again matches d.
				setMachine(d);
			}
		} else if ("Redo".equals(arg)) {
			if (d.undoDesktop != null) {
				Desktop temp = d;
				this.add("Center", d.undoDesktop);
				this.remove(d);
				this.validate();
				d = d.undoDesktop;
				d.undoDesktop = temp;
				d.undoDesktop.undoDesktop = null;
				undoItem.setLabel("Undo");
				setMachine(d);
			}
		} else if ("Show nondeterministic states".equals(arg)) {
			startThread("showNondets");
		} else if (SHOW_UNREACHABLE_STR.equals(arg)) {
			startThread("showUnreachables");
		} else if (MINIMIZE_STR.equals(arg))  {
			startThread("minimize");
		} else if ("About...".equals(arg)) {
			about();
		} else if ("Help HTML".equals(arg))  {
			helpHTML();
			// The minimize tree window opens help directly on the minimizing topic; other windows
			// keep the help window's current topic.
			if (type == Machine.MTC)
				mainmenu.myHelpWindow.setCurrentTopic("The DFA Minimizing option");
		} else if ("Help Text".equals(arg)) {
			helpText();
			if (type == Machine.MTC)
				mainmenu.myHelpWindow.setCurrentTopic("The DFA Minimizing option");
		} else if ("Load example".equals(arg)) {
			loadExample();
		} else if ("tabular".equals(arg)) {
			startThread("print");
		} else if ("postscript".equals(arg)) {
			printPostscript();
		} else if (TO_DFA_STR.equals(arg)) {
			startThread("to_dfa");
		} else if (SHOW_GRAM.equals(arg)) {
			startThread("showGrammar");
		} else if (TO_REGEXP.equals(arg)) {
			to_RegularExp();
		} else if (evt.getSource() == showAll) {
			showDfa();
		} else if (evt.getSource() == expandOne) {
			// While building an FSA from a regular expression (mode rextoFSA, set by
			// setRegExpToFSA), the next step is taken only if the current FSA checks as correct. Otherwise the full
			// check runs so the user sees what is wrong.
			if (type == Machine.FSA && a.mode == Machine.rextoFSA) {
				// Also guards against a solve-menu click in a window that has no computed machine
				// to compare with.
				if (dfa == null) // to avoid empty machines.
					return;
				String ret = ((FSA)a).checkrextoFSADone(dfa);
				if (ret.equals(FSA.FSA_CORRECT_STR))
					expandState();
				else
					startThread("checkDone");
			}
			else
				expandState();

			// pack resizes to getPreferredSize, which is fixed, so the window returns to its
			// standard size after the input label has grown.
			pack();

		} else if (evt.getSource() == isDone) {
			startThread("checkDone");
		} else if (evt.getSource() == showFinal) {
			// Runs the regular expression converter to the end, discarding the intermediate
			// expressions, then shows the finished machine and restores the normal input line.
			while (regexpconv.stepNext() != null)
					 ;
			showDfa();
			inputName.setText("Input String: ");
			inputField.setVisible(true);
			hideSolveMenu();
			this.validate();
			pack();

		} else {
			(new OKDialog("This feature is not implemented",
				this, "Sorry...")).show();
		}

	} else if (evt.getSource() instanceof Button) {
		String arg = ((Button) evt.getSource()).getLabel();
		// Buttons are told apart by label, and SHOW_ALL_MINIMIZE_STR has the same text as
		// SHOW_FINAL_STR but is only reached through this Button branch.
		if (DONE_MINIMIZE_STR.equals(arg)) {
			startThread("createMinimizeFinal");
		} else if (SHOW_ALL_MINIMIZE_STR.equals(arg)) {
			((TreeMachine)this.a).showAllMinimize();

		} else {
			(new OKDialog("This feature is not implemented",
				this, "Sorry...")).show();
		}
	}

	// Repaints after every action, including those started on another thread, which may still be
	// running.
	this.repaint();
  }

  /**
   * Splits every multi-letter transition label of the edited FSA into single-letter steps through
   * LabelSeparator, which is why the cast to FSA requires an FSA window.
   */
  public void breakupMultipleLabels() {
  	LabelSeparator sep = new LabelSeparator((FSA)this.a);
  	sep.breakupMultipleLabels();
  }

  /**
   * Silent version of checkDone used by stepRun and fastRun to decide whether to warn before
   * running. It returns true for plain editing (mode 0) and when there is no computed machine, and
   * false on a structural error, nondeterminism or multi-letter labels; otherwise the result
   * string must equal one of the three "correct" messages.
   */
  public boolean checkBuildDone() {
	if (a.mode == 0)
		return true;
	boolean correct = true;
	String result,
		   det_result = AUTOMATON_IS_DETER_STR;
	if (dfa == null) // to avoid empty machines.
		return true;
	// Clears marks and selections on both desktops so that the check's own highlighting starts
	// from a clean state.
	d.unmarkAllStates();
	dfa.d.unmarkAllStates();
	d.unselectTransitions();

	if (type == Machine.FSA && a.mode == Machine.regtoFSA) {
		if ((result=a.checkMachine()) != null)
			return false;
		result = ((FSA) a).checkregtoFSADone(dfa);
	}

	else if (type == Machine.FSA && a.mode == Machine.rextoFSA) {
		if ((result=a.checkMachine()) != null)
			return false;
		result = ((FSA) a).checkrextoFSADone(dfa);
   }
	else {
		if (type == Machine.FSA)
			det_result = checkDeterministic();

		// checkDeterministic returns this very constant for a deterministic machine, so identity
		// comparison selects the deterministic case and any other message, structural or
		// nondeterministic, fails the check.
		if (det_result != AUTOMATON_IS_DETER_STR)
			return false;

			if (type == Machine.FSA && checkMultiLetterLabels())
				return false;
		// The NFA argument is the source window's machine when the source is another Environment,
		// and null when the source is a grammar window or missing.
		result = a.checkIfDone(
								// dfa tree,
								this.dfa,
								//nfa tree
								(envSource instanceof Environment ?
									((Environment)envSource).a
								: null));
	}
	d.unfocusAll();
	d.repaint();
	d.selectedState = null;
	if (!result.equals(PDA.PDA_CORRECT_STR)
			&& !result.equals(DFA_IS_CORRECT_STR)
			&& !result.equals(FSA.FSA_CORRECT_STR))
		correct = false;
	return correct;
}

/**
 * Returns checkMachine's error message if the machine is malformed, otherwise
 * AUTOMATON_IS_DETER_STR or AUTOMATON_IS_NON_DETER_STR. Nondeterministic states are found through
 * showNondets and then unfocused again, so callers that want them highlighted call showNondets
 * themselves, as checkDone and minimize do.
 */
public String checkDeterministic () {
	String retVal;

	retVal = a.checkMachine();
	if (retVal != null)
		return retVal;

	/* Show nondeterminisic pairs and states, but
	   on this window. do not do updateStatus */
	boolean nondet;
	nondet =  a.showNondets();

	if (!nondet)
	  return AUTOMATON_IS_DETER_STR;

	a.d.unfocusAll();
    a.d.repaint();
    return AUTOMATON_IS_NON_DETER_STR;
  }
  /**
   * Interactive version of checkBuildDone that reports each outcome in a dialog. The branch is
   * chosen by mode: regular grammar to FSA, regular expression to FSA, or the comparison against
   * dfa used by NFA to DFA and minimizing.
   */
  public void checkDone() {
	String result,
		   det_result = AUTOMATON_IS_DETER_STR;

	if (dfa == null) // to avoid empty machines.
		return;

	d.unmarkAllStates();
	dfa.d.unmarkAllStates();
	d.unselectTransitions();

	d.unfocusAll();
  	 if (type == Machine.FSA && a.mode == Machine.regtoFSA) {
		// A malformed machine is reported here, yet the conversion check below still runs and
		// shows its own result.
		String retVal = a.checkMachine();
  		if (retVal != null) {
  			(new OKDialog(retVal, this, "Automaton check.")).findResult();
  		}
		result = ((FSA) a).checkregtoFSADone(dfa);
		d.repaint();
  		(new OKDialog(result, this, "Automaton check.")).findResult();
  	 }

   else
   	if (type == Machine.FSA && a.mode == Machine.rextoFSA) {
		result = ((FSA) a).checkrextoFSADone(dfa);
		d.repaint();
  		(new OKDialog(result, this, "Automaton check.")).findResult();
  	}
  	else {
		if (type == Machine.FSA)
			det_result = checkDeterministic();

		if (det_result != AUTOMATON_IS_DETER_STR) {
			a.showNondets();
			// Only the generic nondeterministic message is replaced with a hint about the
			// highlighting; checkMachine error messages are shown as returned.
			if (det_result.equals(AUTOMATON_IS_NON_DETER_STR))
				det_result = "\nThe highlighted state(s) are \nnondeterministic";
			(new OKDialog(det_result, this, "Automaton check.")).findResult();
  		}
		else
			if (type == Machine.FSA && checkMultiLetterLabels())
				(new OKDialog("\nYour automaton should have no multiple \n letter labels after being converted.",
 							  this, "Automaton check.")).findResult();
			else {
				result = a.checkIfDone(
								// dfa tree,
								this.dfa,
								//nfa tree
								(envSource instanceof Environment ?
									((Environment)envSource).a
								: null));
			d.repaint(0);
  			(new OKDialog(result, this, "Automaton check.")).findResult();
			// Once the DFA is correct, conversion is finished: NFA to DFA becomes available again,
			// the builder labels are switched off on both desktops and the Solve menu is removed.
			if (result.equals(DFA_IS_CORRECT_STR)) {
				nfaToDfa.setEnabled(true);
				d.showDfaLabels = false;
				d.showStringLabel = false;
				if (dfa != null) {
					dfa.d.showDfaLabels = false;
					dfa.d.showStringLabel = false;
				}
				else {
					a.d.showDfaLabels = false;
					a.d.showStringLabel = false;
				}
				this.hideSolveMenu();
			}
		}
	}
	d.unfocusAll();
	d.repaint();
	d.selectedState = null;

	// Re-enables the window that startThread disabled before calling this method.
	setEnabled(true);
  	}

	public boolean checkMultiLetterLabels() {
  	LabelSeparator sep = new LabelSeparator((FSA)this.a);
  	return sep.checkMultiLetterLabels();
	}

  /**
   * Run from the minimize tree window's "Done" button. Only when the tree is complete does it open
   * a new FSA window that builds the minimized DFA from this tree; otherwise nothing else happens
   * beyond re-enabling this window.
   */
  public void createMinimizeFinal() {
  	if (((TreeMachine)a).checkMinimizeDone()) {
  		Environment env = new Environment(Machine.FSA, NO_FILE_NAME,
												 this.mainmenu, this.isApplet);
  		env.setToMinimizeFinal(this);
  		env.setVisible(true);
  		env.pack();
	}
	setEnabled(true);
  }

  /**
   * In mode rextoFSA each call takes one regular-expression step and returns early. Otherwise
   * the state is expanded against the source window's machine, which requires envSource to be an
   * Environment. A DFA_IS_CORRECT_STR status shows no dialog.
   */
  public void expandState() {
	String status = null;

  	if (a.mode == Machine.regtoFSA) {
  		status = ((FSA)a).expandStringLabelState((FSA)dfa);
  	}
  	else {
	 	if (a.mode == Machine.rextoFSA) {
			if (regexpconv !=null) {
				String temp = regexpconv.stepNext();
				if (temp != null) {
					// Redundant parentheses are removed before display; the label shows the
					// expression the user must build next.
					temp = RegExpUtilities.
							minimizeParenthesis(temp);
					inputName.setText(
										"Create the Regular Expression: "
										 + temp);
					inputName.setSize(10, 200);
					this.inputLine.validate();
					this.validate();
				}
					else {
						// A null step means the converter is finished, so the Next Step item is
						// disabled, the normal input line returns and the Solve menu is removed.
						expandOne.setEnabled(false);
						(new OKDialog("Regular Expression conversion\n" +
									"is complete", this,
									"Regular Expression Conversion.")).show();
				    	inputName.setText("Input String: ");
						inputName.setSize(10, 200);
						inputField.setVisible(true);
						this.inputLine.validate();
					this.validate();

						this.hideSolveMenu();
					}

			}
			// The regular expression branch ends here, so no status dialog from the code below
			// appears in this mode.
			return;
	 	}
		status = ((FSA)this.a).expandState(
						(FSA)this.dfa,
						//NFA tree
						(FSA)((Environment)this.envSource).a);
	}
	if (!status.equals(DFA_IS_CORRECT_STR)) {
		(new OKDialog(status, this, "Expand State.")).show();
		}
	d.repaint();
  }

  /**
   * Runs the whole input non-interactively. The machine is checked before the completeness test
   * but that result is only reported after the user chooses to continue, and a malformed machine
   * is never run.
   */
  public void fastRun() {
  		String result = "";
  		String str;
  		String [] fastRunRespond = {"Yes", "No"};

	result = a.checkMachine();

	str = inputField.getText();

	if (!checkBuildDone())
		if (new TextDialog("\nThe machine is not completed.\n" +
				" Do you want to continue?", fastRunRespond,
				strType() + " Fast Run Warning").findResult().equals("No"))
		{
			setEnabled(true);
			return;
		}

	if (result == null) {
		if (type == Machine.TM2)
			str = str + " | " + inputField2.getText();
		a.setInput(str);
		a.init();
			// Resets the initial state's highlight after init, before the run starts.
			a.d.initialState.highlight = 0;

			done = false;
		// done is set true at the start of each pass. Only MAXNCONFIGS_MSG with a "Yes" answer
		// clears it, doubling maxNConfigs and running again. For example, a limit of 500 becomes 1000, and it
		// is offered only while the limit is below Machine.capacity.
		while (!done) {
			done = true;

		    // Any other result code ends the run silently.
		    switch(a.fastRun()) {
		    case Machine.NO_FINAL_STATE_MSG:
		    	(new OKDialog("\nInput Rejected.\n(machine has no final state)",
		    					this, strType() + " Fast Run")).findResult();
		      break;
		    case Machine.NO_MORE_CONFIGS_MSG:
				(new OKDialog("\n\nInput rejected.", this, strType()+ " Fast Run")).findResult();
		      	break;
		    case Machine.MAXNCONFIGS_MSG:
		      	if (a.maxNConfigs < Machine.capacity) {
		      		if (((new TextDialog("More than " +
		      				a.maxNConfigs + " configurations\n" +
		      				" have been generated and the input is\n" +
		      				"not accepted yet. Continue?",
		      				 fastRunRespond,
		      				 strType() + " Fast Run Warning")).
		      				findResult()).equals("Yes")) {
		      				a.maxNConfigs *= 2;
		      				done = false;
		      		}
		      	}
				else (new OKDialog("More than " +
	  							Machine.capacity +
	  							" configurations\n" +
	  							" have been generated\n." +
	  							" Unable to continue processing",
	  							this,
	  							strType() + " Fast Run Error")).findResult();

		      break;
		    case Machine.ACCEPTED_MSG:
		      // Counts the configurations on the accepting path by following father links back to
		      // the start; a start configuration followed by two steps gives length 3, since both
		      // ends are counted.
		      Configuration temp = a.acceptingConfig;
		      int length = 1;
		      while (temp.father != null) {
		      	temp = temp.father;
		      	length++;
		      }

		      if ((new TextDialog("Input Accepted!\n" + a.nConfigs
			  + " configurations have been generated.\n" +
			  " The acceptance path has length " + length +
		  	  "\n Input was accepted in state q" +
			  a.acceptingConfig.theState.id + "\n" + "Do you want to see the acceptance path?",
			  fastRunRespond, strType() + " Fast Run")).findResult().equals("Yes")) {
			  (new TraceWindow(a, a.acceptingConfig, this,
			  					strType() + " Accepting Path")).show();
			  }
		      break;
		    default:
		      break;
		  }
		}
	  }
	else


	 (new OKDialog(result, this, "Error")).findResult();

	// Re-enables the window on every path out of the run except an early return, which re-enables
	// it itself.
	setEnabled(true);
	a.d.repaint();

  	}


  public SourceWindow getEnvSource() {
  	return envSource;
  	}


  /**
   * Fixed to the configured window size, so every pack() call in this class restores that size
   * instead of fitting the contents.
   */
  public Dimension getPreferredSize() {
  	return new Dimension(Params._e_width, Params._e_height);
	}

  /**
   * Removes the Solve menu from the menu bar; showSolveMenu adds it back. Builder windows call
   * this once their conversion is finished or a file replaces the machine.
   */
  public void hideSolveMenu() {
  	MenuBar menuBar = this.getMenuBar();
  	if (menuBar != null)
	  menuBar.remove(this.solvemenu);
  	}

  /**
   * The PDA acceptance choice stores its item label on the machine; the checkbox items are told
   * apart by label for auto re-label and by identity for name labels.
   */
  public void itemStateChanged(ItemEvent evt) {
  	if (evt.getSource() instanceof Choice) {
  		((PDA)a).acceptanceType =
  				this.acceptanceChoice.getSelectedItem();
  	}
	else if (evt.getSource() instanceof CheckboxMenuItem) {
		if ("Auto re-label states" .equals(
								((CheckboxMenuItem)
								evt.getSource()).getLabel()))
			{
  			d.autoRelabel =
  				((CheckboxMenuItem)evt.getSource()).getState();
	  		// Turning auto re-labelling on relabels the states immediately rather than waiting for
	  		// the next edit.
	  		d.relabel();
		} else if (evt.getSource() == this.showNameLabels) {
			d.showStateLabels =
  				((CheckboxMenuItem)evt.getSource()).getState();

			// The name label setting is copied to the computed machine's desktop when there is
			// one, otherwise to a's desktop, which is normally d itself.
			if (dfa != null)
				dfa.d.showStateLabels = d.showStateLabels;
			else
				a.d.showStateLabels = d.showStateLabels;
  			d.repaint();

		}
  	}
  }

  public void keyPressed(KeyEvent e) {
	}

  public void keyReleased(KeyEvent e) {
	// Refreshing the title after each key lets the "(modified)" mark follow edits made from the
	// keyboard.
	updateStatus();
	}

  public void keyTyped(KeyEvent e) {
  	}

  /**
   * Builds the example address from the codebase, the example path and the type name, parses it
   * with FileRead and, if a machine was read, puts its desktop in place of the current one. The
   * stream is closed by try-with-resources, and any failure, including a bad URL, is shown in a
   * dialog.
   */
  public void loadExample() {
  	String name = Params._e_codebase + Params._e_exampleurl + strType();
  	try (InputStream instr = (new URL(name)).openStream()) {
  		FileRead read = new FileRead();
  		read.setStream(instr);
  		read.parseStream();
  		if (read.a != null) {
  			a = read.a;
  			this.remove(d);
  			d = a.d;
  			this.add("Center", d);
  			this.updateStatus("Example loaded from " + name);
  		}
  		inputField.setText("");
  		this.doLayout();
  	} catch (Exception e) {
  		(new OKDialog("Error while loading or parsing.\n" + name
  					  + ":\n" + e.getMessage(), this, "Load Example Error")).show();
  	}
  }

  /**
   * Checks in order that there is an initial state, that no state is unreachable and that the
   * machine is deterministic; the first failing check sets the message and stops here. A passing
   * machine then opens a minimize tree window whose source is this window.
   */
  public void minimize () {
  	String result = null;

	if (d.initialState == null)
		result = "\n\nThe machine has no initial state.";
		else if (!a.showUnreachables().equals(
			  	  		FSA.NO_UNREACHABLES_STR)) {
			  		result = "You must remove all unreachable \n states first. (you can use the \n\"Show unreachable\" button for help)";
					d.unfocusAll();
			  	  }
			  else if (checkDeterministic().equals(
			  					AUTOMATON_IS_NON_DETER_STR)) {
			  		a.showNondets();
			  		result = "The highlighted states are nondeterministic. \n Nondeterministic machines cannot be \n minimized";
			  }
			  else if (!checkDeterministic().equals(
			  					AUTOMATON_IS_DETER_STR))
			  	result = checkDeterministic();

	if (result != null) {
  		TextDialog result_dialog = new OKDialog(result, this, "Minimize.");
  		d.repaint();
  		result_dialog.findResult();
		// Unfocusing after the dialog closes removes the highlights that the checks added, so the
		// user sees them only while the message is open.
		d.unfocusAll();
		d.repaint();
		setEnabled(true);
		return;
 	}

  	// Multi-letter labels stop the minimizing; after an optional split the user must choose
  	// Minimize again.
  	if (checkMultiLetterLabels()) {
  		TextDialog breakupDialog= new TextDialog(
								LABEL_WARNING_STR, MainMenu.OK_CANCEL_STR,
								strType() + " Warning")  ;

		if ((breakupDialog.findResult()).equals("Ok")) {
			breakupMultipleLabels();
		}
		setEnabled(true);
		return;
	}
  	// The minimize tree window's type, Machine.MTC, gives it a MinimizeDesktop in the
  	// constructor and a TreeMachine in setMachine.
  	Environment env = new Environment(Machine.MTC, NO_FILE_NAME, this.mainmenu,
  												this.isApplet);
  	env.setToMinimizeTree(this);
  	env.setVisible(true);
  	env.pack();
	((MinimizeDesktop)env.d).placeStates();
	setEnabled(true);
  }

  public void mouseClicked(MouseEvent evt) {
  	}

  public void mouseEntered(MouseEvent evt) {
	}

  public void mouseExited(MouseEvent evt) {
	}

  public void mousePressed(MouseEvent evt) {
	}


  public void mouseReleased(MouseEvent evt) {
	updateStatus();
	}

  /**
   * Replaces the current machine with a new empty one. If the current
   * machine was modified, the user is asked whether to save it.
   */

  public void newone() {

  	// The label settings are read before the old desktop is discarded so the new empty one keeps
  	// them.
  	boolean stringlabel = d.showStringLabel;
  	boolean statelabel = d.showStateLabels;

    if (!this.testSavedAndProceed()) {
    	setEnabled(true);
    	return;
    }
  	hideSolveMenu();

	this.remove(d);
	d = new Desktop(type);

	switch (type) {
		case Machine.FSA:
			a = new FSA(d);
			// Only an FSA window takes DFA labels from the "Show Name Labels" checkbox and
			// restores the string-label setting; other types keep the new desktop's defaults.
			d.showDfaLabels = showNameLabels.getState();
			d.showStringLabel = stringlabel;

			break;
		case Machine.PDA:
			a = new PDA(d);
			break;
		case Machine.TM1:
	   		a = new TM1(d);
			break;
		case Machine.TM2:
	   		a = new TM2(d);
	   		inputField2.setText("");
			break;
		}

	d.showStateLabels = statelabel;
  	inputField.setText("");
  	this.add("Center", d);
  	this.fileName = NO_FILE_NAME;
	this.doLayout();
	// Clearing the source detaches this window from any conversion it was part of, so updateStatus
	// titles it as a plain editor.
	this.setEnvSource(null);
	updateStatus();

	setEnabled(true);
  }

  /**
   * Asks to save changes, shows an open dialog starting in the last directory, builds the full
   * path with the type's extension and loads it. Each kind of failure gets its own message, and
   * the window is re-enabled on all paths.
   */
  public void open() {

	if (!testSavedAndProceed())
		{
		setEnabled(true);
		return;
		}

	FileDialog fileChooser = new FileDialog (this, "Open " + strType(), FileDialog.LOAD);
	fileChooser.setBackground(Params._dg_backcolor);

	if (currentDir != null)
		fileChooser.setDirectory(currentDir);
	fileChooser.show();

	String name = fileChooser.getFile();
	String path = fileChooser.getDirectory();

	if (path != null && name != null) {
		// A name ending in ".*.*" loses those four characters, so "even.FA.*.*" becomes "even.FA".
		if (name.endsWith(".*.*"))
			name = name.substring(0, name.length()-4);

		if (!path.endsWith(MainMenu.fileSeparator))
			path = path +MainMenu.fileSeparator;

		// The directory is remembered so the next open or save dialog starts there.
		currentDir = path;
		name = path + name;
		if (!name.endsWith("."+strType()))
			name = name + "." + strType();

		try {
			open(name);
		} catch (FileNotFoundException e) {
			(new OKDialog("Could not find file\n'" + name + "'", this, strType() + " Open Error")).findResult();
		} catch (EOFException e) {
			(new OKDialog("Unexpected end of file.", this, strType() + " Open Error")).findResult();
		} catch (NumberFormatException e) {
			(new OKDialog("Numbers not found where\nthey were needed...", this, strType() + " Open Error")).findResult();
		} catch (IOException e) {
			(new OKDialog("An I/O error occured.", this, strType() + " Open Error")).findResult();
		}
		catch (BadInputException e) {
			(new OKDialog("File corrupted" + e.getMessage(), this, strType() + " Open Error")).findResult();
		}

		hideSolveMenu();
	}
	setEnabled(true);

  }

  /**
   * Reads the file and, when it contains a machine, swaps its desktop in for the current one while
   * keeping the state-label setting. Used by the constructor and by open(), so it throws instead
   * of showing dialogs and leaves error reporting to the caller.
   */
  public void open(String name) throws BadInputException,
		IOException, NumberFormatException, EOFException {

  	FileRead read  = new FileRead();

	if (!name.endsWith("." + strType()))
		name += "." + strType();
    read.read(name);
    if (read.a != null) {
    	a = read.a;
    	this.remove(d);

    	a.d.showStateLabels = d.showStateLabels;
    	d = a.d;
    	this.add("Center", d);
    }
    // The PDA acceptance choice is resynchronised with the type stored in the file.
    if (type == Machine.PDA)
    	acceptanceChoice.select(((PDA)a).acceptanceType);
    inputField.setText("");
    this.doLayout();
    fileName = name;
	hideSolveMenu();
	updateStatus();
  }

  /**
   * Only the tabular format is handled. A file destination is written directly; a printer
   * destination writes a temporary "tabular.doc", passes its path to the dialog's print command,
   * waits for it, and deletes the file if the command exits with 0.
   */
  public void print() {

    PrintDialog printDialog;
    int result = 0;
    String preStr = "Machine type: " + strType() + "\n\n";
    String [] environ = { "LD_LIBRARY_PATH=" +
                          (System.getProperty("LD_LIBRARY_PATH")) };

    printDialog = new PrintDialog (this);

    if ("Print".equals(printDialog.findResult()))  {
      if (printDialog.printFormat == PrintDialog.TABULAR) {
        try {
          updateStatus("Printing...");

          String destination = (printDialog.destination == PrintDialog.PRINTER ?
                                "tabular.doc" : printDialog.getFileName());
          // A destination not starting with the file separator is taken as relative to the working
          // directory, so "out.txt" becomes workingDirectory + "out.txt".
          if (!destination.startsWith(MainMenu.fileSeparator))
		  	destination = MainMenu.workingDirectory + destination;

		  PrintWriter file = new PrintWriter (new FileOutputStream(destination));
		  file.print(preStr + a.d.toTabular());
          file.close();
          if (printDialog.destination == PrintDialog.PRINTER)
          {  if (MainMenu.osName.equals(Params._sys_macos))
 		   	   throw(new Exception("Not implemented for this platform."));
          	   result = Runtime.getRuntime().exec (printDialog.getCommand() +
                                              " " + destination).waitFor();
          }

          if (result == 0) {
            if (printDialog.destination == PrintDialog.PRINTER)
            	new File(destination).delete();
		  }
          else throw new Exception("Printing program error. Exit code " + result);

          updateStatus("Print completed.");
        }
        catch (InterruptedException e) {}
        catch (Exception e) {
          updateStatus("");
          (new OKDialog("Could not print current machine.\n" + e.getMessage(),
                       this, strType() + " Print Error")).findResult();
        }
      }
    }
    setEnabled(true);
  }

  /**
   * Prints the window's components through the AWT print job dialog. An exception whose message is
   * empty or null clears the status line without a dialog.
   */
  public void printPostscript() {
    try {
     PrintJob pjob = this.getToolkit().getPrintJob(this, "Print Screen", null);
     Graphics pg = pjob.getGraphics();
     this.printComponents(pg);
     pg.dispose();
     pjob.end();
     updateStatus("Print completed.");
 }
 catch (Exception e) {
    updateStatus("");
    if (e.getMessage() != null &&
		!e.getMessage().trim().equals(""))
    	(new OKDialog("Could not print current machine.\n" + e.getMessage(),
    	this, strType() + " Print Error")).show();
    }
  }

  /**
   * Constructs and adds the menu bar.
   */
  private void putMenuBar() {
    MenuBar mbar;

    mbar = new MenuBar();
    // Item labels set here are the strings actionPerformed and itemStateChanged compare against,
    // so both places must change together.
    mbar.setFont(Params._m_font);

    Menu menu;

	menu = new Menu ("File");
	filemenu = menu;
	menu.setFont(Params._m_font);
    menu.add (newItem = new MenuItem("New",
				new MenuShortcut('n')));
    newItem.addActionListener(this);

    menu.add (openItem = new MenuItem("Open...",
                                new MenuShortcut('o')));
	// In an applet the file-system items (open, save, save as, both print formats, quit) are
	// disabled; new and close stay available.
	if (isApplet)
		openItem.setEnabled(false);
	openItem.addActionListener(this);

	menu.add (saveItem = new MenuItem ("Save",
                                new MenuShortcut('s')));
	if (isApplet)
		saveItem.setEnabled(false);
	saveItem.addActionListener(this);

	menu.add (saveAsItem = new MenuItem("Save as...",
                                new MenuShortcut(KeyEvent.VK_S, true)));
	if (isApplet)
		saveAsItem.setEnabled(false);
	saveAsItem.addActionListener(this);

    menu.addSeparator();

    Menu printMenu = new Menu ("Print...");

    printMenu.add (tabularItem = new MenuItem("tabular",
                                    new MenuShortcut(KeyEvent.VK_P, true)));

	if (isApplet)
		tabularItem.setEnabled(false);
	tabularItem.addActionListener(this);

	MenuItem psMenuItem;
    printMenu.add (psMenuItem = new MenuItem("postscript",
                               new MenuShortcut('p')));

	if (isApplet)
		psMenuItem.setEnabled(false);
	psMenuItem.addActionListener(this);


 	menu.add(printMenu);

 	// end: print menu

    menu.addSeparator();

    MenuItem closeItem, quitItem;
    menu.add(closeItem = new MenuItem(SourceWindow.STR_CLOSE,
                                    new MenuShortcut('c')));
    closeItem.addActionListener(this);

    menu.add(quitItem =  new MenuItem(SourceWindow.STR_QUIT,
                                    new MenuShortcut('q')));
	if (isApplet)
		quitItem.setEnabled(false);

    // Quit is handled by the main menu window, not by this one, since it closes the whole program.
    quitItem.addActionListener(mainmenu);


    mbar.add (menu);

    menu = new Menu ("Run");
    runmenu = menu;
    menu.setFont(Params._m_font);
      MenuItem ti;
    menu.add(ti = new MenuItem("Step run",
					new MenuShortcut('r')));
	ti.addActionListener(this);

   	menu.add(ti = new MenuItem("Fast run",
					new MenuShortcut(KeyEvent.VK_R, true)));

   	ti.addActionListener(this);

    menu.add(ti = new MenuItem("Multiple run",
					new MenuShortcut(KeyEvent.VK_M, true)));

   	ti.addActionListener(this);

    mbar.add(menu);



    menu = new Menu ("Options");
    optionsmenu = menu;
    menu.setFont(Params._m_font);

    menu.add(undoItem = new MenuItem("Undo",
								new MenuShortcut('u')));
    undoItem.addActionListener(this);

	MenuItem relabelItem;
    menu.add (relabelItem = new MenuItem("Re-label states",
					new MenuShortcut('l')));
    relabelItem.addActionListener(this);

    MenuItem nondetItem;
	menu.add (nondetItem = new MenuItem ("Show nondeterministic states",
					new MenuShortcut('w')));
    nondetItem.addActionListener(this);



	MenuItem newMenu;
	menu.add(newMenu =(new MenuItem(SHOW_GRAM,
								new MenuShortcut('g'))));

	newMenu.addActionListener(this);
	// Grammar conversion exists only for FSA and PDA; regular expression, DFA, unreachable-state
	// and minimize items only for FSA, and they are disabled rather than omitted so the menu looks
	// the same for every type.
	if (type != Machine.FSA && type != Machine.PDA)
		newMenu.setEnabled(false);


  	menu.add(newMenu = new MenuItem(TO_REGEXP,
  								new MenuShortcut('e')));
  	if (type != Machine.FSA)
  	  newMenu.setEnabled(false);
 	newMenu.addActionListener(this);

 	menu.add(nfaToDfa = new MenuItem(TO_DFA_STR,
								new MenuShortcut('f')));
	nfaToDfa.addActionListener(this);
	if (type != Machine.FSA)
	  nfaToDfa.setEnabled(false);

    menu.add(newMenu = new MenuItem(SHOW_UNREACHABLE_STR,
								new MenuShortcut(KeyEvent.VK_U, true)));
	newMenu.addActionListener(this);
	if (type != Machine.FSA)
		newMenu.setEnabled(false);

	menu.add(minimize =new MenuItem(MINIMIZE_STR,
								new MenuShortcut('m')));
    minimize.addActionListener(this);
	if (type != Machine.FSA)
	  minimize.setEnabled(false);

    if (isApplet)
    {
		MenuItem loadExample;
		menu.add(loadExample = new MenuItem("Load example"));
		loadExample.addActionListener(this);
	}

	menu.addSeparator();

    menu.add (showNameLabels = new CheckboxMenuItem(
						SHOW_LABEL_STR, false));
    showNameLabels.addItemListener(this);
    showNameLabels.setEnabled(true);

    menu.add (autoRelabelItem = new CheckboxMenuItem ("Auto re-label states"));
    // The checkbox starts from the desktop's current setting, which is why d must exist before
    // this method runs.
    autoRelabelItem.setState(d.autoRelabel);
    autoRelabelItem.addItemListener(this);

    mbar.add(menu);


    // The Solve menu is built here but not added to the bar; showSolveMenu adds it when a builder
    // mode begins.
    menu = solvemenu = new Menu("Solve");
    menu.add(isDone = new MenuItem(DONE_STR,
								new MenuShortcut('d')));
    isDone.addActionListener(this);

	menu.add(showAll = new MenuItem(SHOW_STR,
								new MenuShortcut('h')));
	showAll.addActionListener(this);

	menu.addSeparator();

	menu.add(expandOne = new MenuItem(EXPAND_STATE_STR,
								new MenuShortcut(KeyEvent.VK_E, true)));
	expandOne.addActionListener(this);

	// "Show All" for creating the complete regular expression
	showFinal = new MenuItem(SHOW_FINAL_STR,
								new MenuShortcut('a'));

	showFinal.addActionListener(this);


    menu = new Menu ("Help");
    helpmenu = menu;
    menu.setFont(Params._m_font);

    MenuItem helpItem;
    menu.add (helpItem = new MenuItem ("About..."));
    helpItem.addActionListener(this);

    menu.add (helpItem = new MenuItem ("Help HTML"));
    helpItem.addActionListener(this);


    menu.add (helpItem = new MenuItem ("Help Text"));
    helpItem.addActionListener(this);


    // setHelpMenu both adds the Help menu to the bar and marks it as the help menu, so it needs no
    // separate add.
    mbar.setHelpMenu(menu);
    this.setMenuBar(mbar);
	}


/**
 * Returns false when the user cancels saving, including in a target window. Otherwise it hides the
 * windows derived from this one, unlinks itself from its source so that the source is re-enabled,
 * and then lets SourceWindow close it.
 */
public boolean quit() {

   if (!testSavedAndProceed())
      {
   		setEnabled(true);
   		return false;
      }

    if (envTarget != null) {
    	envTarget.setVisible(false);
    	if (envTarget.oldTree != null)
    		envTarget.oldTree.setVisible(false);
    }

    if (oldTree != null)
    	oldTree.setVisible(false);



    if (envSource != null && (envSource instanceof Environment))
    	((Environment)envSource).setEnvTarget(null);
    else if (envSource != null && (envSource instanceof GrammarInputWindow))
    	((GrammarInputWindow)envSource).removeFromTargets(this);

    return super.quit();
}


  public void relabel() {
	a.d.relabel();
	a.d.repaint();
	updateStatus("Relabel completed.");
	}


  /**
   * NO_FILE_NAME marks a machine never saved, so it goes through Save as.
   */
  public boolean save() {
    if (NO_FILE_NAME.equals(fileName))     // if the file has no name, do "save as.."
        return  saveAs();
     else
        return  save(fileName);
  }



  /**
   * Writes a to the given name, appending the type's extension if missing, then records the name,
   * clears the modified flag and returns true. A name ending in the file separator is rejected as
   * a directory, and any failure shows a dialog and returns false.
   */
  public boolean save(String name) {
  	boolean ok = false;
    FileWrite write = new FileWrite(a);
    try {
      if (name.trim().endsWith(MainMenu.fileSeparator))
      		throw(new Exception("Not a valid file name.\n"));
 	  if (!name.endsWith("." + strType()))
		name = name + "." + strType();

      write.write(name);
      fileName = name;
      a.d.modified = false;
      updateStatus("File saved");
      ok = true;
     	} catch (IOException e) {
        	(new OKDialog("I/O Error.\n" +
                     "File not saved.\n"+ e.getMessage(), this, strType() + " Save Error")).show();
    	} catch (NoSuchElementException f) {
          (new OKDialog("Tokenizer Error.\n" +
                     "File not saved.\n" + f.getMessage(), this, strType() + " Save Error")).show();
    	} catch (Exception f) {
          (new OKDialog("File Error.\n" +
                     "File not saved.\n" + f.getMessage(), this, strType() + " Save Error")).show();
   	}
   return ok;
  }

  /**
   * Unlike open(), the extension is not added here; save(String) adds it. A cancelled dialog
   * returns false, which makes testSavedAndProceed stop the pending action.
   */
  public boolean saveAs() {

    FileDialog fileChooser = new FileDialog (this, "Save " + strType(), FileDialog.SAVE);
    if (currentDir != null)
       fileChooser.setDirectory(currentDir);
    fileChooser.setBackground(Params._dg_backcolor);
    fileChooser.show();

	String name = fileChooser.getFile();
	String path = fileChooser.getDirectory();

	if (path != null && name != null) {
		if (name.endsWith(".*.*"))
			name = name.substring(0, name.length()-4);

		if (!path.endsWith(MainMenu.fileSeparator))
			path = path + MainMenu.fileSeparator;

		currentDir = path;

		return save(path + name);
	}
	else return false;
  }

  public void setAutoRelabel() {
	d.autoRelabel = true;
	autoRelabelItem.setState(d.autoRelabel);
	}

  /**
   * Menus are not part of the window's component tree, so they are switched with the window here.
   * The Help menu is left out and stays usable while a long action has the window disabled.
   */
  public void setEnabled(boolean b) {
  	super.setEnabled(b);
  	runmenu.setEnabled(b);
  	filemenu.setEnabled(b);
  	optionsmenu.setEnabled(b);
  	solvemenu.setEnabled(b);
  	if (myMultiInputWindow != null)  myMultiInputWindow.setEnabled(b);
  }

  public void setEnvSource(Environment source) {
  	envSource = source;
  	}

  /**
   * A window is disabled while it has a target and enabled again when the target is cleared, which
   * keeps the user from changing a machine a conversion depends on.
   */
  public void setEnvTarget(Environment target) {
	envTarget = target;
	setEnabled(target==null);
	}

  /**
   * The machine type follows the window type, and MTC is the minimize tree. Any other type
   * hides the window and leaves a unchanged.
   */
  public void setMachine(Desktop desktop) {

  switch (type) {
		  	case Machine.FSA: a  = new FSA(desktop); return;
			case Machine.PDA: a = new PDA (desktop); return;
			case Machine.TM1: a = new TM1 (desktop); return;
			case Machine.TM2: a = new TM2 (desktop); return;
			// The minimize tree machine also receives this window.
			case Machine.MTC: a = new TreeMachine (desktop, this); return;
			default: setVisible(false); System.err.println ("Internal error. Please report.");
		   }

	}

   /**
    * Puts this FSA window into regular expression to FSA mode: the edited machine and a new empty
    * computed machine both get mode rextoFSA, labels are hidden and the Solve menu is rebuilt with
    * Next Step and Show All. The input field is hidden because its label shows the expression
    * still to build.
    */
   public void setRegExpToFSA(String str, RegExptoFSAParser _regexpconv) {
   		a.mode = Machine.rextoFSA;
   		dfa = new FSA(new Desktop(Machine.FSA));
   		dfa.mode = Machine.rextoFSA;
   		d.showStateLabels = false;
   		d.showDfaLabels = false;
   		dfa.d.showStateLabels = false;
   		dfa.d.showDfaLabels = false;

		updateStatus("Mail any bugs or comments to: bugs@flap.example");
		showSolveMenu();
		solvemenu.removeAll();
		solvemenu.add(isDone);
		solvemenu.add(showAll);
		solvemenu.add(showFinal);
		solvemenu.addSeparator();
		solvemenu.add(expandOne);
		expandOne.setLabel(NEXT_STEP_REGEXP_STR);

  		inputField.setVisible(false);
		this.regexpconv = _regexpconv;
		// The first converter step runs at once, so the window opens already showing the first
		// expression to build.
		str = regexpconv.stepNext();
		if (str != null)
		inputName.setText("Create the Regular Expression: " + str);
		pack();
 	}

  /**
   * Makes this window the DFA builder for source: the two windows are linked (which disables
   * source), the correct DFA is computed from source's NFA into dfa, and the Solve menu and label
   * settings are prepared. Both machines get mode NFAtoDFA, which expandState, showDfa and the
   * checks use to pick their behaviour.
   */
  public void setToDfa(Environment source) {
  	setEnvSource(source);
  	source.setEnvTarget(this);
  	Desktop desk =  new Desktop(Machine.FSA);
  	dfa = new FSA(desk);
  	((FSA)dfa).buildDfa((FSA)source.a);

  	updateStatus("Mail any bugs or comments to: bugs@flap.example");

    nfaToDfa.setEnabled(false);

    showSolveMenu();
    solvemenu.removeAll();
	solvemenu.add(isDone);
	solvemenu.add(showAll);
	solvemenu.addSeparator();
	solvemenu.add(expandOne);
	expandOne.setLabel(EXPAND_STATE_STR);

	showNameLabels.setEnabled(true);
	showNameLabels.setState(true);

    d.showStateLabels = true;
    d.showDfaLabels = true;
    dfa.d.showStateLabels = true;
    dfa.d.showDfaLabels = true;

    a.mode = Machine.NFAtoDFA;
    dfa.mode = Machine.NFAtoDFA;
	}

  /**
   * Makes this window the minimized DFA builder for a finished minimize tree. It links to the
   * tree's source DFA instead of the tree, disables and detaches the tree, seeds a with the
   * minimized states and computes the full minimized DFA into dfa for checking.
   */
  public void setToMinimizeFinal(Environment source) {

  	oldTree = source;
  	setEnvSource((Environment) source.envSource);

	((Environment) source.envSource).setEnvTarget(this);
	source.setEnabled(false);
	source.setEnvSource(null);

  	Desktop desk =  new Desktop(Machine.FSA);
  	dfa = new FSA(desk);

  	((FSA)this.a).putMinimizedStates((TreeMachine)source.a);

  	((FSA)dfa).buildMinimized((TreeMachine)source.a,
  				(FSA)(((Environment)this.envSource).a));

  	updateStatus("Mail any bugs or comments to : bugs@flap.example");

 	minimize.setEnabled(false);
 	showSolveMenu();
    solvemenu.removeAll();
	solvemenu.add(isDone);
	solvemenu.add(showAll);
	solvemenu.addSeparator();
	solvemenu.add(expandOne);
	expandOne.setLabel(EXPAND_STATE_STR);

	showNameLabels.setEnabled(true);
	showNameLabels.setState(true);
    d.showStateLabels = true;
    d.showDfaLabels = true;
    dfa.d.showStateLabels = true;
    dfa.d.showDfaLabels = true;
	this.validate();

	a.mode = Machine.MINIMIZE;
    dfa.mode = Machine.MINIMIZE;

	}

  /**
   * Turns this MTC window into the minimize tree for source: source is linked and disabled, almost
   * every menu item and the input line are switched off, and the Done and Show All buttons appear.
   * startTree returns the number of the state added as a trap state, or -1 when none was needed.
   */
  public void setToMinimizeTree(Environment source) {
	setEnvSource(source);
	source.setEnvTarget(this);

	source.d.showStateLabels = false;
	source.d.showDfaLabels = false;
	source.d.repaint();
	d.showStateLabels = true;
	d.showDfaLabels = true;
	d.showStringLabel = false;

	runmenu.setEnabled(false);
  	optionsmenu.setEnabled(false);
	solvemenu.setEnabled(false);
    helpmenu.setEnabled(true);
    newItem.setEnabled(false);
    openItem.setEnabled(false);
    saveItem.setEnabled(false);
	saveAsItem.setEnabled(false);


	tabularItem.setEnabled(false);

	isMinimizeDone.setVisible(true);
	showAllMinimize.setVisible(true);
	inputField.setVisible(false);
	inputName.setVisible(false);
	int stateNumber = ((TreeMachine)a).startTree(((Environment)this.envSource).a);
	if (stateNumber != -1)
		updateStatus("State q" + stateNumber + " is the implicit trap state.");
	else
  		updateStatus("Mail any bugs or comments to : bugs@flap.example");
	this.validate();
}

  /**
   * Replaces the edited machine with a copy of dfa: FSA for an FSA window, PDA otherwise. The old
   * desktop is hidden, not removed. The NFA source is passed for placement only in modes NFAtoDFA
   * and MINIMIZE, which are set by setToDfa and setToMinimizeFinal.
   */
  public void showDfa () {
  	if (dfa == null)
  	  return;
  	Machine temp = a;

  	if (type == Machine.FSA)

  		a = new FSA((FSA)dfa);
  	else
  		a = new PDA((PDA)dfa);
  	d = a.d;
  	this.add("Center", d);
  	temp.d.setVisible(false);
  	d.setVisible(true);
  	this.validate();
  	a.placeAllStates(temp,
			(a.mode == Machine.MINIMIZE ||
 					a.mode == Machine.NFAtoDFA) ?
 					 (FSA)(((Environment)this.envSource).a) : null);

  	d.repaint();
	// In regular expression mode the Show All handler resets the input line and menu itself, so
	// the label and menu reset here is skipped.
	if (a.mode != Machine.rextoFSA) {
  		if (type == Machine.FSA)
			nfaToDfa.setEnabled(true);
  	d.showDfaLabels = false;
  	d.showStringLabel = false;
  	if (dfa != null) {
  		dfa.d.showDfaLabels = false;
  		dfa.d.showStringLabel = false;
  	}
  	else {
  		a.d.showDfaLabels = false;
  		a.d.showStringLabel = false;
  	}
  	this.hideSolveMenu();
  }
  }

  /**
   * Converts the FSA or PDA to a grammar step by step, showing each batch of rules until the steps
   * run out or the user chooses "Show". The grammar is then simplified and sorted, any renamed
   * symbols are reported, and the result opens in a new grammar window.
   */
  public void showGrammar () {

	Grammar gr;
	Vector  ret;
	if (d.initialState == null) {
		(new OKDialog("\n\nThe machine has no initial state", this, "Grammar error.")).show();
		this.setEnabled(true);
		return;
	}

    try  {
		ToGrammarDialog rulesShow = new ToGrammarDialog();
		// center the dialog on the screen
		 rulesShow.setLocation( (Toolkit.getDefaultToolkit().getScreenSize().width - 
					rulesShow.getSize().width)/2,

			(Toolkit.getDefaultToolkit().getScreenSize().height -
					rulesShow.getSize().height)/2 );
	    ToGrammar toGr;
	    if (type == Machine.FSA)
	    	toGr = new FSAToGrammar(d);
	    else toGr = new PDAToGrammar(d, rulesShow);
	    d.unfocusAll();
	    d.unselectTransitions();

		Vector conversionRules = toGr.stepNext();

		while (conversionRules != null &&
				!conversionRules.isEmpty()) {
			d.repaint();
			rulesShow.setRules(conversionRules);
			String result = rulesShow.findResult();
			d.unfocusAll();
			d.unselectTransitions();
			if (result.equals("Show"))
				conversionRules = null;
			else
				conversionRules = toGr.stepNext();
			}
		rulesShow.setVisible(false);
		rulesShow.dispose();

		gr = new Grammar(toGr.toGramm());

		// simplify returns pairs of an old and a new symbol; a pair {p, q} adds the line "p" will
		// become "q" to the warning below.
		ret = gr.simplify();
		gr.sortRules();
    } catch (BadInputException e) {
    	// An empty message ends the conversion without a dialog, but the desktop is still cleaned
    	// up and the window re-enabled.
    	if (!e.getMessage().equals("")) {
  			TextDialog warningDialog = new OKDialog(e.getMessage(),
  								null, "Grammar conversion error");
  			d.repaint();
  			warningDialog.findResult();
  		}
  		d.unfocusAll();
  		d.unselectTransitions();
  		d.repaint();
  		setEnabled(true);
    	return;
    }
    if (!ret.isEmpty()) {
	  String specialAlphabet = "";
	  Enumeration symbols = ret.elements();
	  while (symbols.hasMoreElements()) {
	  	String [] temp = (String [])symbols.nextElement();
	  	specialAlphabet += "\n\"" + temp[0] + "\" will become \"" + temp[1] + "\"";
	  }
      TextDialog warningDialog = new OKDialog("WARNING: In the grammar, all\n" +
						"terminals are lowercase. The following\n" +
						"modifications will be made to the\n" +
						"resulting alphabet:\n" +
						specialAlphabet, this, "Warning");
      d.unfocusAll();
      d.unselectTransitions();
      d.repaint();
      warningDialog.findResult();
    }
	// The window is re-enabled before the grammar window opens, so the user can go on editing the
	// machine.
	this.setEnabled(true);

    // show the resulting grammar in a new grammar window

	GrammarInputWindow gwin = (GrammarInputWindow)
		mainmenu.createEnvironment(Machine.GRA, NO_FILE_NAME);

	gwin.setLocation( (Toolkit.getDefaultToolkit().getScreenSize().width - gwin.getSize().width)/2,

	(Toolkit.getDefaultToolkit().getScreenSize().height - gwin.getSize().height)/2 );

	gwin.show();

	d.showStringLabel = false;
  	showNameLabels.setState(true);
	gwin.displayGrammar(gr);
	}

  /**
   * Reports a malformed machine as an error; otherwise the nondeterministic states stay
   * highlighted while the message is open and are unfocused once it closes.
   */
  public void showNondets() {
  	String result = a.checkMachine();
  	boolean nondet = true;

  	if (result != null)
		(new OKDialog(result, this, strType() + " Error")).findResult();
	else {
		nondet = a.showNondets();

		if (nondet) {
			a.d.repaint();
			(new OKDialog("\nThe nondeterministic states\nare highlighted.",
							this, strType() + " Message")).findResult();
			a.d.unfocusAll();
			a.d.repaint();
		}
		else
			(new OKDialog(AUTOMATON_IS_DETER_STR, this, strType() + " Message")).findResult();
	}
	setEnabled(true);
  }

  /**
   * The menu is enabled before being added, since setEnabled(false) during a running action may
   * have left it disabled.
   */
  public void showSolveMenu() {
    MenuBar menuBar = this.getMenuBar();
  	if (menuBar != null) {
		solvemenu.setEnabled(true);
    	menuBar.add(solvemenu);
  	}
}

  /**
   * Unreachable states stay highlighted while the dialog is open and are unfocused when it closes.
   */
  public void showUnreachables() {
  	TextDialog myResult = new OKDialog(a.showUnreachables(),
  							this, "Unreachable States.");
  	d.repaint();
  	myResult.findResult();

  	d.unfocusAll();
  	d.repaint();
  	setEnabled(true);
  	}

  	/**
  	 * Disables the window and runs the named method of this object through a FunctionThread.
  	 * getMethod finds only public methods with no parameters, so every name passed here must be
  	 * such a method. The called method must re-enable the window itself, as fastRun, checkDone and
  	 * minimize do.
  	 */
  	public void startThread(String func) {
  		wasEnabled = this.isEnabled();

  		this.setEnabled(false);

		try {
			Class target = this.getClass();
			new FunctionThread(
					target.getMethod(func),
					this, new Object[0]).start();
		} catch (NoSuchMethodException e) {
			System.out.println("no " + func + " method found.");
		}

	}

  /**
   * Asks about an incomplete machine first, then checks its structure; a valid machine opens the
   * step-run window, and this window stays disabled on that path.
   */
  public void stepRun() {

  	String [] stepRunRespond = {"Yes", "No"};
  	String result;


    if (!checkBuildDone())
		  	  if (new TextDialog("\nThe machine is not completed.\n Do you want to continue?",
		  	  		stepRunRespond,
		  	  		strType() + " Step Run Warning").findResult().equals("No"))
		  	  {
		  		setEnabled(true);
		  		return;
		  	   }

		result = a.checkMachine();

    String str = inputField.getText();

    if (result == null) {
    	this.setEnabled(false);
    	if (type == Machine.TM2)
			str += " | " + inputField2.getText();
		a.setInput(str);
		a.init();
		// Switches the desktop into its running appearance before the step-run window opens.
		d.changeAspect(true);
    	Window runWindow =
    		new UpperWindow(strType() + " Step Run", this);
    	runWindow.pack();
    	runWindow.show();
    } else {
    	(new OKDialog(result, this, strType() + " Error")).findResult();
    	setEnabled(true);
    }
  }

  /**
   * Also used as the file extension. The minimize tree gives an empty string.
   */
  protected String strType() {
  	String name = "";

  	switch (type) {
		case Machine.FSA: name = "FA"; break;
		case Machine.PDA: name = "PDA"; break;
		case Machine.TM1: name = "TM"; break;
		case Machine.TM2: name = "TTM"; break;
  	}
  	return name;
  }

  /**
   * Make sure the current machine is saved or does not need to be saved.
   * Ask the user what to do if this is not the case.
   */
  public boolean testSavedAndProceed() {
  	if (isApplet)
  	  return true;

	String msge;

	if (envTarget != null)
		if (!(envTarget.testSavedAndProceed()))
			return false;

	if (a.d.modified) {
	  msge = (new TextDialog("\nThe current machine is not saved.\n" +
	  					 	 "          Do you want to save?",
	  				 SAVE_BUTTONS, strType() + " Warning")).findResult();

	  if (SAVE_STRING.equals(msge)) {
		if(!save())
			return false;
	  } else if (CANCEL_STRING.equals(msge)) {
		return false;
	  }
	}
	return true;
  }

  /**
   * Runs on the calling thread rather than through startThread, so it neither disables nor
   * re-enables the window. States are relabelled first, and the dialog that performs the
   * conversion is centered on the screen.
   */
  public void to_RegularExp(){

   if (d.initialState == null)
	{
	(new OKDialog("\n\nThe machine has no initial state", this, "Regular Expression error.")).show();
	return;
	}

  	try  {
  		relabel();
  		FSAtoRegExpAskDialog rd = new FSAtoRegExpAskDialog(mainmenu, d);
	    rd.setLocation( (Toolkit.getDefaultToolkit().getScreenSize().width -
					 rd.getSize().width)/2,
			(Toolkit.getDefaultToolkit().getScreenSize().height -
					rd.getSize().height)/2 );
  		rd.show();
  	} catch (BadInputException e) {
		OKDialog warningDialog = new OKDialog(e.getMessage(), this,
										"Regular Expression error.");
		warningDialog.show();
	}
	}

  /**
   * Opens an NFA to DFA builder only for a nondeterministic machine; a deterministic result or a
   * checkMachine error is shown as a message and nothing else happens. Multi-letter labels must be
   * split first, after which the user chooses the command again.
   */
  public void to_dfa () {
	String result = checkDeterministic();

	if (!result.equals(AUTOMATON_IS_NON_DETER_STR)) {
		(new OKDialog(result, this, strType() + " Message")).findResult();
		this.setEnabled(true);
		return;
	}
	if (checkMultiLetterLabels()) {
  		TextDialog breakupDialog= new TextDialog(LABEL_WARNING_STR,
  								MainMenu.OK_CANCEL_STR,
  								strType() + " Warning");
		if ((breakupDialog.findResult()).equals("Ok")) {
			breakupMultipleLabels();
		}
		this.setEnabled(true);
		return;
	}

  	Environment env = new Environment(Machine.FSA, NO_FILE_NAME, this.mainmenu,
  										this.isApplet);

  	env.setToDfa(this);
  	env.pack();
  	env.setVisible(true);

	setEnabled(true);
}

  /* Updates the window title and clears the status line */
  public void updateStatus() {

  	String typeArg = "";

  	// For an FSA the title depends on the window's role: NFA-to-DFA builder when it has a source,
  	// minimize builder when it also has an old tree, and regular-expression builder when a parser
  	// is set.
  	if (type == Machine.FSA)
  		if (envSource != null)
			if (oldTree == null)
				typeArg = "NFA to DFA builder";
			else
				typeArg = "Minimize Builder";
		else if (this.regexpconv != null)
			typeArg = "Regular Expression to FSA builder";
		else
			typeArg = "Finite State Automaton";
	else if (type == Machine.PDA)
		typeArg = "Pushdown Automaton";
	else if (type == Machine.TM1)
		typeArg = "One-Tape Turing Machine";
	else if (type == Machine.TM2)
		typeArg = "Two-Tape Turing Machine";
	else typeArg = "Minimize Tree builder";
    String arg2 = a.d.modified ? "(modified)" : "";

	setTitle(typeArg + ": " + this.fileName + " " + arg2);
	statusLine.setText("");
  }

  /**
   * Always returns 0; the message is set after updateStatus has cleared the status line, so it is
   * the line's only text.
   */
  public int updateStatus(String msg) {
    updateStatus();
    statusLine.setText(msg);
    return 0;
  }

  public void windowActivated (WindowEvent e) { }

  public void windowClosed (WindowEvent e) { }

  /**
   * Closing through the window frame goes through quit on a worker thread, so unsaved changes are
   * asked about just as with the Close item.
   */
  public void windowClosing (WindowEvent e) {
  	startThread("quit");
  }

  public void windowDeactivated (WindowEvent e) { }

  public void windowDeiconified (WindowEvent e) { }

  public void windowIconified (WindowEvent e) { }

  public void windowOpened (WindowEvent e) { }

}
