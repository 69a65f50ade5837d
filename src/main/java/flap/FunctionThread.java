package flap;

import java.lang.reflect.Method;

/**
 * A thread that invokes one method on its target, so that menu actions which wait on dialogs run
 * off the event thread.
 */
public class FunctionThread extends Thread {
  Method method;
  Object target;
  Object[] args;

  public FunctionThread(Method method, Object target, Object[] args) {
    this.method = method;
    this.target = target;
    this.args = args;
  }

  public void run() {
    try {
      method.invoke(target, args);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
