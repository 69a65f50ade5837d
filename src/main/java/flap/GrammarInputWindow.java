/*
 * Edits a grammar as typed rules and converts it into automata for the user to finish. The text
 * area holds the rules. Enter, Save and every conversion re-read that text through read and store
 * the result in grammar, which the canvas paints. Opening a file puts the file's grammar into the
 * text area as text and parses that text again. Conversions build a complete answer machine with
 * toPDA or toFSA. They then open an exercise window whose desktop copies the answer's but has no
 * transitions, and keep that window in targets until removeFromTargets drops it.
 */
package flap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The grammar window: rules typed one per line ("S -> aSb", "S -> " for lambda), the grammar drawn
 * beside them, and its conversions to automata.
 */
public class GrammarInputWindow extends SourceWindow implements ActionListener {
  public static final String EXTENSION = "grm";
  /**
   * These strings are both the menu labels and the action commands that actionPerformed compares,
   * so changing one changes both.
   */
  static final String CFG_TO_PDA = "CFG to PDA", CFG_TO_PDA_LR = "CFG to PDA (LR)",
      GNF_TO_PDA = "GNF to PDA", REG_TO_FSA = "Regular grammar to FSA", ENTER = "Enter grammar";

  TextArea rules = new TextArea(14, 28);
  Grammar grammar;
  /**
   * Exercise environments opened by convert.
   */
  Vector targets = new Vector();
  Canvas view = new Canvas() {
    public void paint(Graphics g) {
      if (grammar != null) {
        grammar.draw(g);
        Point size = grammar.bestSize();
        // When either dimension is short, both are set to the grammar's size, which can also
        // shrink the other one: a preferred 200x200 with bestSize (350,150) becomes 350x150, and
        // the next paint then changes nothing.
        if (getPreferredSize().width < size.x || getPreferredSize().height < size.y) {
          setPreferredSize(new Dimension(size.x, size.y));
          invalidate();
          getParent().validate();
        }
      }
    }
  };

  public GrammarInputWindow(String fileName, MainMenu mm, boolean isApplet) {
    super(mm, isApplet);
    Panel left = new Panel(new BorderLayout());
    left.add("North", new Label("Rules, one per line (S -> aSb):"));
    left.add("Center", rules);
    Button enter = new Button(ENTER);
    enter.addActionListener(this);
    left.add("South", enter);
    add("West", left);
    ScrollPane pane = new ScrollPane();
    view.setPreferredSize(new Dimension(200, 200));
    view.setBackground(java.awt.Color.white);
    pane.add(view);
    add("Center", pane);
    putMenuBar();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        quit();
      }
    });
    setIconImage(Params._img_icon);
    updateTitle();
    // A failed open only shows a dialog, so the window still appears, empty, under the given name.
    if (!fileName.equals(NO_FILE_NAME)) {
      try {
        open(fileName.endsWith("." + EXTENSION) ? fileName : fileName + "." + EXTENSION);
      }
      catch (Exception e) {
        new OKDialog("Could not open file\n" + fileName + "\n" + e.getMessage(), this, "Grammar").show();
      }
    }
  }

  public Dimension getPreferredSize() {
    // Full editor width and three quarters of the editor height.
    return new Dimension(Params._e_width, Params._e_height * 3 / 4);
  }

  void putMenuBar() {
    MenuBar bar = new MenuBar();
    bar.setFont(Params._m_font);
    Menu menu = new Menu("File");
    // In applet mode every File item but New and Close is disabled; Quit is sent to the main
    // menu's listener, not to this window.
    add(menu, "New", 'n', true);
    add(menu, "Open...", 'o', !isApplet);
    add(menu, "Save", 's', !isApplet);
    add(menu, "Save as...", (char) 0, !isApplet);
    menu.addSeparator();
    add(menu, STR_CLOSE, 'c', true);
    MenuItem quit = new MenuItem(STR_QUIT, new MenuShortcut('q'));
    quit.setEnabled(!isApplet);
    quit.addActionListener(mainmenu);
    menu.add(quit);
    bar.add(menu);
    menu = new Menu("Convert");
    add(menu, CFG_TO_PDA, (char) 0, true);
    add(menu, CFG_TO_PDA_LR, (char) 0, true);
    add(menu, GNF_TO_PDA, (char) 0, true);
    add(menu, REG_TO_FSA, (char) 0, true);
    bar.add(menu);
    menu = new Menu("Help");
    add(menu, "About...", (char) 0, true);
    add(menu, "Help HTML", (char) 0, true);
    add(menu, "Help Text", (char) 0, true);
    bar.setHelpMenu(menu);
    setMenuBar(bar);
  }

  void add(Menu menu, String label, char shortcut, boolean enabled) {
    // A shortcut of 0 means the item has no key shortcut.
    MenuItem item = shortcut == 0 ? new MenuItem(label) : new MenuItem(label, new MenuShortcut(shortcut));
    item.setEnabled(enabled);
    item.addActionListener(this);
    menu.add(item);
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // A command matched by no branch, such as each Help item, falls through to help.
    if (ENTER.equals(cmd))
      parse();
    else if ("New".equals(cmd)) {
      rules.setText("");
      grammar = null;
      fileName = NO_FILE_NAME;
      updateTitle();
      view.repaint();
    }
    else if ("Open...".equals(cmd)) {
      // choose returns null when the dialog is cancelled, and then nothing is opened.
      String name = choose(FileDialog.LOAD);
      try {
        if (name != null)
          open(name);
      }
      catch (Exception ex) {
        new OKDialog("Could not open the grammar.\n" + ex.getMessage(), this, "Open Error").show();
      }
    }
    else if ("Save".equals(cmd))
      save(NO_FILE_NAME.equals(fileName) ? choose(FileDialog.SAVE) : fileName);
    else if ("Save as...".equals(cmd))
      save(choose(FileDialog.SAVE));
    else if (STR_CLOSE.equals(cmd))
      quit();
    else if (CFG_TO_PDA.equals(cmd))
      convert(Machine.CFGtoPDA);
    else if (CFG_TO_PDA_LR.equals(cmd))
      convert(Machine.CFGtoPDALR);
    else if (GNF_TO_PDA.equals(cmd))
      convert(Machine.GNFtoPDA);
    else if (REG_TO_FSA.equals(cmd))
      convert(Machine.regtoFSA);
    else
      help(cmd);
  }

  String choose(int mode) {
    // currentDir carries the last used directory from one dialog to the next.
    FileDialog chooser = new FileDialog(this, (mode == FileDialog.LOAD ? "Open" : "Save") + " grammar", mode);
    if (currentDir != null)
      chooser.setDirectory(currentDir);
    chooser.setVisible(true);
    if (chooser.getFile() == null)
      return null;
    currentDir = chooser.getDirectory();
    String name = chooser.getDirectory() + chooser.getFile();
    // Picking "g1" in "/tmp/" returns "/tmp/g1.grm"; a name already ending in ".grm" is kept as it
    // is.
    return name.endsWith("." + EXTENSION) ? name : name + "." + EXTENSION;
  }

  public void open(String name) throws IOException, BadInputException {
    Grammar g = new GrammarFileRead().read(name);
    // The grammar shown is the one re-read from this text by parse, so its start becomes the left
    // side of the first rule in g's text.
    rules.setText(g.toString());
    fileName = name;
    updateTitle();
    parse();
  }

  void save(String name) {
    // Both a cancelled dialog and unreadable rules abort the save; parse has already explained the
    // error.
    if (name == null || parse() == null)
      return;
    try {
      String text = grammar.toSaveString();
      FileWriter out = new FileWriter(name);
      out.write(text);
      out.close();
      // The window takes the new name only after the write has succeeded.
      fileName = name;
      updateTitle();
    }
    catch (Exception e) {
      new OKDialog("Grammar not saved.\n" + e.getMessage(), this, "Save Error").show();
    }
  }

  void updateTitle() {
    setTitle("Grammar: " + fileName);
  }

  /** Reads the typed rules as a grammar file is read; its start is the first rule's left side. */
  static Grammar read(String text) throws BadInputException {
    Grammar g;
    try {
      g = new GrammarFileRead().read(new BufferedReader(new StringReader(text)));
    }
    catch (IOException e) {
      // Read errors are rethrown as BadInputException so that callers handle a single exception
      // type.
      throw new BadInputException(e.getMessage());
    }
    if (g.getRules().isEmpty())
      throw new BadInputException("\n\nThe grammar has no rules.");
    // With "S -> aSb" as the first line, the start is S even when other variables come first on
    // later lines.
    g.setStart(new Variable(((Rule) g.getRules().elementAt(0)).getLeftHand().getContents()));
    return g;
  }

  /** The typed grammar, drawn; null after showing why it cannot be read. */
  Grammar parse() {
    try {
      grammar = read(rules.getText());
    }
    catch (BadInputException e) {
      // On failure the canvas is cleared, since paint draws nothing for a null grammar.
      grammar = null;
      new OKDialog(e.getMessage(), this, "Grammar Error").show();
    }
    view.repaint();
    return grammar;
  }

  /** Shows a grammar converted from an automaton. */
  public void displayGrammar(Grammar g) {
    // No parse happens here, so the start g carries is kept until the text is next parsed.
    grammar = g;
    rules.setText(g.toString());
    view.repaint();
  }

  public void removeFromTargets(Environment env) {
    targets.removeElement(env);
  }

  /**
   * Opens the exercise window of a conversion: the user's machine starts with the answer's states
   * and no transitions.
   */
  void convert(int mode) {
    Grammar g = parse();
    if (g == null)
      return;
    Machine answer;
    try {
      // Right-linear grammars become an FSA; every other mode builds a PDA.
      answer = mode == Machine.regtoFSA ? toFSA(g) : toPDA(g, mode);
    }
    catch (BadInputException e) {
      new OKDialog(e.getMessage(), this, "Conversion Error").show();
      return;
    }
    Environment env = (Environment) mainmenu.createEnvironment(answer.type, NO_FILE_NAME);
    // The user's desktop copies the answer's states and positions; its transitions are emptied so
    // the user must draw them.
    Desktop mine = new Desktop(answer.d);
    mine.theTransitions.removeAllElements();
    // The environment's old desktop must be removed before the new one is added, or both would sit
    // in the window.
    env.remove(env.d);
    env.d = mine;
    env.add("Center", mine);
    env.setMachine(mine);
    env.envSource = this;
    // The complete answer is kept on the environment for checking the user's machine.
    env.dfa = answer;
    env.a.mode = mode;
    env.showSolveMenu();
    if (answer instanceof PDA) {
      ((PDA) env.a).acceptanceType = ((PDA) answer).acceptanceType;
      env.acceptanceChoice.select(((PDA) answer).acceptanceType);
      ((Menu) env.expandOne.getParent()).remove(env.expandOne);
    }
    else
      env.showNameLabels.setState(true);
    targets.addElement(env);
    env.updateStatus();
    env.validate();
    env.setVisible(true);
  }

  /** The PDA of a conversion; a GNF conversion refuses a grammar not in that form. */
  static PDA toPDA(Grammar g, int mode) throws BadInputException {
    PDA pda = new PDA(new Desktop(Machine.PDA));
    pda.mode = mode;
    Desktop d = pda.d;
    State q0 = d.addState(80, 150), q1 = d.addState(220, 150), q2 = d.addState(360, 150);
    d.initialState = q0;
    q2.isFinal = true;
    // Each rule becomes a loop on a state, so that state gets the larger loop size here.
    q1.loopSize = 2 * Params._t_distance;
    String start = g.getStart().getContents();
    for (Enumeration e = g.getRules().elements(); e.hasMoreElements();) {
      Rule r = (Rule) e.nextElement();
      String right = rightSide(r), left = r.getLeftHand().getContents();
      // CFG to PDA replaces a variable on the stack top with its right side: "S -> aSb" gives ",
      // S; aSb" on q1.
      if (mode == Machine.CFGtoPDA)
        d.addTransition(q1, q1).label = ", " + left + "; " + right;
      else if (mode == Machine.CFGtoPDALR)
        d.addTransition(q0, q0).label = ", " + new StringBuffer(right).reverse() + "; " + left;
      else if (r.getRightHand().isEmpty() || !(r.getRightHand().elementAt(0) instanceof Terminal)
          || !isGnf(r))
        throw new BadInputException("The grammar is not in Greibach normal form:\nthe rule \"" + r
            + "\" is not a terminal\nfollowed by variables only.");
      else
        d.addTransition(q1, q1).label = right.charAt(0) + ", " + left + "; " + right.substring(1);
    }
    // The mode test in the loop condition means GNF adds no terminal transitions.
    for (Enumeration e = g.findAllTerminals().elements(); mode != Machine.GNFtoPDA && e.hasMoreElements();) {
      String a = ((Terminal) e.nextElement()).getContents();
      if (mode == Machine.CFGtoPDA)
        d.addTransition(q1, q1).label = a + ", " + a + "; ";
      else
        d.addTransition(q0, q0).label = a + ", ; " + a;
    }
    if (mode == Machine.CFGtoPDALR) {
      q0.loopSize = 2 * Params._t_distance;
      // After the reductions leave the start symbol on Z, it is popped.
      d.addTransition(q0, q1).label = ", " + start + "; ";
      d.addTransition(q1, q2).label = ", Z; Z";
    }
    else {
      // Pushes the start symbol above Z; q1 to q2 then accepts at the bottom marker.
      d.addTransition(q0, q1).label = ", Z; " + start + "Z";
      d.addTransition(q1, q2).label = ", Z; Z";
    }
    return pda;
  }

  /**
   * Checks only positions after the first symbol; toPDA checks the first symbol and rejects an
   * empty right side before calling this.
   */
  static boolean isGnf(Rule r) {
    for (int i = 1; i < r.getRightHand().size(); i++)
      if (!(r.getRightHand().elementAt(i) instanceof Variable))
        return false;
    return true;
  }

  /**
   * Joins the contents of the symbols without separators, so a, S, b give "aSb".
   */
  static String rightSide(Rule r) {
    StringBuffer b = new StringBuffer();
    for (Enumeration e = r.getRightHand().elements(); e.hasMoreElements();)
      b.append(((GrammarRightHandToken) e.nextElement()).getContents());
    return b.toString();
  }

  /**
   * The FSA of a right-linear grammar: a state per variable, labelled with it, and one final state
   * with an empty label.
   */
  static FSA toFSA(Grammar g) throws BadInputException {
    FSA fsa = new FSA(new Desktop(Machine.FSA));
    fsa.mode = Machine.regtoFSA;
    Desktop d = fsa.d;
    // Variable states are added before any other state, which stateOf relies on.
    d.showStateLabels = d.showStringLabel = true;
    Vector variables = g.findAllVariables();
    for (Enumeration e = variables.elements(); e.hasMoreElements();) {
      State s = d.addState(0, 0);
      s.label = ((Variable) e.nextElement()).getContents();
      d.placeState(s, d.theStates);
      if (s.label.equals(g.getStart().getContents()))
        d.initialState = s;
    }
    State fin = null;
    for (Enumeration e = g.getRules().elements(); e.hasMoreElements();) {
      Rule r = (Rule) e.nextElement();
      Vector right = r.getRightHand();
      // The label starts empty, so "A -> B" gives an empty-labelled transition from A to B.
      String x = "";
      State to = null;
      // A terminal adds to the label; a variable is accepted only as the last symbol and becomes
      // the target; anything else refuses the grammar.
      for (int i = 0; i < right.size(); i++) {
        GrammarRightHandToken t = (GrammarRightHandToken) right.elementAt(i);
        if (t instanceof Terminal)
          x += t.getContents();
        else if (t instanceof Variable && i == right.size() - 1)
          to = stateOf(d, variables, t.getContents());
        else
          throw new BadInputException("The grammar is not right-linear:\nthe rule \"" + r
              + "\" has a variable\nthat is not at its end.");
      }
      // Rules with no variable all go to one final state, made on first need: "A -> ab" gives A to
      // final labelled "ab".
      if (to == null) {
        if (fin == null) {
          fin = d.addState(0, 0);
          fin.isFinal = true;
          d.placeState(fin, d.theStates);
        }
        to = fin;
      }
      State from = stateOf(d, variables, r.getLeftHand().getContents());
      d.addTransition(from, to).label = x;
      // Each further loop on the same state adds a distance to its loop size.
      if (from == to)
        from.loopSize += Params._t_distance;
    }
    return fsa;
  }

  /** The state of the named variable: states were added in the order of the variables. */
  static State stateOf(Desktop d, Vector variables, String name) {
    // Index i in theStates is the state of variable i; this holds because those states were added
    // first, in that order. An unknown name gives null.
    for (int i = 0; i < variables.size(); i++)
      if (((Variable) variables.elementAt(i)).getContents().equals(name))
        return (State) d.theStates.elementAt(i);
    return null;
  }
}
