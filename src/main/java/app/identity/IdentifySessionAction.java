/*
 * Applied to the SessionHolder, it compares the requested identity with the stored one and takes
 * one of three paths: no environment, the same identity, or a new identity. A new identity
 * triggers an environment and session reset first when a different one was already set. Each path
 * with a loaded environment ends in SessionManager.applyState with true and false as its last two
 * arguments.
 */
package app.identity;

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
 * identify (kind 1): sets the identity; replacing a different one starts a new user.
 */
public final class IdentifySessionAction extends Lambda implements Function1 {
  public final String identity;
  public final Date timestamp;
  public final SessionManager sessionManager;
  public final int kind;

  public IdentifySessionAction(String identity, Date timestamp, SessionManager sessionManager, int kind) {
    super(1);
    this.identity = identity;
    this.timestamp = timestamp;
    this.sessionManager = sessionManager;
    this.kind = kind;
  }

  @Override public Object invoke(Object obj) {
    SessionHolder h = (SessionHolder) obj;
    AppInfo r = new AppInfo();
    if (h.equals(SessionHolder.EMPTY)) {
      SdkLog.log("No current environment loaded. Identity will not be set.", null, 5);
      return r;
    }
    // The same identity again changes nothing: applyState still runs, but with a blank AppInfo.
    if (h.environment.hasIdentity() && h.environment.getIdentity().equals(identity)) {
      sessionManager.applyState(h, r, timestamp, true, false);
      return r;
    }
    EnvironmentStateBuilder eb = (EnvironmentStateBuilder) h.environment.toBuilder();
    PageviewInfoBuilder pb = (PageviewInfoBuilder) h.lastPageview.toBuilder();
    // Only a previous, different identity triggers the resets and newSession; an anonymous user
    // keeps its environment and session and just gains the identity. Example: going from none to a
    // keeps the session, going from a to b starts a new one, and both set cleanup.
    if (h.environment.hasIdentity()) {
      EnvironmentInitializer.environmentReset.invoke(eb, pb);
      EnvironmentInitializer.sessionReset.invoke(eb, pb);
      r.newSession = true;
    }
    eb.copyOnWrite();
    EnvironmentStateProtos$EnvironmentState.setIdentity((EnvironmentStateProtos$EnvironmentState) eb.instance, identity);
    h.environment = (EnvironmentStateProtos$EnvironmentState) eb.build();
    h.lastPageview = (CommonProtos$PageviewInfo) pb.build();
    r.cleanup = true;
    sessionManager.applyState(h, r, timestamp, true, false);
    return r;
  }
}
