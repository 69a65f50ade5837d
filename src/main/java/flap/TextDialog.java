package flap;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * TextDialog is a class for displaying a dialog with text and a row
 * of buttons.
 */
public class TextDialog extends Frame implements ActionListener {
    /**
     * Where we draw our text.
     */
    protected DialogCanvas dc;
    /**
     * Which button was pressed.
     */
    protected volatile String result;

    /**
     * Create an empty dialog frame.
     */
    public TextDialog() {
        // dc is not created here, so setDim works only on dialogs built by the other constructor.
        setBackground(Params._e_backcolor);
    }

    /**
     * Class constructor.
     *
     * @param text         Text to display in the dialog.
     * @param buttons      Array of strings, each being the label
     *                     for a button.
     * @param title        Title of frame.
     */
    public TextDialog(String text, String[] buttons, String title) {
        setBackground(Params._e_backcolor);
        setTitle(title);
        Container panel = new Panel(new FlowLayout());
        dc = new DialogCanvas(text);
        panel.add(dc);
        add(panel, "North");
        panel = new Panel(new FlowLayout());
        Component comp = new Separator();
        comp.setSize(250, 4);
        panel.add(comp);
        add(panel, "Center");
        // Put down the buttons.
        panel = new Panel(new FlowLayout());
        add(panel, "South");
        for (int i = 0; i < buttons.length; i++) {
            Button button = new Button(buttons[i]);
            panel.add(button);
            button.addActionListener(this);
        }
        // The first pack gives the canvas a size to measure from. The second pack fits the frame
        // to the size set by calcSize.
        validate();
        pack();
        dc.calcSize(250, 80);
        pack();
        // The window is centred with its packed size. For example, a 1024-wide screen and a
        // 300-wide dialog gives x = 362.
        this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width -
                          this.getSize().width) / 2,
                         (Toolkit.getDefaultToolkit().getScreenSize().height -
                          this.getSize().height) / 2);
        this.setResizable(false);
        // The dialog shows itself as soon as it is built.
        this.setVisible(true);
    }

    /**
     * Record which button was hit, and set the dialog to be invisible.
     */
    public void actionPerformed(ActionEvent ae) {
        // A button's action command defaults to its label, so result holds the label of the button
        // that was hit.
        result = ae.getActionCommand();
        setVisible(false);
    }

    /**
     * Wait until a button is hit, then hide the dialog and return
     * the label of that button.
     */
    public String findResult() {
        // This polls every 5 ms until a button sets result. result is never cleared, so later
        // calls return the first answer at once. Calling this on the AWT event thread would block
        // the very click it waits for.
        while (result == null) { try { Thread.sleep(5); } 
        catch(InterruptedException e) {} }
        this.setVisible(false);
        return result;

    }

    /**
     * Set the dimension of the dialog's panel. This is used when the
     * initial guess for the right size is too large.
     *
     * @param width     Width less than or equal to previous width.
     * @param height    Height less than or equal to previous height.
     */
    public void setDim(int width, int height) {
        dc.setSize(width, height);
        // The dialog is made resizable for the pack and then fixed again.
        this.setResizable(true);
        this.validate();
        this.pack();
        this.setResizable(false);
    }
}
