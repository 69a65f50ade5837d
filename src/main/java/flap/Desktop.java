/*
 * Holds a machine's states and transitions in two Vectors, and draws and edits them on an AWT
 * canvas. A mouse press records the state under the pointer. A drag then either moves that state
 * or, in linking mode, draws a rubber line. A release either finishes the link or treats an
 * unmoved press as a click, which selects a label, adds a state or opens the popup menu. Every
 * mouse, menu or key edit first calls saveUndo, which keeps a deep copy made by the copy
 * constructor. paint rebuilds labelBoxes on each repaint, and transition hit tests use those
 * boxes, so while running is set all editing handlers return early.
 */
package flap;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The drawing area of a machine window: its states and transitions, drawn and edited with the
 * mouse and keyboard.
 * <ul>
 * <li>Click on empty space: add a state. Drag a state: move it.</li>
 * <li>Drag from a state to another (or back to itself) with the right button, or with Shift held:
 * add a transition; it is selected, so typing writes its label.</li>
 * <li>Right click on a state: Initial, Final, Delete. Right click on a transition's label:
 * Delete.</li>
 * <li>Click on a transition's label, or on a state's label box, to select it; typing edits it,
 * Backspace erases, Enter ends; the Delete key removes the selected transition.</li>
 * </ul>
 */
public class Desktop extends Canvas implements MouseListener, MouseMotionListener, KeyListener,
    ActionListener {

  /**
   * HIGHLIGHT fills a state whose highlight is 1, and RUNNING_BACK is the background that
   * changeAspect sets while a run is shown.
   */
  static final Color STATE_COLOR = new Color(255, 255, 210), HIGHLIGHT = Color.yellow,
      RUNNING_BACK = new Color(225, 235, 255);
  /**
   * actionPerformed compares the menu's action command against these strings; an AWT MenuItem with
   * no command set reports its label, so the labels double as commands.
   */
  static final String INITIAL_STR = "Initial", FINAL_STR = "Final", DELETE_STR = "Delete";

  /**
   * Compared with Machine.FSA and Machine.MTC when splitting or-lists and when choosing how to
   * draw an empty label.
   */
  public int type;
  public Vector theStates = new Vector();
  public Vector theTransitions = new Vector();
  /**
   * selectedState is the state whose label box is selected for typing; it and selectedTransition
   * are kept so that at most one of them is set by a click.
   */
  public State initialState, selectedState;
  public Transition selectedTransition;
  /**
   * currentId is the id the next added state receives; relabel resets it to the number of states.
   */
  public int currentId, currentCheckMark;
  /**
   * autoRelabel makes removeState renumber the remaining states, and modified is set by every
   * saveUndo.
   */
  public boolean showStateLabels, showDfaLabels, showStringLabel, autoRelabel, modified;
  /**
   * undoDesktop holds a single snapshot; undoItem is the menu entry whose label saveUndo sets.
   */
  public Desktop undoDesktop;
  public MenuItem undoItem;

  /**
   * moved becomes true only once a drag passes 3 pixels, and linking marks a press that started a
   * new transition rather than a move.
   */
  boolean running, moved, linking;
  State pressed, popupState;
  Transition popupTransition;
  /**
   * The press point, replaced by the latest drag point; paint uses it as the loose end of the
   * rubber line.
   */
  Point mouse;
  PopupMenu popup = new PopupMenu();
  /**
   * Maps each drawn Transition to the Rectangle of its label, as placed by the last paint.
   */
  Hashtable labelBoxes = new Hashtable();

  public Desktop(int type) {
    this.type = type;
    setBackground(Color.white);
    addMouseListener(this);
    addMouseMotionListener(this);
    addKeyListener(this);
    // Attaching the popup to the canvas lets click show it at the pointer.
    add(popup);
  }

  /** A deep copy keeping ids, the initial state, labels and flags. */
  public Desktop(Desktop d) {
    // Starts from a fresh canvas of the same type, with its own listeners and popup.
    this(d.type);
    // Maps each original state to its copy, so that the copied transitions join copied states and
    // not the originals.
    Hashtable map = new Hashtable();
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      State c = new State(s);
      map.put(s, c);
      theStates.addElement(c);
    }
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      Transition c = new Transition((State) map.get(t.from), (State) map.get(t.to));
      c.label = t.label;
      c.highlight = t.highlight;
      theTransitions.addElement(c);
    }
    // The copy's initial state is found by id, which relies on the copied states keeping their
    // ids.
    if (d.initialState != null)
      initialState = getStateWithId(d.initialState.id);
    currentId = d.currentId;
    currentCheckMark = d.currentCheckMark;
    showStateLabels = d.showStateLabels;
    showDfaLabels = d.showDfaLabels;
    showStringLabel = d.showStringLabel;
    autoRelabel = d.autoRelabel;
    modified = d.modified;
    // The MenuItem itself is shared. undoDesktop is left null, so a snapshot carries no undo chain
    // of its own and only one level of undo exists.
    undoItem = d.undoItem;
  }

  // ////////////////////////////////////////////////////////////// model

  public State addState(int x, int y) {
    // For example, with currentId 3 the new state is q3 and currentId becomes 4.
    State s = new State();
    s.id = currentId++;
    s.p = new Point(x, y);
    theStates.addElement(s);
    return s;
  }

  /** Both ends are looked up by id, since callers may hold copies of the states. */
  public Transition addTransition(State from, State to) {
    Transition t = new Transition(resolve(from), resolve(to));
    theTransitions.addElement(t);
    return t;
  }

  /**
   * Falls back to the given object when no stored state has its id, so a state unknown to this
   * desktop is used as it is.
   */
  State resolve(State s) {
    State r = getStateWithId(s.id);
    return r == null ? s : r;
  }

  public void removeState(State s) {
    // Resolving first makes the identity tests below compare against the stored object.
    s = resolve(s);
    // Goes backwards because removeTransition deletes from this same Vector; a forward index would
    // skip the element that follows each removal.
    for (int i = theTransitions.size() - 1; i >= 0; i--) {
      Transition t = (Transition) theTransitions.elementAt(i);
      if (t.from == s || t.to == s)
        removeTransition(t);
    }
    theStates.removeElement(s);
    if (initialState == s)
      initialState = null;
    if (selectedState == s)
      selectedState = null;
    if (autoRelabel)
      relabel();
  }

  public void removeTransition(Transition t) {
    theTransitions.removeElement(t);
    // Clearing the selection keeps later key presses from editing a transition that is no longer
    // drawn.
    if (selectedTransition == t)
      selectedTransition = null;
  }

  public State getStateWithId(int id) {
    for (Enumeration e = theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      // Returns the first state with that id.
      if (s.id == id)
        return s;
    }
    return null;
  }

  /**
   * Fills s.transitions with the transitions leaving s. With split on an FSA, a transition with an
   * or-list gives one transition per alternative.
   */
  public void setTransitions(State s, boolean split) {
    // The list is rebuilt from scratch on each call, so earlier contents are dropped.
    s.transitions = new Vector();
    for (Enumeration e = theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      if (t.from != s)
        continue;
      Vector alternatives = t.tokenizeOrList();
      // The transition is kept whole unless splitting is asked for, the machine is an FSA and the
      // label has more than one alternative.
      if (!split || type != Machine.FSA || alternatives.size() == 1) {
        s.transitions.addElement(t);
        continue;
      }
      for (Enumeration a = alternatives.elements(); a.hasMoreElements();) {
        // Each alternative becomes a new Transition with the same ends. These are not added to
        // theTransitions, so paint never draws them.
        Transition one = new Transition(t.from, t.to);
        one.label = (String) a.nextElement();
        s.transitions.addElement(one);
      }
    }
  }

  public void setAllStateLists(Desktop other) {
    for (Enumeration e = theStates.elements(); e.hasMoreElements();)
      ((State) e.nextElement()).labelToStateList(other);
  }

  /** Puts s on the first free spot of a grid, clear of the placed states. */
  public void placeState(State s, Vector placed) {
    // Cells are 4 radii apart, with at least 3 columns. With r = 20 and a width of 500, step is 80
    // and columns is (500 - 40) / 80 = 5, so cell 7 lies at x = 50 + 2 * 80 = 210, y = 70 + 80 =
    // 150.
    int r = Params._s_radius, step = 4 * r;
    int width = getSize().width > 0 ? getSize().width : Params._e_width;
    int columns = Math.max(3, (width - 2 * r) / step);
    // Tries cells in row order with no upper bound and stops at the first one that is free.
    for (int i = 0;; i++) {
      int x = 2 * r + 10 + (i % columns) * step, y = 2 * r + 30 + (i / columns) * step;
      boolean free = true;
      for (Enumeration e = placed.elements(); e.hasMoreElements() && free;) {
        State o = (State) e.nextElement();
        // A cell is free only if it lies at least one step from every placed state; s itself is
        // skipped so that it never blocks its own spot.
        free = o == s || o.p.distance(x, y) >= step;
      }
      if (free) {
        s.p = new Point(x, y);
        return;
      }
    }
  }

  /** Renumbers the states 0..n-1 in the order of their ids. */
  public void relabel() {
    Vector sorted = new VectorArray(theStates);
    Sorting.sort(sorted, new State());
    // Ids are rewritten by position in the sorted order. For example, ids 0, 2 and 5 become 0, 1
    // and 2, and currentId becomes 3.
    for (int i = 0; i < sorted.size(); i++)
      ((State) sorted.elementAt(i)).id = i;
    currentId = sorted.size();
    repaint();
  }

  public void unfocusAll() {
    for (Enumeration e = theStates.elements(); e.hasMoreElements();)
      ((State) e.nextElement()).highlight = 0;
  }

  public void unselectTransitions() {
    for (Enumeration e = theTransitions.elements(); e.hasMoreElements();)
      ((Transition) e.nextElement()).highlight = 0;
    // Besides clearing every highlight, this also drops the selection used by typing.
    selectedTransition = null;
  }

  public void unmarkAllStates() {
    for (Enumeration e = theStates.elements(); e.hasMoreElements();)
      ((State) e.nextElement()).checkMark = 0;
  }

  /** The machine as a plain-text table. */
  public String toTabular() {
    StringBuffer b = new StringBuffer("States:");
    // Final states are collected in the same pass as the state list and appended after the initial
    // state line.
    StringBuffer finals = new StringBuffer();
    for (Enumeration e = theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      b.append(" q").append(s.id);
      if (s.label.trim().length() > 0)
        b.append(" [").append(s.label).append(']');
      if (s.isFinal)
        finals.append(" q").append(s.id);
    }
    b.append("\nInitial state: ").append(initialState == null ? "none" : "q" + initialState.id);
    b.append("\nFinal states:").append(finals).append("\n\nTransitions:\n");
    for (Enumeration e = theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      // Each transition becomes a tab-separated line of source, target and label, with an empty or
      // blank label written as lambda.
      b.append("q").append(t.from.id).append("\tq").append(t.to.id).append('\t')
          .append(t.label.trim().length() == 0 ? "lambda" : t.label).append('\n');
    }
    return b.toString();
  }

  /** The running look of a step run, and back. Editing is off while running. */
  public void changeAspect(boolean running) {
    this.running = running;
    // Selections are cleared so that typing during a run edits nothing.
    selectedState = null;
    selectedTransition = null;
    setBackground(running ? RUNNING_BACK : Color.white);
    repaint();
  }

  /** Keeps a copy of this desktop for Undo, before an edit. */
  void saveUndo() {
    // Taken before the edit is applied, so the copy holds the previous machine; each call replaces
    // the earlier snapshot.
    undoDesktop = new Desktop(this);
    if (undoItem != null)
      undoItem.setLabel("Undo");
    modified = true;
  }

  /** The window's own mouse and key listeners follow the edits made here. */
  public void addNotify() {
    // addNotify runs when the component gets its peer. Removing before adding keeps the
    // Environment from being registered twice if it runs again.
    super.addNotify();
    Container parent = getParent();
    if (parent instanceof Environment) {
      removeMouseListener((Environment) parent);
      addMouseListener((Environment) parent);
      removeKeyListener((Environment) parent);
      addKeyListener((Environment) parent);
    }
  }

  public Dimension getPreferredSize() {
    // At least 400 by 300, widened so that each state plus 3 radii fits inside.
    int w = 400, h = 300;
    for (Enumeration e = theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      w = Math.max(w, s.p.x + 3 * Params._s_radius);
      h = Math.max(h, s.p.y + 3 * Params._s_radius);
    }
    return new Dimension(w, h);
  }

  // ////////////////////////////////////////////////////////////// drawing

  public void paint(Graphics g) {
    FontMetrics fm = g.getFontMetrics();
    int r = Params._s_radius;
    // Cleared so that boxes of removed transitions go away. Transitions are drawn before states,
    // so the circles cover the line ends.
    labelBoxes.clear();
    for (Enumeration e = theTransitions.elements(); e.hasMoreElements();)
      paintTransition(g, fm, (Transition) e.nextElement(), r);
    // The rubber line appears only after a link drag has passed the move threshold.
    if (linking && moved && pressed != null && mouse != null) {
      g.setColor(Color.gray);
      g.drawLine(pressed.p.x, pressed.p.y, mouse.x, mouse.y);
    }
    for (Enumeration e = theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      int x = s.p.x, y = s.p.y;
      g.setColor(s.highlight == 1 ? HIGHLIGHT : STATE_COLOR);
      g.fillOval(x - r, y - r, 2 * r, 2 * r);
      g.setColor(Color.black);
      g.drawOval(x - r, y - r, 2 * r, 2 * r);
      // An inner circle 4 pixels in marks a final state, and a filled triangle on the left marks
      // the initial one.
      if (s.isFinal)
        g.drawOval(x - r + 4, y - r + 4, 2 * r - 8, 2 * r - 8);
      if (s == initialState)
        g.fillPolygon(new int[] { x - r, x - r - 14, x - r - 14 },
            new int[] { y, y - 9, y + 9 }, 3);
      String name = "q" + s.id;
      g.drawString(name, x - fm.stringWidth(name) / 2, y + fm.getAscent() / 2 - 1);
      if (showStateLabels) {
        // Label boxes sit below the circle and are outlined twice in blue when selected for
        // typing.
        Rectangle box = labelBox(s, fm);
        g.setColor(Color.white);
        g.fillRect(box.x, box.y, box.width, box.height);
        g.setColor(s == selectedState ? Color.blue : Color.black);
        g.drawRect(box.x, box.y, box.width, box.height);
        if (s == selectedState)
          g.drawRect(box.x + 1, box.y + 1, box.width - 2, box.height - 2);
        g.setColor(Color.black);
        g.drawString(s.label, box.x + 4, box.y + fm.getAscent() + 2);
      }
    }
  }

  Rectangle labelBox(State s, FontMetrics fm) {
    // Width is at least 40, and the box top is 3 pixels below the circle. labelBoxAt builds the
    // same rectangle for hit testing.
    int w = Math.max(40, fm.stringWidth(s.label) + 8);
    return new Rectangle(s.p.x - w / 2, s.p.y + Params._s_radius + 3, w, fm.getHeight() + 3);
  }

  /** Place of t among the transitions joining the same two states, and whether any go back. */
  int rankAmongPair(Transition t, boolean[] reverse) {
    // rank counts the transitions with the same ends that come earlier in theTransitions; for the
    // third a-to-b transition it is 2. reverse[0] is set when any transition runs the other way,
    // never for loops.
    int rank = 0;
    boolean before = true;
    for (Enumeration e = theTransitions.elements(); e.hasMoreElements();) {
      Transition o = (Transition) e.nextElement();
      before &= o != t;
      if (before && o.from == t.from && o.to == t.to)
        rank++;
      if (o.from == t.to && o.to == t.from && t.from != t.to)
        reverse[0] = true;
    }
    return rank;
  }

  void paintTransition(Graphics g, FontMetrics fm, Transition t, int r) {
    boolean[] reverse = new boolean[1];
    int rank = rankAmongPair(t, reverse);
    // An empty label shows as lambda, except on an MTC desktop where it shows nothing; highlight 3
    // draws the transition in red.
    String text = t.label.trim().length() > 0 ? t.label : type == Machine.MTC ? "" : "\u03bb";
    Color color = t.highlight == 3 ? Color.red : Color.black;
    g.setColor(color);
    int lx, ly, fh = fm.getHeight();
    if (t.from == t.to) {
      // A loop is an oval above the state, at least one radius tall or loopSize if larger. Labels
      // of further loops stack one font line higher each.
      int x = t.from.p.x, y = t.from.p.y, h = Math.max(r, t.from.loopSize);
      g.drawOval(x - r / 2, y - r - h + 6, r, h);
      arrowHead(g, x + r / 2, y - r - 6, x + r / 2 - 1, y - r + 4);
      lx = x;
      ly = y - r - h + 2 - rank * fh;
    }
    else {
      double dx = t.to.p.x - t.from.p.x, dy = t.to.p.y - t.from.p.y;
      // len is at least 1, so two states at the same spot give no division by zero.
      double len = Math.max(1, Math.sqrt(dx * dx + dy * dy)), ux = dx / len, uy = dy / len;
      // When a reverse transition exists, both are shifted 6 pixels along the normal (-uy, ux).
      // For a from (0,0) to (100,0) the normal is (0,1), giving y = 6; the way back has normal
      // (0,-1), giving y = -6, so the two lines separate.
      double off = reverse[0] ? 6 : 0, nx = -uy, ny = ux;
      // Endpoints are pulled in by one radius along the line, so it runs from circle edge to
      // circle edge.
      int x1 = (int) (t.from.p.x + ux * r + nx * off), y1 = (int) (t.from.p.y + uy * r + ny * off);
      int x2 = (int) (t.to.p.x - ux * r + nx * off), y2 = (int) (t.to.p.y - uy * r + ny * off);
      g.drawLine(x1, y1, x2, y2);
      arrowHead(g, x1, y1, x2, y2);
      // Labels go below the line when the normal points down on screen, otherwise above. Further
      // labels between the same pair move one font line outward per rank, and ascent is added
      // below so the text clears the line.
      int side = ny > 0 || (ny == 0 && reverse[0] && nx > 0) ? 1 : -1;
      lx = (int) ((x1 + x2) / 2 + nx * (off + 4));
      ly = (int) ((y1 + y2) / 2 + ny * (off + 4)) + (side > 0 ? fm.getAscent() : -2) + side * rank * fh;
    }
    int w = fm.stringWidth(text);
    // This rectangle is both the hit area stored for transitionAt and the patch of background that
    // masks the line behind the text.
    Rectangle box = new Rectangle(lx - w / 2 - 2, ly - fm.getAscent() - 1, w + 4, fh);
    labelBoxes.put(t, box);
    g.setColor(getBackground());
    g.fillRect(box.x, box.y, box.width, box.height);
    g.setColor(color);
    g.drawString(text, lx - w / 2, ly);
    if (t == selectedTransition) {
      g.setColor(Color.blue);
      g.drawRect(box.x, box.y, box.width, box.height);
    }
  }

  static void arrowHead(Graphics g, int x1, int y1, int x2, int y2) {
    // The tip is at (x2, y2), with two barbs 10 pixels back at 0.4 radians on either side of the
    // line's direction.
    double a = Math.atan2(y2 - y1, x2 - x1);
    int[] xs = { x2, (int) (x2 - 10 * Math.cos(a - 0.4)), (int) (x2 - 10 * Math.cos(a + 0.4)) };
    int[] ys = { y2, (int) (y2 - 10 * Math.sin(a - 0.4)), (int) (y2 - 10 * Math.sin(a + 0.4)) };
    g.fillPolygon(xs, ys, 3);
  }

  // ////////////////////////////////////////////////////////////// editing

  State stateAt(Point p) {
    // Searches from the end because later states are painted on top, so the visible state wins
    // where circles overlap.
    for (int i = theStates.size() - 1; i >= 0; i--) {
      State s = (State) theStates.elementAt(i);
      if (p.distance(s.p) <= Params._s_radius)
        return s;
    }
    return null;
  }

  State labelBoxAt(Point p) {
    if (!showStateLabels)
      return null;
    FontMetrics fm = getFontMetrics(getFont());
    for (Enumeration e = theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      if (labelBox(s, fm).contains(p))
        return s;
    }
    return null;
  }

  Transition transitionAt(Point p) {
    for (Enumeration e = labelBoxes.keys(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      // The contains test is needed because labelBoxes can still hold a transition removed since
      // the last paint.
      if (theTransitions.contains(t) && ((Rectangle) labelBoxes.get(t)).contains(p))
        return t;
    }
    return null;
  }

  public void mousePressed(MouseEvent e) {
    // Focus is taken even while running, so key events reach this canvas.
    requestFocus();
    if (running)
      return;
    mouse = e.getPoint();
    pressed = stateAt(mouse);
    moved = false;
    // A right-button press or a Shift press on a state starts a link; any other press on a state
    // starts a move.
    linking = pressed != null && (e.isShiftDown() || e.getButton() == MouseEvent.BUTTON3);
  }

  public void mouseDragged(MouseEvent e) {
    if (running || pressed == null)
      return;
    // Movements under 3 pixels are ignored, so a shaky click still counts as a click.
    if (!moved && e.getPoint().distance(mouse) < 3)
      return;
    // A move saves undo once, at its first real step, not on every drag event; a link saves only
    // on release, when it hits a state.
    if (!moved && !linking)
      saveUndo();
    moved = true;
    mouse = e.getPoint();
    if (!linking)
      pressed.p = new Point(mouse);
    repaint();
  }

  public void mouseReleased(MouseEvent e) {
    if (running)
      return;
    Point p = e.getPoint();
    // Releasing a link over empty space adds nothing and leaves undo untouched.
    if (linking && moved) {
      State target = stateAt(p);
      if (target != null) {
        saveUndo();
        selectedTransition = addTransition(pressed, target);
        selectedState = null;
      }
    }
    else if (!moved) {
      // isPopupTrigger is checked too, since on some platforms the popup trigger is reported on
      // release.
      click(p, e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger());
    }
    linking = false;
    pressed = null;
    repaint();
  }

  void click(Point p, boolean popupButton) {
    Transition t = transitionAt(p);
    State box = labelBoxAt(p);
    if (popupButton) {
      // A state under the press takes priority over a transition label under the pointer.
      popupState = pressed;
      popupTransition = pressed == null ? t : null;
      // A popup click on empty space opens no menu.
      if (popupState == null && popupTransition == null)
        return;
      // The menu is rebuilt each time. Delete is always present, while Initial and Final appear
      // only for a state.
      popup.removeAll();
      if (popupState != null) {
        popup.add(menuItem(INITIAL_STR));
        popup.add(menuItem(FINAL_STR));
      }
      popup.add(menuItem(DELETE_STR));
      popup.show(this, p.x, p.y);
      return;
    }
    // A state label box takes priority over a transition label, so at most one selection is set.
    selectedState = box;
    selectedTransition = box == null ? t : null;
    // Only a plain click on empty space adds a state; clicking a state itself just clears both
    // selections.
    if (box == null && t == null && pressed == null) {
      saveUndo();
      addState(p.x, p.y);
    }
  }

  MenuItem menuItem(String label) {
    MenuItem item = new MenuItem(label);
    item.addActionListener(this);
    return item;
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // Undo is saved before any command. Initial toggles, so choosing the current initial state
    // again leaves no initial state.
    saveUndo();
    if (popupState != null && INITIAL_STR.equals(cmd))
      initialState = initialState == popupState ? null : popupState;
    else if (popupState != null && FINAL_STR.equals(cmd))
      popupState.isFinal = !popupState.isFinal;
    else if (popupState != null)
      removeState(popupState);
    else if (popupTransition != null)
      removeTransition(popupTransition);
    // Lets the surrounding window refresh its status after the change.
    if (getParent() instanceof Environment)
      ((Environment) getParent()).updateStatus();
    repaint();
  }

  public void keyTyped(KeyEvent e) {
    char c = e.getKeyChar();
    // The Delete character is ignored here because keyPressed removes the selected transition on
    // that key.
    if (running || (selectedTransition == null && selectedState == null) || c == KeyEvent.CHAR_UNDEFINED
        || c == KeyEvent.VK_DELETE)
      return;
    // Enter, Return or Escape ends editing by dropping the selection.
    if (c == '\n' || c == '\r' || c == KeyEvent.VK_ESCAPE) {
      selectedTransition = null;
      selectedState = null;
      repaint();
      return;
    }
    String text = selectedTransition != null ? selectedTransition.label : selectedState.label;
    // Backspace drops the last character and does nothing on an empty label; other control
    // characters return before any undo is saved.
    if (c == '\b')
      text = text.length() > 0 ? text.substring(0, text.length() - 1) : text;
    else if (c >= ' ')
      text = text + c;
    else
      return;
    // A snapshot is taken on every keystroke, so Undo reverts one character at a time.
    saveUndo();
    if (selectedTransition != null)
      selectedTransition.label = text;
    else
      selectedState.label = text;
    repaint();
  }

  public void keyPressed(KeyEvent e) {
    // The Delete key removes only a selected transition, never a state.
    if (!running && e.getKeyCode() == KeyEvent.VK_DELETE && selectedTransition != null) {
      saveUndo();
      removeTransition(selectedTransition);
      repaint();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }
}
