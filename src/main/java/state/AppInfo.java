package state;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;

/**
 * The outcome flags of one state transition; the tasks act on the ones set.
 */
public final class AppInfo {
  public boolean stop;
  public boolean start;
  // a new user: the user row is inserted
  public boolean newSession;
  public boolean cleanup;
  public boolean updateEnvironment;
  public boolean reset;
  public boolean pageviewTracked;
  public boolean pageviewChange;
  public CommonProtos$ApplicationInfo previousAppInfo;
  public boolean suppressSessionStart;

  public boolean hasChanges() {
    return stop || start || newSession || cleanup || updateEnvironment || reset || pageviewTracked || pageviewChange;
  }
}
