/*
 * Runs a Kotlin function as a Runnable; any Throwable it throws is caught and logged rather than
 * propagated.
 */
package tasks;

import kotlin.jvm.functions.Function0;

import logging.SdkLog;

public final class ActionRunnable implements Runnable {
  public final Function0 action;

  public ActionRunnable(Function0 action) {
    this.action = action;
  }

  @Override public void run() {
    try {
      action.invoke();
    } catch (Throwable t) {
      // Level 2 is within SdkLog's default threshold of 4, so these failures are printed unless
      // the threshold is lowered below 2.
      SdkLog.log("A background task failed.", t, 2);
    }
  }
}
