/*
 * Implements finite-automaton operations over the states and transitions held in d: converting an
 * NFA to a DFA, expanding one DFA state at a time, building a minimized machine from a partition
 * tree, routing missing moves to a trap state, finding unreachable states, and grading a drawn
 * machine against a reference. buildDfa seeds the initial state with a lambda closure, then
 * processDfaState recurses through leadsTo and findMatchingState for each letter. Graders return
 * the first problem as a message and highlight what is involved; the literal " The DFA is
 * correct." marks success. State.checkMark is shared by compareFrom, findLeftOverStates and the
 * reachability search.
 */
package flap;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class FSA extends Machine
{

    /**
     * Returned by showUnreachables when every state is reachable from the initial state.
     */
    public static final String NO_UNREACHABLES_STR = "There are no unreachable states \n in this machine.";
    /**
     * Success message returned by checkregtoFSADone and checkrextoFSADone; the leading line breaks
     * are part of the text shown.
     */
    public static final String FSA_CORRECT_STR = "\n\nThe FSA is correct.";
    /**
     * The sink state created by fillImplicitTransitions, or null when no move was missing;
     * buildMinimized and putMinimizedStates read it from minimizeSource to drop it from the merged
     * groups.
     */
    public State trap;


    public FSA(Desktop desktop) {
        super(desktop);
    }


    /**
     * Passes the other FSA to Machine's copy constructor; what gets copied is decided there.
     */
    public FSA(FSA fsa) {
        super(fsa);
    }


    /**
     * Walks this DFA and FSA1 in step from a pair of states, depth first over the alphabet. It
     * returns the first difference found and highlights the state concerned. If nothing differs it
     * returns " The DFA is correct.".
     */
    private String compareFrom(FSA FSA1, State state, State otherState, Vector alphabet) {
        // Each call takes a fresh number from the shared counter and stamps both states with it,
        // so a pair visited together carries equal marks; a mark of 0 means the state has not been
        // visited in this walk.
        d.currentCheckMark++;
        state.checkMark = d.currentCheckMark;
        otherState.checkMark = d.currentCheckMark;
        // Finality is checked before any move, so a wrong final flag is reported even when the
        // outgoing moves are also wrong.
        if (state.isFinal != otherState.isFinal) {
            state.highlight = 1;
            if (state.isFinal) { return "The highlighted state should not \n be a final state."; }
            return "The highlighted state should be \n a final state .";
        }
        Enumeration enumeration = alphabet.elements();
        while (enumeration.hasMoreElements()) {
            char char1 = ((Character) enumeration.nextElement()).charValue();
            Transition transition = findTransition(state, char1);
            Transition transition1 = FSA1.findTransition(otherState, char1);
            // Exactly one side has a move on this letter, so the user state either lacks it or has
            // an extra one.
            if ((transition == null) ^ (transition1 == null)) {
                state.highlight = 1;
                if (transition == null) { return "Missing \"" + char1 + "\" transition \n on the highlighted state."; }
                return "There should be no \"" + char1 + "\" transition \n from the highlighted state.";
            }
            if (transition != null) {
                // With labels shown, the targets must name the same set of original states, not
                // only sit at the same place in the walk.
                if (d.showDfaLabels && !transition.to.compareLabel(transition1.to)) {
                    state.highlight = 1;
                    return "The  transition \"" + char1 + "\" from the highlighted \n state should lead to a state labeled \"" + transition1.to.label + "\".";
                }
                // Equal marks mean both targets were reached as the same pair, or both are still
                // 0. Unequal marks show that the user target is already paired with some other
                // reference state. For example, a user target marked 3 while the reference target
                // is still 0 means the two machines diverge here.
                if (transition.to.checkMark != transition1.to.checkMark) {
                    // When labels are shown, a divergence with matching labels can only come from
                    // two user states carrying the same label, so every state with that label is
                    // highlighted.
                    if (d.showDfaLabels) {
                        Enumeration enumeration1 = d.theStates.elements();
                        //highlights every state in d.theStates sharing the target's label
                        while (enumeration1.hasMoreElements()) {
                            State labelState = (State) enumeration1.nextElement();
                            if (labelState.compareLabel(transition.to)) { labelState.highlight = 1; }
                        }

                        return "The highlighted states have identical labels.";
                    }
                    state.highlight = 1;
                    return "Wrong transition \"" + char1 + "\" on highlighted state.";
                }
                String s;
                // Recursion goes only into an unvisited target, and the marks set on entry stop it
                // looping on cycles. Java interns equal literals, so != is true only for a
                // different message, which is passed straight up.
                if ((transition.to.checkMark == 0) && ((s = compareFrom(FSA1, transition.to, transition1.to, alphabet)) != " The DFA is correct.")) return s;
            }
        }
        return " The DFA is correct.";
    }
    /* Collects the given state and every state reachable from it through
    lambda transitions, returned sorted. */
    private Vector addLambdas(State state) {
        Vector vector = new Vector();
        vector.addElement(state);
        // Vector's Enumeration reads the live element count, so states appended inside this loop
        // are visited too. This turns one pass into the full closure through chains of lambda
        // moves.
        Enumeration enumeration = vector.elements();
        while (enumeration.hasMoreElements()) {
            //traverses through each element within the vector to find transitions that have labels with 0 length
            State current = (State) enumeration.nextElement();
            Enumeration enumeration1 = d.theTransitions.elements();
            while (enumeration1.hasMoreElements()) {
                Transition transition = (Transition) enumeration1.nextElement();
                // Skipping targets already collected keeps each state once and ends the walk on
                // lambda cycles.
                if ((transition.from == current) && (!vector.contains(transition.to))) {
                    Enumeration enumeration2 = transition.tokenizeOrList().elements();
                    while (enumeration2.hasMoreElements()) {
                        // A token that is blank after trimming is a lambda; one such token in an
                        // or-list is enough to follow the move.
                        if (((String) enumeration2.nextElement()).trim().length() == 0) {
                            vector.addElement(transition.to);
                            break;
                        }
                    }
                }
            }

        }
        // Sorting puts the set in one fixed order, so findMatchingState, which compares element by
        // element, recognizes the same set built at different times. The result is then copied
        // back into a plain Vector.
        Vector vector1 = new VectorArray(vector);
        Sorting.sort(vector1, state);
        Vector vector2 = new Vector();
        for (Enumeration enumeration1 = vector1.elements(); enumeration1.hasMoreElements(); vector2.addElement(enumeration1.nextElement()));
        return vector2;
    }

    /**
     * Runs subset construction into this machine from NFA. Only sets reachable from the initial
     * closure on some letter become states, and a letter with no target adds no state or move, so
     * the result can be partial.
     */
    public void buildDfa(FSA NFA) {
        Vector vector = new Vector();
        // The initial DFA state goes at (50, 50), and processDfaState starts placing new states at
        // (100, 100).
        int i = 50;
        int k = 50;
        Vector vector1 = NFA.getAlphabet();
        d.initialState = d.addState(i, k);
        // The initial DFA state stands for the lambda closure of the NFA's initial state, so
        // lambda moves from the start are already folded in.
        d.initialState.stateList = NFA.addLambdas(NFA.d.initialState);
        d.initialState.stateListToLabel();
        processDfaState(d.initialState, vector1, NFA, i + 50, k + 50);
        // Final flags are set only after every state exists, using the member NFA states.
        setDfaFinalStates();
    }


    /**
     * Builds this machine from the leaves of a partition tree. Each leaf holding states of
     * minimizeSource becomes one state, and source transitions are copied between the groups
     * holding their endpoints; state lists are rebuilt against fsa at the end.
     */
    public void buildMinimized(TreeMachine machine, FSA fsa) {
        State fromState = null;
        State toState = null;
        // Refreshes the tree's state lists against the source machine before the leaves are read.
        machine.d.setAllStateLists(machine.minimizeSource.d);
        Enumeration enumeration = machine.d.theStates.elements();
        while (enumeration.hasMoreElements()) {
            State treeState = (State) enumeration.nextElement();
            // A tree state with no outgoing transitions and a non-empty list is a leaf group;
            // inner nodes and empty leaves are skipped.
            if ((treeState.transitions.size() == 0) && (treeState.stateList.size() > 0)) {
                State newState = new State(treeState);
                // The group takes its finality from its first member only.
                newState.isFinal = ((State) treeState.stateList.elementAt(0)).isFinal;
                d.theStates.addElement(newState);
                // Keeps d.currentId above both the copied id and its own previous value, so ids
                // handed out later by addState do not clash with the copied ones.
                d.currentId = Math.max(treeState.id + 1, d.currentId + 1);
                for (Enumeration enumeration2 = treeState.stateList.elements(); enumeration2.hasMoreElements(); ) {
                    // The group that contains the source's initial state becomes the initial
                    // state.
                    if (enumeration2.nextElement() == machine.minimizeSource.d.initialState) d.initialState = newState;
                }

            }
        }

        for (Enumeration enumeration1 = machine.minimizeSource.d.theTransitions.elements(); enumeration1.hasMoreElements(); ) {
            Transition transition = (Transition) enumeration1.nextElement();
            // Finds the groups holding the transition's endpoints by scanning every member list.
            for (Enumeration enumeration3 = d.theStates.elements(); enumeration3.hasMoreElements(); ) {
                State dfaState = (State) enumeration3.nextElement();
                for (Enumeration enumeration4 = dfaState.stateList.elements(); enumeration4.hasMoreElements(); ) {
                    State state1 = (State) enumeration4.nextElement();
                    if (state1 == transition.from) fromState = dfaState;
                    if (state1 == transition.to) toState = dfaState;
                }

            }

            // Blank (lambda) labels are skipped. A move is added only if the group has none yet on
            // the label's first character, because several members of one group carry the same
            // move; for example, members q1 and q2 both going to group G on "a" yield a single "a"
            // move.
            if ((transition.label.trim().length() != 0) && (findTransition(fromState, transition.label.trim().charAt(0)) == null)) {

                Transition transition1 = d.addTransition(fromState, toState);
                transition1.label = transition.label;
                // A self loop grows loopSize by one distance, starting from two distances when it
                // was unset.
                if (fromState == toState) {
                    if (toState.loopSize <= 0) toState.loopSize = Params._t_distance;
                    toState.loopSize += Params._t_distance;
                }
            }
        }

        // Only the first group that contains the trap is handled. That group is removed if the
        // trap was its only member; otherwise the trap is taken out of its list and the label is
        // rebuilt.
        for (Enumeration enumeration5 = d.theStates.elements(); enumeration5.hasMoreElements(); ) {
            State dfaState = (State) enumeration5.nextElement();
            if ((machine.minimizeSource.trap != null) && (dfaState.stateList.contains(machine.minimizeSource.trap))) {
                if (dfaState.stateList.size() == 1) d.removeState(dfaState);
                else
                    dfaState.stateList.removeElement(machine.minimizeSource.trap);
                dfaState.stateListToLabel();
                break;
            }
        }

        // Rebuilds every state list of this machine against fsa's states.
        d.setAllStateLists(fsa.d);
    }

    /**
     * Grades this DFA against the reference machine, using NFA to interpret state labels. The
     * checks run in a fixed order, and the message of the first failure is returned.
     */
    public String checkIfDone(Machine machine, Machine NFA) {
        FSA FSA1 = (FSA) machine;
        // hasLambdas has already highlighted every lambda transition by the time this message is
        // shown.
        if (hasLambdas())     return "Your DFA should not have any lambda \n transitions.";
        String s;
        // Only letters the user added are checked; a letter missing from the user's alphabet shows
        // up later as a missing transition.
        if ((s = compareAlphabet(FSA1)) != " The DFA is correct.")  return s;
        // With labels on, each label is converted to a state list against the NFA, and a bad label
        // stops the check here.
        if (d.showDfaLabels && (s = convertLabels(NFA)) != " The DFA is correct.") {
            return s;
        }
        if (d.showDfaLabels) {
            for (Enumeration enumeration = d.theStates.elements(); enumeration.hasMoreElements(); ) {
                State other = (State) enumeration.nextElement();
                for (Enumeration enumeration1 = d.theStates.elements(); enumeration1.hasMoreElements(); ) {
                    State state = (State) enumeration1.nextElement();
                    // The state paired with itself is skipped, and any other pair with the same
                    // label fails. The nested loop sees each pair twice but returns at the first.
                    if (!state.compareLabel(other) || state == other) continue;
                    state.highlight = 1;
                    other.highlight = 1;
                    return "The highlighted states have identical labels.";
                }

            }

        }
        // Restarts the shared counter so the walk's first mark is 1 and findLeftOverStates can
        // read 0 as unvisited.
        d.currentCheckMark = 0;
        if (d.showDfaLabels && !d.initialState.compareLabel(FSA1.d.initialState)) {
            d.initialState.highlight = 1;
            return "The initial state should be labeled \"" + FSA1.d.initialState.label + "\".";
        }
        // The walk uses the reference alphabet, so each visited user state must match every
        // reference letter.
        if ((s = compareFrom(FSA1, d.initialState, FSA1.d.initialState, FSA1.getAlphabet())) != " The DFA is correct.") return s;
        // Reached only when the walk found no difference; user states left unmarked are then
        // reported as unreachable.
        return findLeftOverStates();
    }

    /**
     * Compares this machine with machine by state labels. Final states must be unlabeled,
     * non-final counts and labels must agree in both directions, and each transition, identified
     * by source label, target label and its own label, must exist on the other side.
     */
    public String checkregtoFSADone(Machine machine)
    {
        Desktop desktop= machine.d;
        int k = 0;
        int l = 0;
        State highlighted = null;
        State spare = null;

        Enumeration enum1;
        // Counts the user's non-final states in k and rejects any final state that has a label.
        for (enum1 = d.theStates.elements(); enum1.hasMoreElements();) {
            State state = (State)enum1.nextElement();
            if (state.isFinal) {

                if (!state.label.trim().equals("")) {

                    state.highlight = 1;
                    return "Final states should have an empty label";
                }
            } else
                k++;
        }

        enum1 = desktop.theStates.elements();


        // l becomes the expected number of non-final states.
        while (enum1.hasMoreElements()) {

            if (!((State)enum1.nextElement()).isFinal) l++;
        }

        // A count mismatch is reported before any label is compared.
        if (k != l) {
            return "\nThere should be exactly " + l + "\nnon final states.";
        }

        boolean flag = false;
        enum1 = d.theStates.elements();



        while (enum1.hasMoreElements()) {
            State state = (State)enum1.nextElement();
            // Each user non-final state needs a non-empty label that some expected state also
            // uses; final states are not compared by label.
            if (!state.isFinal) {

                if (state.label.trim().length() == 0) {
                    state.highlight = 1;
                    return "\nThe highlighted state should not have \n an empty label.";
                }

                flag = false;
                for (Enumeration enumeration1 = desktop.theStates.elements(); enumeration1.hasMoreElements();) {

                    State compareTo = (State)enumeration1.nextElement();
                    // The loop does not stop at a match; flag only has to turn true once.
                    if (compareTo.label.trim().equals(state.label.trim()))   flag = true;
                }


                if (!flag) {
                    state.highlight = 1;
                    return "\n\nThere should be no state labeled: " + state.label;
                }
            }
        }

        flag = false;
        // In the other direction, every expected non-final label must appear on some user state.
        for (Enumeration enumeration2 = desktop.theStates.elements(); enumeration2.hasMoreElements();) {
            State expected = (State)enumeration2.nextElement();
            if (!expected.isFinal) {
                flag = false;


                for (Enumeration enumeration3 = d.theStates.elements(); enumeration3.hasMoreElements();) {
                    State candidate = (State)enumeration3.nextElement();
                    if (candidate.label.trim().equals(expected.label.trim())) {
                        flag = true;
                    }
                }

                if (!flag) {
                    return "\n\nThere should be a state labeled: " + expected.label;
                }
            }
        }

        // Both machines refresh each state's transitions list, so the per-state comparisons below
        // see the current moves.
        Enumeration enumeration4 = d.theStates.elements();
        while (enumeration4.hasMoreElements()) {
            State state = (State)enumeration4.nextElement();
            d.setTransitions(state, true);
        }

        enum1 = desktop.theStates.elements();
        while (enum1.hasMoreElements()) {
            desktop.setTransitions((State)enum1.nextElement(), true);
        }


        // Every expected transition needs a user counterpart with the same trimmed label and
        // target label, searched over all user states that share the source label.
        for (Enumeration enumt1 = desktop.theStates.elements(); enumt1.hasMoreElements();) {
            State expected = (State)enumt1.nextElement();

            for (Enumeration enumi1 = expected.transitions.elements(); enumi1.hasMoreElements();) {
                Transition transition = (Transition)enumi1.nextElement();
                flag = false;

                for (Enumeration enumreg1 = d.theStates.elements(); enumreg1.hasMoreElements();) {
                    State candidate = (State)enumreg1.nextElement();
                    if (candidate.label.trim().equals(expected.label.trim())) {
                        // The last user state with the source's label is the one highlighted when
                        // no counterpart is found.
                        highlighted = candidate;

                        for (Enumeration enumreg11 = candidate.transitions.elements(); enumreg11.hasMoreElements();) {
                            Transition transition1 = (Transition)enumreg11.nextElement();

                            if ((transition1.to.label.trim().equals(transition.to.label.trim())) && (transition.label.trim().equals(transition1.label.trim())))
                                flag = true;
                        }
                    }
                }
                if (!flag) {

                        highlighted.highlight = 1;
                        return "\n\nThere should be a transition labeled:\n\"" + transition.label + "\" leaving from the highlighted state.";



                }
            }

        }

        // In the reverse direction, every user transition must also exist in the expected machine.
        for (Enumeration enumi2 = d.theStates.elements(); enumi2.hasMoreElements();) {
            State userState = (State)enumi2.nextElement();

            for (Enumeration enumi22 = userState.transitions.elements(); enumi22.hasMoreElements();) {
                Transition userTransition = (Transition)enumi22.nextElement();
                flag = false;


                for (Enumeration enumreg21 = desktop.theStates.elements(); enumreg21.hasMoreElements();) {
                    State expected = (State)enumreg21.nextElement();
                    if (expected.label.trim().equals(userState.label.trim())) {

                        for (Enumeration enumeration11 = expected.transitions.elements(); enumeration11.hasMoreElements();) {
                            Transition transition2 = (Transition)enumeration11.nextElement();

                            if ((transition2.to.label.trim().equals(userTransition.to.label.trim())) && (userTransition.label.trim().equals(transition2.label.trim())))
                                flag = true;
                        }
                    }
                }
                if (!flag) {

                        userState.highlight = 1;
                        return "\n\nThere should be no transition labeled:\n\"" + userTransition.label + "\" leaving from the highlighted state.";


                }
            }
        }

        // All transitions already match both ways by label, so a different total can only come
        // from repeated copies of the same move.
        if (desktop.theTransitions.size() != d.theTransitions.size())
            return  "\nThe machine is correct, \nbut there are duplicate transitions.";


        return FSA_CORRECT_STR;

    }

    /**
     * Compares this machine with machine by state id rather than label. Each expected state needs
     * a user state with the same id and finality, and each user transition from it must match an
     * expected one by target id and exact label.
     */
    public String checkrextoFSADone(Machine machine) {
        Desktop desktop = machine.d;
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        for (Enumeration enumeration = desktop.theStates.elements(); enumeration.hasMoreElements(); ) {
            State state = (State) enumeration.nextElement();
            // A missing id fails the check without highlighting anything.
            State userState = this.d.getStateWithId(state.id);
            if (userState == null) return "A state is missing.";
            if (state.isFinal != userState.isFinal) {
                userState.highlight = 1;
                if (userState.isFinal) return "The highlighted state\nshould not be final.";
                else
                    return "The highlighted state\nshould be final.";
            }
            // vector holds the expected transitions from this id and vector1 the user's; both are
            // emptied and refilled for each state.
            vector.removeAllElements();
            for (Enumeration enumeration1 = desktop.theTransitions.elements(); enumeration1.hasMoreElements(); ) {
                Transition transition = (Transition) enumeration1.nextElement();
                if (transition.from.id == state.id) vector.addElement(transition);
            }

            vector1.removeAllElements();
            for (Enumeration enumeration2 = this.d.theTransitions.elements(); enumeration2.hasMoreElements(); ) {
                Transition transition1 = (Transition) enumeration2.nextElement();
                if (transition1.from.id == state.id) vector1.addElement(transition1);
            }

            // Fewer user transitions than expected means one is missing; extra ones are allowed
            // here, but each must still match some expected transition below.
            if (vector1.size() < vector.size()) {
                userState.highlight = 1;
                return "A transition is missing from\nthe highlighted state.";
            }
            Enumeration enumeration3 = vector1.elements();
            while (enumeration3.hasMoreElements()) {
                Transition transition2 = (Transition) enumeration3.nextElement();
                boolean flag = false;
                Enumeration enumeration4 = vector.elements();
                while (enumeration4.hasMoreElements()) {
                    Transition transition3 = (Transition) enumeration4.nextElement();
                    // Labels are compared without trimming, so spacing counts.
                    if ((transition2.to.id == transition3.to.id) && (transition2.label.equals(transition3.label))) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // highlight 3 marks the transition red, as in hasLambdas.
                    transition2.highlight = 3;
                    return "The highlighted transition\nis mislabeled or misplaced.";
                }
            }
        }

        // Compares the initial states by id; when a user state has the expected initial id, that
        // state is highlighted and reported.
        if ((desktop.initialState != null) && (this.d.initialState == null) || (this.d.initialState.id != desktop.initialState.id)) {
            State initialState = this.d.getStateWithId(desktop.initialState.id);
            if (initialState != null) {
                initialState.highlight = 1;
                return "Highlighted state should be\n initial state.";
            }
        }
        return FSA_CORRECT_STR;
    }


    /**
     * Returns a message for the first letter of this machine's sorted alphabet that the other
     * machine does not use, or the success literal.
     */
    private String compareAlphabet(Machine FSA1) {
        Vector vector = FSA1.getAlphabet();

        Vector vector1 = getAlphabet();
        for (Enumeration enumeration = vector1.elements(); enumeration.hasMoreElements(); )
        {
            char ch = ((Character) enumeration.nextElement()).charValue();
            if (vector.indexOf(new Character(ch)) == -1) return "The letter \"" + ch + "\" is not in the FSA's alphabet.";
        }
        return " The DFA is correct.";
    }

    /**
     * Parses each state's label against FSA1's states with labelToStateList. A result of -1
     * reports an empty field, a result of 0 or more names a state number missing from FSA1, and
     * lower results let the loop continue.
     */
    private String convertLabels(Machine FSA1) {
        Enumeration enumeration = d.theStates.elements();
        while (enumeration.hasMoreElements())
        {
            State state = (State) enumeration.nextElement();
            int convertResult = state.labelToStateList(FSA1.d);
            if (convertResult >= -1)
            {
                // The failing state is selected and the view repainted, rather than highlight
                // being set.
                d.selectedTransition = null;
                d.selectedState = state;
                d.repaint();
                if (convertResult == -1) return "The highlighted label must have a  \n content in all of its fields.";
                return "There is no State named q" + convertResult + "\n in the original FSA.";
            }
        }
        return " The DFA is correct.";
    }

    /**
     * Performs one simulation step from configuration. Every transition whose trimmed label is a
     * prefix of the remaining input yields a successor with that prefix removed; for example, with
     * "abc" left, a move labeled "ab" gives a successor with "c". A blank label is a prefix of any
     * input, so lambda moves consume nothing. The method returns whether any transition applied.
     */
    boolean expand(Configuration configuration)
    {
        boolean flag = false;
        for (Enumeration enumeration = configuration.theState.transitions.elements(); enumeration.hasMoreElements();)
        {
            Transition transition = (Transition) enumeration.nextElement();
            if (configuration.theString.startsWith(transition.label.trim()))
            {
                flag = true;
                Configuration next = new Configuration(transition.to, configuration.theString.substring(transition.label.trim().length()), configuration, this);
                // Successors already in temp are not queued again.
                if (!isAlreadyIn(temp, next))
                {
                    temp.addElement(next);
                    nCurrentConfigs++;
                    // An accepting successor is recorded, but the loop still queues the remaining
                    // successors.
                    if (next.isAccept())
                    {
                        acceptInput = true;
                        acceptingConfig = next;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Tells whether state already matches otherState, after refreshing both transition lists. They
     * must have the same number of outgoing moves and the same finality, and for each letter
     * either both or neither have a move, with targets of equal label.
     */
    private boolean expandIsDone(FSA FSA1, State state, State otherState, Vector alphabet) {
        d.setTransitions(state, false);
        FSA1.d.setTransitions(otherState, false);
        if (state.transitions.size() != otherState.transitions.size()) return false;
        if (state.isFinal != otherState.isFinal) return false;
        for (Enumeration enumeration = alphabet.elements(); enumeration.hasMoreElements(); ) {
            char charValue = ((Character) enumeration.nextElement()).charValue();
            Transition transition = findTransition(state, charValue);
            Transition transition1 = FSA1.findTransition(otherState, charValue);
            if ((transition == null) ^ (transition1 == null)) return false;
            if ((transition != null) && (!transition.to.compareLabel(transition1.to))) return false;
        }

        return true;
    }

    /**
     * Rebuilds the selected state's outgoing moves from the reference DFA FSA1, using the
     * reference state whose state list equals the one parsed from the selected label against NFA.
     * Missing targets are created and placed, and a notice is returned if nothing changed.
     */
    public String expandState(FSA FSA1, FSA NFA) {

        boolean flag = false;
        if (!d.showDfaLabels) return "State labels need to be toggled on first.";
        if (d.selectedState == null) return "No state is currently selected \n to expand. Select a state by \n clicking on its label box.";

        State selectedState = d.selectedState;
        // labelToStateList gives -1 for an empty label and 0 or more for an unknown state number;
        // any lower value lets expansion go on.
        int i = selectedState.labelToStateList(NFA.d);


        if (i == -1) return "The selected State must have a label.";
        if (i >= 0) return "The selected state's label is incorrect. \n There is no state called \n q" + i + " in the original FSA.";

        // The reference state must hold the same states in the same order; if none does, that set
        // never arises in the DFA.
        State state1 = FSA1.findMatchingState(selectedState.stateList);
        if (state1 == null) return "The selected state is correct \n but is not needed in the DFA.";
        selectedState.isFinal = state1.isFinal;
        // Initial status follows the reference: it is set when the reference state is initial and
        // cleared when it is not.
        if (FSA1.d.initialState == state1) d.initialState = selectedState;
        else
            if (d.initialState == selectedState) d.initialState = null;
        // Checked before any edit, so flag records whether the state was already correct.
        if (!expandIsDone(FSA1, selectedState, state1, FSA1.getAlphabet())) flag = true;

        // The loop runs backwards so removing a transition does not shift an unvisited one into
        // the current index.
        for (int i1 = d.theTransitions.size() - 1; i1 >= 0; i1--) {
            Transition transition = (Transition) d.theTransitions.elementAt(i1);
            if (transition.from == selectedState) d.removeTransition(transition);
        }

        // Re-parses every label so each state's stateList is current before findMatchingState is
        // used to find targets.
        for (Enumeration enumeration1 = d.theStates.elements(); enumeration1.hasMoreElements();) {
            State dfaState = (State) enumeration1.nextElement();
            dfaState.labelToStateList(NFA.d);
        }

        FSA1.d.setTransitions(state1, false);

        for (Enumeration enumeration2 = state1.transitions.elements(); enumeration2.hasMoreElements();) {
            Transition transition1 = (Transition) enumeration2.nextElement();

            State target = findMatchingState(transition1.to.stateList);
            if (target == null) {
                // A new target is taken out of theStates while placeState positions it against the
                // others, and then appended again.
                target = d.addState(-1, -1);
                d.theStates.removeElement(target);
                d.placeState(target, d.theStates);
                d.theStates.addElement(target);
                // The list is cloned so later edits to the reference state's list do not change
                // this target.
                target.stateList = (Vector) transition1.to.stateList.clone();
                target.stateListToLabel();
                d.selectedState = target;
                target.isFinal = transition1.to.isFinal;
            }

            // An existing target with a wrong final flag is corrected, and that counts as a
            // change.
            if (target.isFinal != transition1.to.isFinal) {
                flag = true;
                target.isFinal = transition1.to.isFinal;
            }

            if ((transition1.to == FSA1.d.initialState) && (d.initialState != target)) {
                d.initialState = target;
                flag = true;
            }

            for (Enumeration enumeration3 = d.theTransitions.elements(); enumeration3.hasMoreElements();) {
                Transition transition2 = (Transition) enumeration3.nextElement();
                if ((transition2.from == selectedState) && (transition2.to == target) && transition2.equals(transition1.label)) d.removeTransition(transition1);
            }

            // The move is always re-added with the reference label, because all old moves from the
            // selected state were removed above.
            d.addTransition(selectedState, target).label = transition1.label;
            // For a self loop, loopSize grows by one distance (two when it was 0) and is capped at
            // the state's y coordinate.
            if (selectedState == target) {
                if (target.loopSize == 0) target.loopSize += Params._t_distance;
                target.loopSize += Params._t_distance;
                target.loopSize = Math.min(target.p.y, target.loopSize);
            }
        }

        d.unfocusAll();
        d.repaint();
        // The success literal is returned when anything changed, and a notice when the state
        // needed no change.
        if (!flag) return "This state is already correct.";
        return " The DFA is correct.";
    }
    /* Expands the selected state by its one-letter label: the NFA state with the
    same label is looked up, transitions from the selected state that the NFA
    does not have are removed, and the NFA's missing transitions are added,
    creating target states by label where needed. */
    public String expandStringLabelState(FSA NFA) {
        boolean flag = false;
        boolean count = false;
        if (d.selectedState == null) return "No state is currently selected\nto expand. Select a state by\nclicking on its label box.";

        State selectedState = d.selectedState;
        State state1 = null;
        // Non-final states need a one-character label, and final states need an empty one.
        if ((selectedState.label.length() != 1) && (!selectedState.isFinal)) return "\n\nThe selected state must have\na one Letter Label";

        if ((selectedState.isFinal) && (selectedState.label.length() != 0)) return "\n\nFinal states should not have\na label.";
        // Finds the NFA state with exactly the same label; the search is by label, not by state
        // list.
        for (Enumeration enumeration = NFA.d.theStates.elements(); enumeration.hasMoreElements();) {
            state1 = (State) enumeration.nextElement();
            if (state1.label.equals(selectedState.label)) {
                /* we found the matching state */
                count = true;
                break;
            }
        }

        if (!count) return "\n\nThe selected state has an invalid\nlabel.";

        // These two lines keep the initial mark in line with the matched NFA state.
        if ((d.initialState == selectedState) && (NFA.d.initialState != state1)) d.initialState = null;
        if ((d.initialState != selectedState) && (NFA.d.initialState == state1)) d.initialState = selectedState;
        int stateCount = 0;
        // Final states all share the empty label, so only non-final duplicates are counted.
        if (!selectedState.isFinal) {
            for (Enumeration statesEnum = d.theStates.elements(); statesEnum.hasMoreElements();)
                if (((State) statesEnum.nextElement()).label.trim().equals(selectedState.label.trim())) stateCount++;
        }

        if (stateCount > 1)
            return "\nThere are multiple states with \n the label \"" + selectedState.label + "\".";

        // Removing unneeded transitions
        for (int i = d.theTransitions.size() - 1; i >= 0; i--) {
            // The loop runs backwards so removals do not skip entries. A move stays only if the
            // NFA has a move with the same trimmed label between states with the same labels.
            Transition transition = (Transition) d.theTransitions.elementAt(i);
            if (transition.from == selectedState) {
                boolean fromNFA = false;
                for (Enumeration transEnum2 = NFA.d.theTransitions.elements(); transEnum2.hasMoreElements();) {
                    Transition otherTransition2 = (Transition) transEnum2.nextElement();
                    if ((otherTransition2.label.trim().equals(transition.label.trim())) && (otherTransition2.from.label.trim().equals(transition.from.label.trim())) && (otherTransition2.to.label.trim().equals(transition.to.label.trim())))
                        fromNFA = true;
                }

                if (!fromNFA) {
                    d.removeTransition(transition);
                    flag = true;
                }
            }
        }

        // Refreshes the per-state transition lists on both sides before they are compared.
        NFA.d.setTransitions(state1, true);
        d.setTransitions(selectedState, true);


        for (Enumeration transEnum = state1.transitions.elements(); transEnum.hasMoreElements();) {
            Transition otherTransition1 = (Transition) transEnum.nextElement();
            boolean isInRoot = false;
            String name = otherTransition1.to.label;


            // isInRoot turns true when the selected state already has this NFA move, compared by
            // labels.
            for (Enumeration enum2 = selectedState.transitions.elements(); enum2.hasMoreElements();) {
                Transition transition2 = (Transition) enum2.nextElement();

                if ((transition2.label.trim().equals(otherTransition1.label.trim())) && (transition2.from.label.trim().equals(otherTransition1.from.label.trim())) && (transition2.to.label.trim().equals(otherTransition1.to.label.trim())))
                    isInRoot = true;
            }

            if (!isInRoot) {
                flag = true;
                // Links the selected state to every user state that bears the target's label; a
                // self loop enlarges loopSize by one distance.
                for (Enumeration statesEnum = d.theStates.elements(); statesEnum.hasMoreElements();) {
                    State state = (State) statesEnum.nextElement();
                    if (state.label.equals(name)) {
                        Transition transition2 = d.addTransition(selectedState, state);
                        transition2.label = otherTransition1.label;
                        if (transition2.from == transition2.to) transition2.from.loopSize += Params._t_distance;
                        isInRoot = true;
                    }
                }

                // No user state has that label, so one is created with the target's label and
                // finality and then re-placed away from the others.
                if (!isInRoot) {
                    State state = d.addState(0, 0);
                    state.isFinal = otherTransition1.to.isFinal;
                    state.label = name;
                    Transition transition2 = d.addTransition(selectedState, state);
                    transition2.label = otherTransition1.label;
                    if (transition2.from == transition2.to) transition2.from.loopSize += Params._t_distance;
                    // sort state
                    d.theStates.removeElement(state);
                    d.placeState(state, d.theStates);
                    d.theStates.addElement(state);
                }
            }

        }

        if (!flag) return "\n\nThis state is already correct.";

        return " The DFA is correct.";
    }

    /**
     * Completes this machine over its own alphabet. Every state lacking a move on a letter gets
     * one to a single shared trap state, created the first time it is needed. Returns the trap's
     * id, or -1 when no move was missing.
     */
    public int fillImplicitTransitions()
    {
        // Clears any earlier trap so that a machine with no missing moves reports -1.
        trap = null;
        Vector vector = getAlphabet();

        for (Enumeration enumeration = d.theStates.elements(); enumeration.hasMoreElements();) {

            State state = (State) enumeration.nextElement();

            for (Enumeration enumeration1 = vector.elements(); enumeration1.hasMoreElements();){

                Character character = (Character) enumeration1.nextElement();
                if (findTransition(state, character.charValue()) == null)
                {
                    // Only one trap is created per call, so all missing moves share it.
                    if (trap == null) trap = d.addState(-1, -1);
                    d.addTransition(state, trap).label = String.valueOf(character.charValue());
                }
            }

        }

        if (trap == null) return -1;
        else
            return trap.id;
    }

    /**
     * Returns the first transition in d's list that leaves state and has a fully blank label, or
     * null; or-list tokens are not split here.
     */
    public Transition findFirstLambda(State state)
    {

        for (Enumeration enum1 = d.theTransitions.elements(); enum1.hasMoreElements();)
        {
            Transition transition = (Transition) enum1.nextElement();
            if ((transition.from == state) && (transition.label.trim().length() == 0)) return transition;
        }

        return null;
    }

    /**
     * A checkMark of 0 means the compareFrom walk never reached the state.
     */
    private String findLeftOverStates()
    {
        boolean flag = false;
        for (Enumeration enumeration = d.theStates.elements(); enumeration.hasMoreElements();)
        {
            State state = (State) enumeration.nextElement();
            if (state.checkMark == 0)
            {
                state.highlight = 1;
                flag = true;
            }
        }

        // All unmarked states were highlighted before this message is returned, not only the
        // first.
        if (flag) return "The automaton is correct, but \n the highlighted state(s) are unreachable.";
        return " The DFA is correct.";
    }

    /**
     * Compares by object identity and in order, so the lists given must be sorted the same way. An
     * empty vector matches the first state whose list is empty.
     */
    private State findMatchingState(Vector vector) {
        Enumeration stateEnum = null;
        //Looks for a state whose stateList holds the same states in the same order.
        //If found, return the state. Else null
        for (Enumeration statesEnum = d.theStates.elements(); statesEnum.hasMoreElements();)
        {
            State state1 = (State)statesEnum.nextElement();
            stateEnum=state1.stateList.elements();
            Enumeration localEnum = vector.elements();
            boolean flag = true;

            // The sizes must match first; otherwise a shorter list would match a prefix.
            if (vector.size() == state1.stateList.size())
            {
                while ((stateEnum.hasMoreElements()) && (localEnum.hasMoreElements())) {
                    if (stateEnum.nextElement() != localEnum.nextElement())
                    {
                        flag = false;
                        break;
                    }
                }
                if (flag) return state1;
            }
        }

        return null;
    }

    /**
     * Resets every mark to 0 before the search, so stale marks from compareFrom do not hide states.
     * Returns an empty vector when there is no initial state.
     */
    public Vector findReachables()
    {
        Vector vector = new Vector();
        if (d.initialState == null) return vector;

        for (Enumeration enumeration = d.theStates.elements(); enumeration.hasMoreElements();)
        {
            State state = (State) enumeration.nextElement();
            state.checkMark = 0;
        }


        // Marks every state reachable from the initial state with 1.
        unreachableHelper(d.initialState);

        for (Enumeration enumeration1 = d.theStates.elements(); enumeration1.hasMoreElements();)
        {
            State state1 = (State) enumeration1.nextElement();
            if (state1.checkMark == 1) vector.addElement(state1);
        }

        return vector;
    }


    /**
     * Scans all transitions in d's list order and returns the first that leaves state and has a
     * one-character or-list token equal to c after trimming. Longer tokens and blank tokens never
     * match, and null is returned when nothing does.
     */
    public Transition findTransition(State state, char c) {
        Enumeration enumeration = d.theTransitions.elements();
        Transition transition = null;
        while (enumeration.hasMoreElements())
        {
            transition = (Transition) enumeration.nextElement();

            String s = null;
            Enumeration enumeration1 = transition.tokenizeOrList().elements();
            while (enumeration1.hasMoreElements())
            {
                s = ((String)enumeration1.nextElement()).trim();
                if (s.length() == 1)
                {
                    char letter = s.charAt(0);
                    if ((transition.from == state) && (letter == c)) return transition;
                }
            }

        }

        return null;
    }

    /**
     * Collects each distinct one-character token from all transition labels and returns them
     * sorted by CharacterSorter. Multi-character and blank tokens are left out, so lambda moves
     * add no letter.
     */
    public Vector getAlphabet()
    {
        Vector vector = new Vector();
        Enumeration enumeration = d.theTransitions.elements();
        while (enumeration.hasMoreElements())
        {
            Transition transition = (Transition) enumeration.nextElement();
            Enumeration enumeration1 = transition.tokenizeOrList().elements();
            while (enumeration1.hasMoreElements())
            {
                String s = ((String)enumeration1.nextElement()).trim();
                if (s.length() == 1) {
                    Character character = new Character(s.charAt(0));
                    boolean flag = true;
                    for (Enumeration enum1 = vector.elements(); enum1.hasMoreElements();) {
                        // A linear duplicate check: the loop goes on after a match, but flag stays
                        // false.
                        if (((Character)enum1.nextElement()).equals(character))  flag = false;
                    }
                    if (flag) vector.addElement(character);
                }
            }
        }

        Vector vector1 = new VectorArray(vector);
        Sorting.sort(vector1, new CharacterSorter());
        Vector vector2 = new Vector();
        for (Enumeration enumeration1 = vector1.elements(); enumeration1.hasMoreElements(); vector2.addElement(enumeration1.nextElement()));
        return vector2;
    }


    /**
     * Marks every transition whose or-list has a blank token with highlight 3, not only the first,
     * and returns whether any was found.
     */
    private boolean hasLambdas()
    {
        boolean flag = false;

        for (Enumeration enumeration = d.theTransitions.elements(); enumeration.hasMoreElements();)
        {
            Transition transition = (Transition) enumeration.nextElement();
            Enumeration enumeration1 = transition.tokenizeOrList().elements();
            while (enumeration1.hasMoreElements())
                if (((String)enumeration1.nextElement()).trim().length() == 0)
                {
                    transition.highlight = 3;
                    flag = true;
                }
        }

        return flag;
    }


    Configuration initialConfig()
    {
        // The starting configuration has the initial state, the whole input and no parent.
        return new Configuration(d.initialState, input, null, this);
    }



    /**
     * Tests transition against the others in vector. An identical label to the same target is
     * allowed, an identical label to another target is not, and different labels fail when
     * substringRelation holds for their trimmed forms. An empty vector counts as deterministic.
     */
    boolean isDeterministic(Transition transition, Vector vector) {
        if (vector.size() == 0) {
            return true;
        }
        for (Enumeration enum1 = vector.elements(); enum1.hasMoreElements();) {
            Transition tx = (Transition) enum1.nextElement();
            if (transition.label.equals(tx.label)) {
                if (transition.to == tx.to) {
                    continue;
                }
                else {
                    return false;
                }
            }
            else
            {
                if  (substringRelation(transition.label.trim(), tx.label.trim()))
                    return false;
            }
        }

        return true;
    }


    /**
     * Computes the set reached from the states in vector on ch, then its lambda closure, sorted
     * the same way as addLambdas output so findMatchingState can compare it. For example, from
     * {q0} with q0 -a-> q1 and a lambda move q1 -> q2, leadsTo on a gives {q1, q2}.
     */
    public Vector leadsTo(Vector vector, char ch)
    {
        Vector vector1 = new Vector();

        for (Enumeration enum1 = vector.elements(); enum1.hasMoreElements();)
        {
            State state = (State) enum1.nextElement();
            for (Enumeration enumeration2 = d.theTransitions.elements(); enumeration2.hasMoreElements();)
            {
                Transition transition0 = (Transition) enumeration2.nextElement();
                if (transition0.from == state)
                {
                    for (Enumeration enumeration3 = transition0.tokenizeOrList().elements(); enumeration3.hasMoreElements();)
                    {
                        String s = ((String)enumeration3.nextElement()).trim();

                        // contains keeps each target once, even when several sources or tokens
                        // reach it.
                        if ((s.length() == 1) && (s.charAt(0) == ch) && (!vector1.contains(transition0.to))) {
                            vector1.addElement(transition0.to);
                        }
                    }


                }
            }

        }

        // Check lambda transitions
        for (Enumeration enumt = vector1.elements(); enumt.hasMoreElements();)
        {
            // The enumeration reads vector1 live, so states appended through lambda moves are
            // scanned too, which follows chains of lambda moves to the full closure.
            State state1 = (State) enumt.nextElement();

            for (Enumeration enumTrans1 = d.theTransitions.elements(); enumTrans1.hasMoreElements();)
            {
                Transition transition1 = (Transition) enumTrans1.nextElement();
                if (transition1.from == state1)
                {
                    for (Enumeration enumT2 = transition1.tokenizeOrList().elements(); enumT2.hasMoreElements();)
                    {
                        String lambda = (String)enumT2.nextElement();
                        if (lambda.trim().length() == 0) {
                            if (!vector1.contains(transition1.to))
                                vector1.addElement(transition1.to);

                        }
                    }


                }
            }

        }


        // Sorted with a fresh State as the ordering object, then copied into a plain Vector.
        Vector vector2 = new VectorArray(vector1);
        Sorting.sort(vector2, new State());
        Vector vector3 = new Vector();
        for (Enumeration enumeration2 = vector2.elements(); enumeration2.hasMoreElements(); vector3.addElement(enumeration2.nextElement()));
        return vector3;
    }

    /**
     * Appends vector1's elements to vector in place and returns vector itself.
     */
    private Vector mergeVectors(Vector vector, Vector vector1)
    {
        for (Enumeration enumeration = vector1.elements(); enumeration.hasMoreElements(); vector.addElement(enumeration.nextElement()));
        return vector;
    }

    /**
     * Positions this machine's states. A state takes the position of an FSA1 state with the same
     * label when that label parses against DFA's states, and the rest are placed by placeState
     * around those already placed. With DFA null, no position is copied.
     */
    public void placeAllStates(Machine FSA1, Machine DFA)
    {
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        for (Enumeration enumeration = d.theStates.elements(); enumeration.hasMoreElements();)
        {
            State state = (State) enumeration.nextElement();
            for (Enumeration enumeration1 = FSA1.d.theStates.elements(); enumeration1.hasMoreElements();)
            {
                State placed = (State) enumeration1.nextElement();
                if (DFA == null) continue;
                // A result of -2 or lower from labelToStateList is taken to mean the label parsed.
                if ((placed.labelToStateList(DFA.d) <= -2) && (placed.compareLabel(state)))
                {
                    state.p.x = placed.p.x;
                    state.p.y = placed.p.y;
                    vector.addElement(state);
                    break;
                }
            }


            if (!vector.contains(state)) vector1.addElement(state);
        }

        // If nothing could be copied, the initial state is anchored at (60, 60) first so the
        // others are placed around it, and its loopSize grows once for each self loop.
        if ((vector.isEmpty()) && (vector1.contains(d.initialState)))
        {
            d.initialState.p.x = 60;
            d.initialState.p.y = 60;
            vector.addElement(d.initialState);
            vector1.removeElement(d.initialState);
            for (Enumeration enumeration2 = d.theTransitions.elements(); enumeration2.hasMoreElements();)
            {
                Transition transition = (Transition) enumeration2.nextElement();
                if ((transition.from == transition.to) && (transition.from == d.initialState))  d.initialState.loopSize += Params._t_distance;
            }

        }

        for (Enumeration enumeration3 = vector1.elements(); enumeration3.hasMoreElements();)
        {
            State unplaced = (State) enumeration3.nextElement();
            // Each state joins the placed list right after being placed, so later states avoid it.
            d.placeState(unplaced, vector);
            vector.addElement(unplaced);
        }
    }


    /**
     * Performs the depth-first step of subset construction for state. For each letter, the target
     * set from leadsTo either matches an existing state or becomes a new one that is expanded at
     * once by recursion; i and k give the screen position for the next new state.
     */
    private void processDfaState(State state, Vector vector, FSA FSA1, int i, int k) {
        boolean flag = false;
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {

            char c = ((Character) enumeration.nextElement()).charValue();
            Vector vector1 = FSA1.leadsTo(state.stateList, c);
            // An empty target set adds neither a state nor a move, so the DFA stays partial.
            if (vector1.size() != 0)
            {
                State state1 = findMatchingState(vector1);

                if (state1 == null)
                {
                    // For example, when called with (100, 100), the first new state goes at (100,
                    // 100), i and k become 150, and its own expansion starts at (225, 150).
                    state1 = d.addState(i, k);
                    state1.stateList = vector1;
                    state1.stateListToLabel();
                    i += 50;
                    k += 50;
                    // Recursion happens before the move from state is added. On a cycle,
                    // findMatchingState finds the state already created, so it is not expanded
                    // twice.
                    processDfaState(state1, vector, FSA1, i + 75, k);
                }


                flag = false;

                Transition transition2;
                for (Enumeration transEnum = d.theTransitions.elements(); transEnum.hasMoreElements(); )
                {
                    transition2 = (Transition) transEnum.nextElement();

                    // Letters leading to the same target share one transition: the letter is
                    // appended to its or-list.
                    if((transition2.from == state) && (transition2.to == state1))
                    {
                        flag = true;
                        Vector vector2 = transition2.tokenizeOrList();
                        vector2.addElement(String.valueOf(c));
                        transition2.setLabel(vector2);
                    }

                }

                if(!flag)
                {
                    // New transition labels begin with a space before the letter.
                    d.addTransition(state, state1).label = " " + c;
                    // For a self loop, loopSize grows by one distance and is capped at the state's
                    // y coordinate.
                    if (state == state1)
                    {
                        state1.loopSize += Params._t_distance;
                        state1.loopSize = Math.min(state1.p.y, state1.loopSize);
                    }
                }
            }

        }
    }


    /**
     * Adds only the merged states of the minimized machine, without transitions. Each leaf group
     * of the tree becomes a copy at its first member's position with that member's finality, and
     * the trap is then dropped as in buildMinimized.
     */
    public void putMinimizedStates(TreeMachine TREE)
    {
        State state = null;
        State otherState = null;
        TREE.d.setAllStateLists(TREE.minimizeSource.d);


        for (Enumeration enumt = TREE.d.theStates.elements(); enumt.hasMoreElements();)
        {
            State treeState = (State) enumt.nextElement();
            if ((treeState.transitions.size() == 0) && (treeState.stateList.size() > 0))
            {
                State stateCp = new State(treeState);
                // A new Point is used, so moving the copy does not move the source state.
                stateCp.p = new Point(((State) treeState.stateList.elementAt(0)).p);
                stateCp.isFinal = ((State) treeState.stateList.elementAt(0)).isFinal;
                d.currentId = Math.max(treeState.id + 1, d.currentId + 1);
                d.theStates.addElement(stateCp);


                for (Enumeration enumState = treeState.stateList.elements(); enumState.hasMoreElements();)
                {
                    if (enumState.nextElement() == TREE.minimizeSource.d.initialState)   d.initialState = stateCp;
                }

            }

        }

        for (Enumeration enum1 = d.theStates.elements(); enum1.hasMoreElements();)
        {
            State dfaState = (State) enum1.nextElement();
            if ((TREE.minimizeSource.trap != null) && (dfaState.stateList.contains(TREE.minimizeSource.trap)))
            {
                if (dfaState.stateList.size() == 1) d.removeState(dfaState);
                else
                    dfaState.stateList.removeElement(TREE.minimizeSource.trap);
                dfaState.stateListToLabel();
                break;
            }
        }


    }


    /**
     * A DFA state becomes final when any member of its stateList is final; states already final
     * stay final.
     */
    private void setDfaFinalStates()
    {

        for (Enumeration enum1 = d.theStates.elements(); enum1.hasMoreElements();)
        {
            State state = (State) enum1.nextElement();

            for (Enumeration enum2 = state.stateList.elements(); enum2.hasMoreElements();)
            {
                if (((State) enum2.nextElement()).isFinal)
                {
                    state.isFinal = true;
                    break;  
                }
            }

        }

    }


    /**
     * Resets every mark, marks what the initial state reaches, and highlights each state left at
     * 0.
     */
    public String showUnreachables()
    {
        boolean flag = false;
        if (d.initialState == null) return "\n\nThe machine has no initial state.";

        for (Enumeration enumeration = d.theStates.elements(); enumeration.hasMoreElements();)
        {
            State state = (State) enumeration.nextElement();

            state.checkMark = 0;
        }

        unreachableHelper(d.initialState);

        for (Enumeration enumeration1 = d.theStates.elements(); enumeration1.hasMoreElements();)
        {
            State state1 = (State) enumeration1.nextElement();
            if (state1.checkMark == 0)
            {
                flag = true;
                state1.highlight = 1;
            }
        }

        if (!flag) return NO_UNREACHABLES_STR;
        return "\n\nThe unreachable states are highlighted.";
    }

    //Marks the given state and every unmarked state reachable from it
    private void unreachableHelper(State state)
    {
        // The state is marked before recursing, which stops cycles; recursion depth can reach the
        // number of states.
        state.checkMark = 1;
        for (Enumeration enumeration = d.theTransitions.elements(); enumeration.hasMoreElements();)
        {
            Transition transition = (Transition) enumeration.nextElement();
            if ((transition.from == state) && (transition.to.checkMark == 0)) unreachableHelper(transition.to);
        }

    }

}
