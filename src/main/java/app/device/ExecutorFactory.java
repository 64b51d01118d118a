package app.device;

import java.util.concurrent.Executors;

import z3.a_2;

public final class ExecutorFactory extends A3.j_2 implements a_2 {
  public static final ExecutorFactory instance = new ExecutorFactory(0);

  /**
   * Every call returns a new single-thread executor whose tasks run one at a time, in submission
   * order.
   */
  @Override public final Object c() {
    return Executors.newSingleThreadExecutor();
  }

  public ExecutorFactory(int arity) {
    super(arity);
  }
}
