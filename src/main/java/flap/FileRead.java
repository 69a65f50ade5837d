/*
 * Parses a line-oriented machine file into a Desktop and a Machine of the matching kind: a type
 * line, then state, transition and acceptance lines, up to a line "end". State lines carry an id,
 * a position, initial and final flags, and a label. Transition lines name two existing state ids
 * and a label, so a state must come before the transitions that use it. The machine is stored in a
 * only once "end" is reached, so a failed parse leaves a unchanged.
 */
package flap;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a machine in the format that FileWrite writes; the machine read is in a.
 */
public class FileRead {
  public Machine a;
  BufferedReader in;

  /**
   * The stream is closed even when parsing throws.
   */
  public void read(String name) throws IOException, BadInputException {
    setStream(new FileInputStream(name));
    try {
      parseStream();
    }
    finally {
      in.close();
    }
  }

  public void setStream(InputStream stream) {
    in = new BufferedReader(new InputStreamReader(stream));
  }

  /**
   * Bad content throws BadInputException, a file that stops before "end" EOFException, and a bad
   * number NumberFormatException.
   */
  public void parseStream() throws IOException, BadInputException {
    String line = next();
    if (!line.startsWith("type "))
      throw new BadInputException("\nThe file does not start with its type.");
    Desktop d = new Desktop(typeOf(line.substring(5).trim()));
    // The type index selects the machine class, and any type other than FSA, PDA and TM1 yields a
    // TM2.
    Machine m = d.type == Machine.FSA ? new FSA(d) : d.type == Machine.PDA ? (Machine) new PDA(d)
        : d.type == Machine.TM1 ? new TM1(d) : new TM2(d);
    while (!(line = next()).equals("end")) {
      // An acceptance line is only read for a PDA; for other machines it falls through and fails
      // as an unknown line.
      if (line.startsWith("acceptance ") && m instanceof PDA) {
        ((PDA) m).acceptanceType = line.substring(11).trim();
        continue;
      }
      // For example, "state 2 40 60 1 0 my label" splits into state, 2, 40, 60, 1, 0 and "my
      // label", while "transition 0 1 a b" gives transition, 0, 1 and "a b".
      String[] f = fields(line, line.startsWith("state ") ? 6 : 3);
      if (f[0].equals("state")) {
        State s = d.addState(Integer.parseInt(f[2]), Integer.parseInt(f[3]));
        s.id = Integer.parseInt(f[1]);
        // addState gives each new state a fresh id, which is then overwritten. The lookup returns
        // the first state with this id, so an earlier state with the same id is found instead of
        // this one.
        if (d.getStateWithId(s.id) != s)
          throw new BadInputException("\nState q" + s.id + " appears twice.");
        // Keeps currentId above every id read, so states added later never reuse one.
        d.currentId = Math.max(d.currentId, s.id + 1);
        if (f[4].equals("1"))
          d.initialState = s;
        s.isFinal = f[5].equals("1");
        s.label = f[6];
      }
      else if (f[0].equals("transition")) {
        State from = d.getStateWithId(Integer.parseInt(f[1]));
        State to = d.getStateWithId(Integer.parseInt(f[2]));
        if (from == null || to == null)
          throw new BadInputException("\nA transition joins a state\nthat does not exist.");
        d.addTransition(from, to).label = f[3];
        // A loop read from a file is drawn at least Params._t_distance tall.
        if (from == to)
          from.loopSize = Math.max(from.loopSize, Params._t_distance);
      }
      else
        throw new BadInputException("\nUnknown line: " + line);
    }
    a = m;
  }

  String next() throws IOException {
    // readLine returns null at end of stream, which becomes an EOFException.
    String line = in.readLine();
    if (line == null)
      throw new EOFException();
    return line;
  }

  static int typeOf(String name) throws BadInputException {
    // The type name's index in FileWrite.TYPES is the desktop type.
    for (int i = 0; i < FileWrite.TYPES.length; i++)
      if (FileWrite.TYPES[i].equals(name))
        return i;
    throw new BadInputException("\nUnknown machine type " + name);
  }

  /** The first n space-separated fields of the line, then the rest of it (possibly empty). */
  static String[] fields(String line, int n) throws BadInputException {
    // The last field may end the line. For example, "transition 0 1" with n = 3 gives transition,
    // 0, 1 and an empty label, while a line with fewer fields throws.
    String[] f = new String[n + 1];
    int start = 0;
    for (int i = 0; i < n; i++) {
      int space = line.indexOf(' ', start);
      if (space < 0 && i < n - 1)
        throw new BadInputException("\nA line is too short: " + line);
      f[i] = space < 0 ? line.substring(start) : line.substring(start, space);
      start = space < 0 ? line.length() : space + 1;
    }
    f[n] = line.substring(start);
    return f;
  }
}
