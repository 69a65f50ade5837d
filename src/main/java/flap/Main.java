package flap;

/**
 * Starts the program: the main menu, then the windows that the command-line options opened.
 */
public class Main {
  public static void main(String[] args) {
    MainMenu menu = new MainMenu(args, false);
    // The parameter file is read after the menu was first packed: pack it again to its size.
    menu.pack();
    menu.setVisible(true);
    menu.showWindows();
  }
}
