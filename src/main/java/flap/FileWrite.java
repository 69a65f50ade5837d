package flap;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Writes a machine in the plain text format that FileRead reads:
 * <pre>
 * type FA|PDA|TM|TTM
 * acceptance Final State            (PDA only)
 * state id x y initial final label  (initial and final 0 or 1, label to the end of the line)
 * transition from to label          (label to the end of the line)
 * end
 * </pre>
 */
public class FileWrite {
  static final String[] TYPES = { "FA", "PDA", "TM", "TTM" };

  Machine a;

  public FileWrite(Machine a) {
    this.a = a;
  }

  public void write(String name) throws IOException {
    PrintWriter out = new PrintWriter(new FileWriter(name));
    out.print(toText());
    out.close();
    if (out.checkError())
      throw new IOException("Could not write " + name);
  }

  String toText() {
    Desktop d = a.d;
    StringBuffer b = new StringBuffer("type " + TYPES[a.type] + "\n");
    if (a instanceof PDA)
      b.append("acceptance ").append(((PDA) a).acceptanceType).append('\n');
    for (Enumeration e = d.theStates.elements(); e.hasMoreElements();) {
      State s = (State) e.nextElement();
      b.append("state ").append(s.id).append(' ').append(s.p.x).append(' ').append(s.p.y)
          .append(s == d.initialState ? " 1" : " 0").append(s.isFinal ? " 1 " : " 0 ")
          .append(s.label).append('\n');
    }
    for (Enumeration e = d.theTransitions.elements(); e.hasMoreElements();) {
      Transition t = (Transition) e.nextElement();
      b.append("transition ").append(t.from.id).append(' ').append(t.to.id).append(' ')
          .append(t.label).append('\n');
    }
    return b.append("end\n").toString();
  }
}
