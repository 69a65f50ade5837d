package flap;

/**
 * Starts the program: the main menu, then the windows that the command-line options opened.
 */
public class Main {
  public static void main(String[] args) {
    MainMenu menu = new MainMenu(args, false);
    menu.setVisible(true);
    menu.showWindows();
  }
}
