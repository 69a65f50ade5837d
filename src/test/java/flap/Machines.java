package flap;

/** Builds small machines for the tests and runs them as Fast run does. */
class Machines {
  static Desktop desk;

  static Desktop desktop(int type, int states) {
    desk = new Desktop(type);
    for (int i = 0; i < states; i++)
      desk.addState(60 + 80 * i, 100);
    desk.initialState = state(0);
    return desk;
  }

  static State state(int id) {
    return desk.getStateWithId(id);
  }

  static Transition edge(int from, int to, String label) {
    Transition t = desk.addTransition(state(from), state(to));
    t.label = label;
    return t;
  }

  static void finals(int... ids) {
    for (int id : ids)
      state(id).isFinal = true;
  }

  static boolean accepts(Machine m, String input) {
    return run(m, input) == Machine.ACCEPTED_MSG;
  }

  static int run(Machine m, String input) {
    m.setInput(input);
    m.init();
    m.maxNConfigs = 20000;
    return m.fastRun();
  }

  /** An NFA for words over {a,b} ending in "ab", with a lambda-transition q0 -> q3 -> q0. */
  static FSA endsInAb() {
    desktop(Machine.FSA, 4);
    edge(0, 0, "a,b");
    edge(0, 1, "a");
    edge(1, 2, "b");
    edge(3, 0, "");
    edge(0, 3, "");
    finals(2);
    return new FSA(desk);
  }

  /** A PDA for a^n b^n (n >= 1): push a's on q0, pop them on q1, then go to final q2. */
  static PDA anbn(String acceptance) {
    desktop(Machine.PDA, 3);
    edge(0, 0, "a, Z; aZ");
    edge(0, 0, "a, a; aa");
    edge(0, 1, "b, a; ");
    edge(1, 1, "b, a; ");
    edge(1, 2, ", Z; ");
    finals(2);
    PDA p = new PDA(desk);
    p.acceptanceType = acceptance;
    return p;
  }
}
