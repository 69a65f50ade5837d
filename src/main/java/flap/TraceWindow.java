package flap;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A window which displays the intermediate steps in
 * an accepting for an automata with nondeterminism.
 * <P>
 * It reacts by taking in a Machine object and the
 * final configuration. Starting from here it follows the
 * path backwards to generate a list of the intermediate
 * configurations along the way.
 *
 * @see Configuration
 * @see Machine
 */

public class TraceWindow extends Dialog implements ActionListener {
    /**
     * The parent frame.
     */
    private Frame parent;
    /**
     * The title of the dialog box window.
     */
    private String title;
    /**
     * The machine being traced through.
     */
    private Machine machine;
    /**
     * A Vector of Configuration objects for the
     * path from the selected configuration back to
     * the starting configuration.
     */
    private Vector path = new Vector();
    /**
     * A pointer to the current configuration.
     */
    private Configuration currentConfiguration;
    /**
     * The final configuration to begin tracking backward from.
     */
    private Configuration selected;
    /**
     * A number which indicates the next configuration
     * in a Vector.
     */
    private int pathPosition;
    /**
     * The three buttons on the dialog: quit, next and previous.
     */
    private Button next = new Button("Next");
    private Button previous = new Button("Previous");
    private Button quit = new Button("Quit");
    /**
     * The width and height of the dialog box.
     */
    private int width;
    private int height;
    /**
     * Boolean variables to keep track of the buttons being able to be pressed.
     */
    private boolean disablePrevious = false;
    private boolean disableNext = false;
    /**
     * Create the TraceWindow dialog.
     * <p>
     * The path in a Vector <code>path</code> of Configuration objects
     * is retained all throughout. This makes it much easier to move
     * back and forth painlessly.
     *
     * @param mc    A pointer to the machine being operated on.
     * @param ct    The final configuration in the accepting
     *              The path.
     * @param f     The parent this belongs to.
     * @param s     String for title bar on dialog box.
     */
    public TraceWindow(Machine mc, Configuration ct, Frame f, String s) {
        // The dialog is modal over the parent frame.
        super(f, s, true);
        next.addActionListener(this);
        quit.addActionListener(this);
        previous.addActionListener(this);
        machine = mc;
        selected = ct;
        parent = f;
        setBackground(Params._tw_backcolor);
        Panel p = new Panel();
        p.setLayout(new GridLayout(1,3));
        add("South", p);
        // The trace starts at position 0, so Previous begins disabled.
        p.add(previous); disablePrevious = true;
        p.add(next);
        p.add(quit);
        p.setFont(Params._dg_font);
        width = Params._tw_width;
        height = Params._tw_height;
        setSize(width, height);
        setFont(Params._tw_font);
        // Let the current state be a fill color in order to show it.
        // Clear out all states first.
        Enumeration states = machine.d.theStates.elements();
        while (states.hasMoreElements()) {
            State cs = (State) states.nextElement();
            cs.highlight = 0;
        }
        // The path is built backwards from the selected configuration.
        // A selected configuration which is not valid is inserted twice.
        path.insertElementAt(selected, 0);
        if (!selected.isValid) {
            path.insertElementAt(selected, 0);
        }
        boolean theEnd = false;
        Configuration currentCt = selected;
        // The configuration is unmarked here, and unmarked again on Quit.
        currentCt.isSelected = false;
        // This follows father links back to the root, inserting each one at the front so that path
        // runs from start to selected.
        while (!theEnd) {
            if (currentCt.father == null) {
                theEnd = true;
            } else {
                currentCt = currentCt.father;
                path.insertElementAt(currentCt, 0);
            }
        }
        // Gray out the next button if there is nowhere to go.
        if (path.size() <= 1) {
            disableNext = true;
        }
        currentConfiguration = (Configuration) path.elementAt(0);
        currentConfiguration.theState.highlight = 1;
        pathPosition = 0;
        // Vertical spacing changes, in order to show more
        // information about each result in the trace.
        Configuration.setParams(width - 2*Params._tw_hoffset,
                                4*Params._c_height/3,
                                Params._s_radius);
        machine.d.repaint();
    }

    /**
     * Respond to when a button has been pressed.
     * @see TraceWindow
     */
    public void actionPerformed(ActionEvent ae) {
        // Commands are matched by button label, so renaming a button breaks its handling.
        String cmd = ((Button) ae.getSource()).getLabel();
        if ("Quit".equals(cmd)) {
            // Quit restores the highlight of every valid current configuration in place of the
            // trace position.
            currentConfiguration.theState.highlight = 0;
            Enumeration currentConfigurations = 
                machine.currentConfigs.elements();
            while (currentConfigurations.hasMoreElements()) {
                Configuration ct =
                    (Configuration) currentConfigurations.nextElement();
                if (ct.isValid) {
                    ct.theState.highlight = 1;
                }
            }
            Configuration.setParams(Params._c_width, Params._c_height, 11);
            selected.isSelected = false;
            machine.d.repaint();
            if (parent instanceof UpperWindow) {
                ((UpperWindow) parent).cc.repaint();
            }
            setVisible(false);
        } else if ("Next".equals(cmd)) {
            currentConfiguration.theState.highlight = 0;
            pathPosition++;
            // Next stays within bounds only because paint disables the button at the last slot.
            if (pathPosition == path.size()-1) {
                disableNext = true;
            }
            disablePrevious = false;
            currentConfiguration = (Configuration) path.elementAt(pathPosition);
            // The last slot is highlighted only if that configuration is valid.
            if ((currentConfiguration.isValid) || 
                (pathPosition < path.size()-1)) {
                currentConfiguration.theState.highlight = 1;
            }
            machine.d.repaint();
            this.repaint();
        } else if ("Previous".equals(cmd)) {
            currentConfiguration.theState.highlight = 0;
            pathPosition--;
            if (pathPosition == 0) {
                disablePrevious = true;
            }
            disableNext = false;
            currentConfiguration = (Configuration) path.elementAt(pathPosition);
            currentConfiguration.theState.highlight = 1;
            machine.d.repaint();
            this.repaint();
        }
    }

    /**
     * Draw the current configuration of the path and update
     * whether the <code>next</code> and <code>previous</code>
     * buttons are enabled.
     */
    public void paint(Graphics g) {
        int ox = Params._tw_hoffset;
        int oy = Params._tw_voffset;
        // The second-to-last slot is the duplicate of an invalid selected configuration. It is
        // drawn as valid and its flag is then restored, because the last slot shares the object.
        if (!currentConfiguration.isValid &&
            (pathPosition == path.size() - 2)) {
            currentConfiguration.isValid = true;
            currentConfiguration.paint(g, ox, oy);
            currentConfiguration.isValid = false;
        }
        else {
            currentConfiguration.paint(g, ox, oy);
        }
        // The button states are applied here, so a position change takes effect on the next
        // repaint.
        if (disablePrevious) {
            previous.setEnabled(false);
        } else {
            previous.setEnabled(true);
        }
        if (disableNext) {
            next.setEnabled(false);
        } else {
            next.setEnabled(true);
        }
    }
}
