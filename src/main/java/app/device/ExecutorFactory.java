/*
 * A Function0 whose every invoke returns a new single-thread executor. AsyncTaskRunner's lazy
 * holder uses the shared instance to create its one executor.
 */
package app.device;

import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

public final class ExecutorFactory extends kotlin.jvm.internal.Lambda implements Function0 {
  public static final ExecutorFactory instance = new ExecutorFactory(0);

  @Override public final Object invoke() {
    return Executors.newSingleThreadExecutor();
  }

  public ExecutorFactory(int arity) {
    super(arity);
  }
}
