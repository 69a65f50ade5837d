package flap;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

/**
 * Does a browser's part for FlapApplet, whose code base is the folder of the built classes:
 * java -cp target/classes:target/test-classes flap.AppletHost [classes folder]
 */
public class AppletHost implements AppletStub {
  URL codeBase;

  public static void main(String[] args) throws Exception {
    AppletHost host = new AppletHost();
    host.codeBase = new File(args.length > 0 ? args[0] : "target/classes").toURI().toURL();
    FlapApplet applet = new FlapApplet();
    applet.setStub(host);
    applet.init();
    applet.start();
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return codeBase;
  }

  public URL getCodeBase() {
    return codeBase;
  }

  public String getParameter(String name) {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }
}
