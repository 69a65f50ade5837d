package flap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A dialog with a center piece showing the currently produced grammar.
 * It also identifies what part of the conversion is being processed.
 */

public class ToGrammarDialog extends Frame implements ActionListener {
    /**
     * Where to draw the current state of the intermediate Grammar
     * as it is being generated.
     */
    protected ToGrammarCanvas dc;

    /**
     * The result is the text of the button which was pushed by the
     * user. Once the dialog is created it is found out which
     * button was pushed via <code>actionPerformed()</code>.
     */
    protected volatile String result;

    /**
     * String which shows where we are
     */
    private Label lbl;

    /**
     * These are the choices a user can make.
     */
    public static final String NEXT_STEP = "Next";
    /**
     * These constants are the button labels and therefore the values findResult returns.
     */
    public static final String SHOW = "Show";

    /**
     * These are the different titles which describe what is
     * being affected by an operation.
     */
    public static final String TRANSITION = "highlighted transition.";
    /**
     * These are shown as the second line of the header label through setMessage.
     */
    public static final String STATE = "highlighted state.";

    /**
     * Create the dialog with all of the stuff inside it, initially
     * hidden.
     */
    public ToGrammarDialog() {
        super();
        setBackground(Params._e_backcolor);
        setTitle("Conversion to Grammar");
        setLayout(new BorderLayout());
        // The canvas is kept in dc so that setRules can refill it later.
        add(dc = new ToGrammarCanvas(), "Center");
        Container c = new Panel(new GridLayout(2,1));
        c.add(new Label("Generating Grammar Rules for", Label.CENTER));
        c.add(lbl = new Label(TRANSITION, Label.CENTER));
        add(c, "North");
        Button b;
        Container panel = new Panel(new FlowLayout());
        panel.add(b = new Button(NEXT_STEP));
        add(panel, "South");
        // With no action command set, the label is sent, so result equals NEXT_STEP or SHOW.
        b.addActionListener(this);
        panel.add(b = new Button(SHOW));
        add(panel, "South");
        b.addActionListener(this);
        validate();
        pack();
	this.setResizable(false);
	// The dialog stays hidden until findResult shows it.
	this.setVisible(false);
    }

    /**
     * Record which button was selected.
     */
    public void actionPerformed(ActionEvent ae) {
        // result is only cleared in setRules.
        result = ae.getActionCommand();
    }

    /**
     * Return which button was pressed, but first show the dialog
     * and wait for something to be clicked on, by sleeping in a
     * loop until a button is hit.
     *
     * @return String        The text displayed on button hit.
     */
    public String findResult() {
	// This shows the dialog and then polls every 5 ms. Without a setRules call in between, it
	// returns the previous answer immediately.
	setVisible(true);
	while (result == null) { try { Thread.sleep(5); }
	catch(InterruptedException e) { } }
	return result;
    }

    /**
     * Set the message in the label.
     */
    public void setMessage(String s) {
        setResizable(true);
        lbl.setText(s);
        pack();
    }

    /**
     * Display a list of rules.
     */
    public void setRules(Vector v) {
        setResizable(true);
        // Clearing result makes the next findResult wait for a new click.
        result = null;
        dc.setRules(v);
        pack();
        setResizable(false);
    }
}
