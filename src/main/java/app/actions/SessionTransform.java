/*
 * Applied to the SessionHolder, it resets an identified environment and its last pageview, marks
 * the result as a reset with a new session, and passes both to SessionManager.applyState. The
 * returned AppInfo is the caller's only signal of what happened.
 */
package app.actions;

import app.environment.EnvironmentInitializer;
import app.environment.SessionManager;

import builders.EnvironmentStateBuilder;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.PageviewInfoBuilder;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import logging.SdkLog;

import state.AppInfo;
import state.SessionHolder;

/**
 * resetIdentity (kind 4): an identified user is replaced by a new anonymous one with a new
 * session; an anonymous user is left as is.
 */
public final class SessionTransform extends Lambda implements Function1 {
  public final Date timestamp;
  public final SessionManager sessionManager;
  public final int kind;

  public SessionTransform(Date timestamp, SessionManager sessionManager, int kind) {
    super(1);
    this.timestamp = timestamp;
    this.sessionManager = sessionManager;
    this.kind = kind;
  }

  @Override public Object invoke(Object obj) {
    SessionHolder h = (SessionHolder) obj;
    AppInfo r = new AppInfo();
    // An empty holder is only logged. The returned AppInfo then keeps its default flags, as it
    // does for an anonymous user, and applyState is not called in either case.
    if (h.equals(SessionHolder.EMPTY)) {
      SdkLog.log("No current environment loaded. Identity will not be reset.", null, 5);
    } else if (h.environment.hasIdentity()) {
      EnvironmentStateBuilder eb = (EnvironmentStateBuilder) h.environment.toBuilder();
      PageviewInfoBuilder pb = (PageviewInfoBuilder) h.lastPageview.toBuilder();
      // environmentReset runs before sessionReset on the same pair of builders. Both builders are
      // built and stored back on the holder before applyState sees it.
      EnvironmentInitializer.environmentReset.invoke(eb, pb);
      EnvironmentInitializer.sessionReset.invoke(eb, pb);
      h.environment = (EnvironmentStateProtos$EnvironmentState) eb.build();
      h.lastPageview = (CommonProtos$PageviewInfo) pb.build();
      r.reset = true;
      r.newSession = true;
      sessionManager.applyState(h, r, timestamp, false, false);
    }
    return r;
  }
}
