package flap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The tree of the DFA minimizing option. Each node is a state of the tree desktop whose label
 * holds a group of state numbers of minimizeSource; a transition joins a node to each of its
 * children. The leaves must end as the classes of indistinguishable states.
 */
public class TreeMachine extends Machine {
  public FSA minimizeSource;
  Environment env;

  public TreeMachine(Desktop d, Environment env) {
    super(d);
    this.env = env;
  }

  /**
   * Copies the source FSA, completes the copy with a trap state and starts the tree with one root
   * holding all its states. Returns the trap's number, or -1.
   */
  public int startTree(Machine source) {
    minimizeSource = new FSA((FSA) source);
    int trap = minimizeSource.fillImplicitTransitions();
    node(minimizeSource.d.theStates);
    return trap;
  }

  static void sortById(Vector v) {
    Vector sorted = new VectorArray(v);
    Sorting.sort(sorted, new State());
    v.removeAllElements();
    for (Enumeration e = sorted.elements(); e.hasMoreElements();)
      v.addElement(e.nextElement());
  }

  /** The classes of indistinguishable states of minimizeSource, each sorted by id. */
  Vector classes() {
    Vector states = minimizeSource.d.theStates;
    Vector alphabet = minimizeSource.getAlphabet();
    int[] cls = new int[states.size()];
    for (int i = 0; i < cls.length; i++)
      cls[i] = ((State) states.elementAt(i)).isFinal ? 1 : 0;
    for (boolean changed = true; changed;) {
      Vector signatures = new Vector();
      int[] next = new int[cls.length];
      for (int i = 0; i < cls.length; i++) {
        State s = (State) states.elementAt(i);
        StringBuffer sig = new StringBuffer().append(cls[i]);
        for (Enumeration e = alphabet.elements(); e.hasMoreElements();) {
          Transition t = minimizeSource.findTransition(s, ((Character) e.nextElement()).charValue());
          sig.append(',').append(t == null ? -1 : cls[states.indexOf(t.to)]);
        }
        if (!signatures.contains(sig.toString()))
          signatures.addElement(sig.toString());
        next[i] = signatures.indexOf(sig.toString());
      }
      changed = signatures.size() != count(cls);
      cls = next;
    }
    Vector result = new Vector();
    for (int c = 0; c < count(cls); c++) {
      Vector group = new Vector();
      for (int i = 0; i < cls.length; i++)
        if (cls[i] == c)
          group.addElement(states.elementAt(i));
      sortById(group);
      result.addElement(group);
    }
    return result;
  }

  static int count(int[] cls) {
    int n = 0;
    for (int i = 0; i < cls.length; i++)
      n = Math.max(n, cls[i] + 1);
    return n;
  }

  /**
   * True when each node's children divide its group and the leaves are exactly the classes of
   * indistinguishable states; otherwise shows what is wrong, highlighting the node.
   */
  public boolean checkMinimizeDone() {
    d.unfocusAll();
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();)
      d.setTransitions((State) e.nextElement(), false);
    String error = null;
    State bad = null;
    Vector classes = classes();
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements() && error == null;) {
      bad = (State) e.nextElement();
      if (bad.labelToStateList(minimizeSource.d) > -2)
        error = "The highlighted node's label must name\nstates of the machine, as \"0,2,5\".";
      else if (isRoot(bad) && bad.stateList.size() != minimizeSource.d.theStates.size())
        error = "The root of the tree must hold\nall the states of the machine.";
      else if (bad.transitions.size() == 0 && !classes.contains(bad.stateList))
        error = "The highlighted leaf is not a group\nof indistinguishable states.";
      else if (bad.transitions.size() > 0 && !divides(bad))
        error = "The children of the highlighted node\nmust divide its group between them.";
    }
    if (error == null && leaves() != classes.size())
      error = "Some groups of indistinguishable\nstates are missing.";
    if (error == null)
      return true;
    if (bad != null && !error.startsWith("Some"))
      bad.highlight = 1;
    d.repaint();
    new OKDialog(error, env, "Minimize").findResult();
    d.unfocusAll();
    d.repaint();
    return false;
  }

  boolean isRoot(State node) {
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();)
      if (((Transition) e.nextElement()).to == node)
        return false;
    return true;
  }

  int leaves() {
    int n = 0;
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();)
      if (((State) e.nextElement()).transitions.size() == 0)
        n++;
    return n;
  }

  boolean divides(State node) {
    Vector all = new Vector();
    for (Enumeration e = node.transitions.elements(); e.hasMoreElements();) {
      State child = ((Transition) e.nextElement()).to;
      if (child.labelToStateList(minimizeSource.d) > -2 || child.stateList.isEmpty() || child == node)
        return false;
      for (Enumeration c = child.stateList.elements(); c.hasMoreElements();) {
        Object s = c.nextElement();
        if (all.contains(s) || !node.stateList.contains(s))
          return false;
        all.addElement(s);
      }
    }
    return all.size() == node.stateList.size();
  }

  /** Builds the whole correct tree: the root, its final and non-final groups, then the classes. */
  public void showAllMinimize() {
    d.theStates.removeAllElements();
    d.theTransitions.removeAllElements();
    d.initialState = null;
    d.currentId = 0;
    State root = node(minimizeSource.d.theStates);
    Vector classes = classes();
    for (int finality = 1; finality >= 0; finality--) {
      Vector group = new Vector(), children = new Vector();
      for (Enumeration e = classes.elements(); e.hasMoreElements();) {
        Vector c = (Vector) e.nextElement();
        if (((State) c.elementAt(0)).isFinal == (finality == 1)) {
          group.addAll(c);
          children.addElement(c);
        }
      }
      if (group.isEmpty())
        continue;
      State node = child(root, group);
      for (Enumeration e = children.elements(); children.size() > 1 && e.hasMoreElements();)
        child(node, (Vector) e.nextElement());
    }
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();)
      d.setTransitions((State) e.nextElement(), false);
    ((MinimizeDesktop) d).placeStates();
    d.repaint();
  }

  /** A new node labelled with the group, sorted by id. */
  State node(Vector group) {
    State s = d.addState(0, 0);
    s.stateList = (Vector) group.clone();
    sortById(s.stateList);
    s.stateListToLabel();
    return s;
  }

  State child(State parent, Vector group) {
    State s = node(group);
    d.addTransition(parent, s);
    return s;
  }

  // A tree is never run.
  String checkIfDone(Machine m1, Machine m2) {
    return "";
  }

  boolean expand(Configuration c) {
    return false;
  }

  Configuration initialConfig() {
    return new Configuration(d.initialState, "", null, this);
  }

  boolean isDeterministic(Transition t, Vector v) {
    return true;
  }

  void placeAllStates(Machine m1, Machine m2) {
  }
}
