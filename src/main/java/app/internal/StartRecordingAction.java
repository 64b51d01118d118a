/*
 * Applied to the SessionHolder, it decides whether a start request is new and reuses or finds the
 * environment state. It then stores the options and reports through AppInfo before calling
 * SessionManager.applyState.
 */
package app.internal;

import app.environment.EnvironmentInitializer;
import app.environment.SessionManager;

import builders.EnvironmentStateBuilder;

import io.heap.core.Options;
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
 * startRecording (kind 1): loads the environment from the cache or its file, or creates one, and
 * takes the options. A session is started when the stored one has ended.
 */
public final class StartRecordingAction extends Lambda implements Function1 {
  public final String envId;
  public final Options options;
  public final SessionManager sessionManager;
  public final Date timestamp;
  public final int kind;

  public StartRecordingAction(String envId, Options options, SessionManager sessionManager, Date timestamp, int kind) {
    super(1);
    this.envId = envId;
    this.options = options;
    this.sessionManager = sessionManager;
    this.timestamp = timestamp;
    this.kind = kind;
  }

  @Override public Object invoke(Object obj) {
    SessionHolder h = (SessionHolder) obj;
    AppInfo r = new AppInfo();
    boolean running = !h.equals(SessionHolder.EMPTY);
    boolean sameEnv = running && h.environment.getEnvId().equals(envId);
    // Only the same environment with equal options returns early; new options on the same
    // environment still go on. Example: while 1 runs with O, starting 1 with O2 sets stop and
    // start but keeps the environment.
    if (sameEnv && options.equals(h.settings)) {
      SdkLog.log("Recording already started with this environment and these options.", null, 6);
      return r;
    }
    r.stop = running;
    // For another environment the lookup order is the in-memory cache, then stateStore.load, then
    // a fresh state with this envId and both resets. The fresh state is the only case flagged
    // newSession.
    EnvironmentStateProtos$EnvironmentState env = sameEnv ? h.environment
        : (EnvironmentStateProtos$EnvironmentState) sessionManager.environmentCache.get(envId);
    if (env == null) env = sessionManager.stateStore.load(envId);
    if (env == null) {
      EnvironmentStateBuilder eb = (EnvironmentStateBuilder) EnvironmentStateProtos$EnvironmentState.getDefaultInstance().toBuilder();
      PageviewInfoBuilder pb = CommonProtos$PageviewInfo.newBuilder();
      eb.copyOnWrite();
      EnvironmentStateProtos$EnvironmentState.setEnvId((EnvironmentStateProtos$EnvironmentState) eb.instance, envId);
      EnvironmentInitializer.environmentReset.invoke(eb, pb);
      EnvironmentInitializer.sessionReset.invoke(eb, pb);
      env = (EnvironmentStateProtos$EnvironmentState) eb.build();
      r.newSession = true;
    }
    // On the same environment the holder's environment and last pageview stay as they are.
    // Otherwise the last pageview becomes the loaded state's active unattributed one.
    if (!sameEnv) {
      h.environment = env;
      h.lastPageview = env.getActiveUnattributedPageview();
    }
    h.settings = options;
    r.start = true;
    sessionManager.applyState(h, r, timestamp, false, false);
    return r;
  }
}
