package tasks;

import kotlin.jvm.functions.Function0;

import logging.Log2;

public final class ActionRunnable implements Runnable {
  public final Function0 action;

  public ActionRunnable(Function0 action) {
    this.action = action;
  }

  @Override public void run() {
    try {
      action.invoke();
    } catch (Throwable t) {
      Log2.log("A background task failed.", t, 2);
    }
  }
}
