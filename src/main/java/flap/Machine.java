/*
 * Runs an automaton over its input as a breadth-first search of configurations. init seeds
 * currentConfigs with the subclass's initial configuration. fastRun and stepRun reset temp and
 * nCurrentConfigs, call the subclass's expand on each configuration, then take temp as the next
 * generation. addNext fills temp, skipping duplicates and recording the first accepting
 * configuration in acceptInput and acceptingConfig. nConfigs totals the configurations produced
 * and stops the search once it passes maxNConfigs.
 */
package flap;

import java.util.Enumeration;
import java.util.Vector;

// Class to encapsulate the run of a machine, this includes all running
// constants and the actual running methods.

public abstract class Machine {

  /**
   * Result codes of fastRun and stepRun; only fastRun returns NO_FINAL_STATE_MSG.
   */
  static final int NO_FINAL_STATE_MSG=0,
  				   NO_MORE_CONFIGS_MSG=1,
				   MAXNCONFIGS_MSG = 2,
				   MAXCOUNT_MSG = 3,
				   ACCEPTED_MSG = 4,
				   NO_MESSAGE = 5;

  public static final int FSA = 0,
  						  PDA = 1,
  						  TM1 = 2,
  						  TM2 = 3,
  					  	  MTC = 4,
  					  	  GRA = 5, 
  					  	  REX = 6;
  					  	  
  public int type;
  public int mode;

  public static final int CFGtoPDA = 1,
  						  CFGtoPDALR = 2,
  						  NFAtoDFA = 3,
  						  MINIMIZE = 4,
  						  GNFtoPDA = 5, 
  						  regtoFSA = 6,
                          rextoFSA = 7;

  int nConfigs = 0, nCurrentConfigs;
  public int maxNConfigs = 100;
  /**
   * Static, so one value is shared by every machine, and the copy constructor overwrites it for
   * all of them.
   */
  public static int capacity = Params._ma_capacity;

  protected boolean acceptInput;
  public Configuration acceptingConfig;
  public Desktop d;
  public String input = "";

  /**
   * currentConfigs is the generation being expanded; temp collects the next one during a step.
   */
  Vector currentConfigs, temp;

  public Machine(Desktop d) {
    this.d = d;
    type = d.type;
    currentConfigs = new Vector();
  }

  /**
   * The desktop is copied through Desktop's constructor, but Vector.clone is shallow, so both
   * machines share the same Configuration objects.
   */
  public Machine(Machine machine) {
    type = machine.type;
    mode = machine.mode;
    nConfigs = machine.nConfigs;
    nCurrentConfigs = machine.nCurrentConfigs;
    maxNConfigs = machine.maxNConfigs;
    capacity = machine.capacity;
    acceptInput = machine.acceptInput;
    acceptingConfig = machine.acceptingConfig;

    //clone d, input, CCs and temp.
    d = new Desktop(machine.d);
    input = machine.input;
    if (machine.currentConfigs != null)
      currentConfigs = (Vector) (machine.currentConfigs.clone());
    if (machine.temp != null)
      temp = (Vector) (machine.temp.clone());
  }

  abstract String checkIfDone(Machine configResult, Machine origRunningM);

  public String checkMachine() {
    if (d.initialState == null) {
      return "The machine has no initial state";
    }
    return null;
  }

  public boolean existsFinalState() {
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      State state = (State) e.nextElement();
      if (state.isFinal) {
        return true;
      }
    }
    return false;
  }

  abstract boolean expand(Configuration c);

  // //////////////////////////////////////////////////////////////////////////

  public int fastRun() {
    if (!existsFinalState()) {
      // A PDA accepting by empty stack can still accept without any final state.
      if (this instanceof PDA) {
        if (!((PDA) this).acceptanceType.equals("Empty Stack")) {
          return NO_FINAL_STATE_MSG;
        }
      }
      else {
        return NO_FINAL_STATE_MSG;
      }
    }

    while ((!acceptInput) && (nConfigs <= maxNConfigs)
        && (currentConfigs.size() > 0)) {
      temp = new Vector(currentConfigs.size());
      nCurrentConfigs = 0;

      for (Enumeration e = currentConfigs.elements(); e.hasMoreElements();) {
        Configuration c = (Configuration) e.nextElement();
        expand(c);
      }
      currentConfigs = temp;
      nConfigs += nCurrentConfigs;
    }
    if (acceptInput) {
      currentConfigs.removeAllElements();
      return ACCEPTED_MSG;
    }
    else if (currentConfigs.size() == 0) {
      return NO_MORE_CONFIGS_MSG;
    }
    else {
      return MAXNCONFIGS_MSG;
    }
  }

  // //////////////////////////////////////////////////////////////////////////

  public Vector findReachables() {
    return null;
  }

  public Vector getAlphabet() {
    return null;
  }

  /**
   * maxNConfigs returns to 100 on every init. d.initialState must be non-null (checkMachine
   * reports this). The initial configuration is tested for acceptance at once, so input accepted
   * at the start needs no step.
   */
  public void init() {
    State st = null;

    maxNConfigs = 100;
    currentConfigs.removeAllElements();
    currentConfigs.addElement(initialConfig());
    nConfigs = 1;
    d.initialState.highlight = 1;

    Configuration c = (Configuration) currentConfigs.elementAt(0);
    if (c.isAccept()) {
      acceptInput = true;
      acceptingConfig = (Configuration) currentConfigs.elementAt(0);
    }
    else {
      acceptInput = false;
    }

    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      st = (State) e.nextElement();
      d.setTransitions(st, true);
    }
  }

  abstract Configuration initialConfig();

  /**
   * Two configurations match when they share the same State object and isValid value, and each of
   * theString, theStack, secondString and secondStack is either null in both or equal.
   */
  boolean isAlreadyIn(Vector v, Configuration c) {
    Configuration cc;
    boolean res;

    for (Enumeration e = v.elements(); e.hasMoreElements();) {
      cc = (Configuration) e.nextElement();
      res = (cc.theState == c.theState) && (cc.isValid == c.isValid);

      if (cc.theString != null) {
        res = res && cc.theString.equals(c.theString);
      }
      else {
        res = res && (c.theString == null);
      }

      if (cc.theStack != null) {
        res = res && cc.theStack.equals(c.theStack);
      }
      else {
        res = res && (c.theStack == null);
      }

      if (cc.secondString != null) {
        res = res && cc.secondString.equals(c.secondString);
      }
      else {
        res = res && (c.secondString == null);
      }

      if (cc.secondStack != null) {
        res = res && cc.secondStack.equals(c.secondStack);
      }
      else {
        res = res && (c.secondStack == null);
      }

      if (res) {
        return true;
      }
    }
    return false;
  }

  abstract boolean isDeterministic(Transition t, Vector v);

  /** Adds a configuration to the next generation unless it is there already, noting acceptance. */
  void addNext(Configuration next) {
    // Duplicates are dropped, so nCurrentConfigs counts only distinct configurations.
    if (!isAlreadyIn(temp, next)) {
      temp.addElement(next);
      nCurrentConfigs++;
      if (next.isAccept()) {
        acceptInput = true;
        acceptingConfig = next;
      }
    }
  }

  abstract void placeAllStates(Machine result, Machine original);

  public void setInput(String input) {
    this.input = input;
  }

  /**
   * Each transition is checked against the earlier transitions of the same state. The first
   * conflict highlights that state and moves on to the next state, and the result is true if any
   * state conflicted.
   */
  public boolean showNondets() {
    State s = null;
    Transition t;
    Vector transViews;
    boolean foundNondet = false;

    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      s = (State) e.nextElement();
      d.setTransitions(s, true);
      transViews = new Vector(s.transitions.size());
      for (Enumeration i = s.transitions.elements(); i.hasMoreElements();) {
        t = (Transition) i.nextElement();
        if (!isDeterministic(t, transViews)) {
          s.highlight = 1;
          foundNondet = true;
          break;/*out of inner loop*/
        }
        transViews.addElement(t);
      }
    }
    return foundNondet;
  }

  public String showUnreachables() {
    return "not implemented on this machine";
  }

  /**
   * The capacity parameter shadows the static field. The isValid flags are saved first, so an
   * over-capacity step can be undone.
   */
  public int stepRun(int capacity) {
    Configuration c;
    boolean[] toBeExpanded = new boolean[currentConfigs.size()];
    int i = 0;

    for (Enumeration e = currentConfigs.elements(); e.hasMoreElements();) {
      c = (Configuration) e.nextElement();
      c.isSelected = false;
      toBeExpanded[i++] = c.isValid;
    }

    for (Enumeration e = currentConfigs.elements(); e.hasMoreElements();) {
      c = (Configuration) e.nextElement();
      c.theState.highlight = 0;
    }

    temp = new Vector(currentConfigs.size());
    nCurrentConfigs = 0;

    for (Enumeration e = currentConfigs.elements(); e.hasMoreElements();) {
      c = (Configuration) e.nextElement();
      if (c.isValid) {
        if (!c.isFrozen) {
          // A configuration that expand reports as invalid stays in the next generation, as do
          // frozen ones. Configurations already invalid are dropped.
          c.isValid = expand(c);
          if (!c.isValid) {
            temp.addElement(c);
          }
        }
        else {
          temp.addElement(c);
        }
      }
    }

    // Over capacity, temp is discarded, currentConfigs is kept, and the saved flags are restored.
    if (temp.size() <= capacity) {
      if (temp.size() == 0) {
        // When nothing survives, currentConfigs is left unchanged.
        return NO_MORE_CONFIGS_MSG;
      }
      currentConfigs = temp;
      for (Enumeration e = currentConfigs.elements(); e.hasMoreElements();) {
        c = (Configuration) e.nextElement();
        if (c.isValid) {
          c.theState.highlight = 1;
        }
        c.isSelected = false;
      }

      nConfigs += nCurrentConfigs;
      // Unlike fastRun, the limit here triggers once nConfigs reaches maxNConfigs.
      if (nConfigs >= maxNConfigs) {
        return MAXNCONFIGS_MSG;
      }
      else {
        return NO_MESSAGE;
      }
    }
    else { // reset all
      i = 0;
      for (Enumeration e = currentConfigs.elements(); e.hasMoreElements();) {
        c = (Configuration) e.nextElement();
        c.isValid = toBeExpanded[i++];
        if (c.isValid) {
          c.theState.highlight = 1;
        }
      }
      return MAXCOUNT_MSG;
    }
  }

  //
  // Checks whether one of input1 or input2 is a prefix of the other,
  // or whether either of them is the empty string.
  //
  boolean substringRelation(String input1, String input2) {
    // For example, "ab" and "abc" give true, "ab" and "ba" give false, and "" paired with anything
    // gives true.
    return input1.startsWith(input2) || input2.startsWith(input1)
        || "".equals(input1) || "".equals(input2);
  }

}
