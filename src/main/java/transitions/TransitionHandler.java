/*
 * Records session transitions on a SessionHolder. startNewSession rebuilds both the environment
 * and the last pageview through PageviewUpdater, then calls extendSession. extendSession rebuilds
 * only the environment through SessionExtendAction, with an expiry 30 minutes after the timestamp.
 * Both paths first run checkVersion, which flags a pageview change in the AppInfo result when the
 * collector's application info differs from the environment's last observed version. The holder's
 * fields are replaced with newly built messages after each update.
 */
package transitions;

import app.device.DeviceInfoCollector;
import app.environment.PageviewUpdater;
import app.environment.SessionExtendAction;

import builders.EnvironmentStateBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.PageviewInfoBuilder;

import java.util.Date;

import state.AppInfo;
import state.SessionHolder;

/**
 * Starts and extends sessions on a holder, noting app version changes in the outcome.
 */
public final class TransitionHandler {
  /**
   * 30 * 60 * 1000 = 1,800,000 ms; the L suffix makes the product a long.
   */
  public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;
  public final int kind;

  public TransitionHandler(int kind) {
    this.kind = kind;
  }

  /**
   * With no last observed version prev is null, and equals(null) is false, so a fresh environment
   * always sets pageviewChange with previousAppInfo null.
   */
  private static void checkVersion(SessionHolder h, AppInfo r, DeviceInfoCollector info) {
    EnvironmentStateProtos$EnvironmentState env = h.environment;
    CommonProtos$ApplicationInfo prev = env.hasLastObservedVersion() ? env.getLastObservedVersion() : null;
    if (!info.getApplicationInfo().equals(prev)) {
      r.pageviewChange = true;
      r.previousAppInfo = prev;
    }
  }

  public void startNewSession(SessionHolder h, AppInfo r, Date ts, DeviceInfoCollector info, boolean isUpdate) {
    checkVersion(h, r, info);
    EnvironmentStateBuilder eb = (EnvironmentStateBuilder) h.environment.toBuilder();
    PageviewInfoBuilder pb = (PageviewInfoBuilder) h.lastPageview.toBuilder();
    new PageviewUpdater(ts, info).invoke(eb, pb);
    h.environment = (EnvironmentStateProtos$EnvironmentState) eb.build();
    h.lastPageview = (CommonProtos$PageviewInfo) pb.build();
    // Extending from the same ts sets expiry to ts + SESSION_TIMEOUT_MS; checkVersion runs again
    // there against the environment just built.
    extendSession(this, h, ts, r, info);
    r.updateEnvironment = true;
    // isUpdate only sets this flag; every state change above happens either way.
    r.suppressSessionStart = isUpdate;
  }

  public static void extendSession(TransitionHandler t, SessionHolder h, Date ts, AppInfo r, DeviceInfoCollector info) {
    checkVersion(h, r, info);
    EnvironmentStateBuilder eb = (EnvironmentStateBuilder) h.environment.toBuilder();
    // For ts = 1,000 ms the expiry passed is 1,801,000. Only eb is built back into the holder, so
    // lastPageview stays as it was.
    new SessionExtendAction(h, ts.getTime() + SESSION_TIMEOUT_MS, info).invoke(eb, h.lastPageview.toBuilder());
    h.environment = (EnvironmentStateProtos$EnvironmentState) eb.build();
  }
}
