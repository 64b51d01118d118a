/*
 * Runs actions either on a lazily created single-thread executor or inline on the calling thread,
 * choosing the path from EnumHelper.ordinal(mode). Each instance registers itself with Initializer
 * when constructed, and close shuts the executor down.
 */
package app.device;

import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import tasks.ActionRunnable;

import enums.EnumHelper;

import java.io.Closeable;

import startup.Initializer;

public final class AsyncTaskRunner implements Closeable {
  public final int mode;

  public final Lazy lazyExecutor;

  public AsyncTaskRunner() {
    this.mode = 1;
    Initializer.register(this);
    this.lazyExecutor = LazyKt.lazy(ExecutorFactory.instance);
  }

  /**
   * Calling getExecutor here creates the executor even if no task ever did. Shutdown runs under
   * the executor's lock, the same lock execute holds across its isShutdown check and submit, so no
   * task is handed to an executor that is already shut down.
   */
  @Override public final void close() {
    switch (mode) {
      case 1:
        final ExecutorService executor = this.getExecutor();
        synchronized (executor) {
          this.getExecutor().shutdown();
        }
      default:
      case 0:
        break;
    }
  }

  public final void execute(final Function0 action) {
    switch (EnumHelper.ordinal(mode)) {
      case 0:
        final ExecutorService executor = this.getExecutor();
        synchronized (executor) {
          if (!this.getExecutor().isShutdown()) {
            this.getExecutor().execute(new ActionRunnable(action));
          }
        }
        break;
      case 1:
        if (Initializer.closed.get()) {
          return;
        }
        action.invoke();
        break;
      default:
        break;
    }
  }

  public final ExecutorService getExecutor() {
    final Object value = this.lazyExecutor.getValue();
    return (ExecutorService) value;
  }
}
