/*
 * Reacts to one recording-state change by spreading work across storage, sources, bridges and web
 * views. It reads the flags on the snapshot's AppInfo and then acts in a fixed order. It stops
 * sources and bridges, queues a new-session event and cleanup, and starts sources and bridges.
 * Next it sends session and pageview messages, queues stale-data cleanup and an expiry task, and
 * finally pushes the new environment to the web-view integration. Storage work goes through the
 * tracker's storageQueue, and several steps run only when an update callback was given.
 */
package app.recording;

import app.events.CallbackSet;
import app.device.AsyncTaskRunner;
import app.sources.LibraryInfo;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import logging.SdkLog;
import app.session.SessionContext;
import state.AppInfo;
import state.EnvironmentSnapshot;
import state.SessionHolder;
import enums.EnumHelper;
import app.web.WebViewHolder;
import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.web.contract.WebViewIntegration;
import sdkcore.SdkActionTask;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecordingStateTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final EnvironmentSnapshot recordingState;
    public final SessionContext onUpdate;
    public final Map sources;
    public final List bridges;
    public final EventTracker host;
    public final Date timestamp;
    /**
     * This flag is passed unchanged to every source and bridge start task.
     */
    public final boolean isInitial;
    public final CallbackSet config;
    public final LibraryInfo options;

    public RecordingStateTask(EnvironmentSnapshot recordingState, SessionContext onUpdate, Map sources,
                              List bridges, EventTracker host, Date timestamp, boolean isInitial,
                              CallbackSet config, LibraryInfo options) {
        super(0);
        this.recordingState = recordingState;
        this.onUpdate = onUpdate;
        this.sources = sources;
        this.bridges = bridges;
        this.host = host;
        this.timestamp = timestamp;
        this.isInitial = isInitial;
        this.config = config;
        this.options = options;
    }

    @Override
    public final Object invoke() {
        EnvironmentSnapshot state = recordingState;
        // The new environment state and active session both come from the current session holder,
        // while lastPageview is captured here and later handed to the pageview-start sender.
        SessionHolder sessionHolder = state.current;
        EnvironmentStateProtos$EnvironmentState newEnvState = sessionHolder.environment;
        CommonProtos$SessionInfo newSession = newEnvState.getActiveSession();
        CommonProtos$PageviewInfo newPageview = newEnvState.getActiveUnattributedPageview();
        CommonProtos$PageviewInfo oldPageview = sessionHolder.lastPageview;
        SessionContext callback = onUpdate;
        EventTracker tracker = host;
        // The callback task is queued before any other storage work in this method; a null
        // callback also skips every EventSender below.
        if (callback != null) {
            tracker.storageQueue.execute(new SdkActionTask(3, tracker, callback));
        }
        AppInfo appInfo = state.appInfo;
        boolean shouldStop = appInfo.stop;
        Map sourceCallbacks = sources;
        Iterable bridgeCallbacks = bridges;
        // Stop work runs only for a pure stop. With stop=true and start=false, sources and bridges
        // are stopped here; with stop=true and start=true, this block is skipped and they receive
        // start tasks below instead.
        if (shouldStop && !appInfo.start) {
            for (Map.Entry source : (Set<Map.Entry>) sourceCallbacks.entrySet()) {
                K3.x_2.j(new SourceStopTask(source, null));
                // The message is built for every source, but it is logged at level 6 only when
                // SdkLog.level compares at or above 6.
                String msg = "Source " + ((String) source.getKey()) + " has completed all work related to stopRecording.";
                Intrinsics.checkNotNullParameter(msg, "message");
                if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                    SdkLog.logger.log(6, msg, null, null);
                }
            }
            Iterator iterator = bridgeCallbacks.iterator();
            while (iterator.hasNext()) {
                RuntimeBridge bridge = (RuntimeBridge) iterator.next();
                K3.x_2.j(new BridgeStopTask(bridge, null));
                String msg = "Bridge of type " + bridge.getClass().getSimpleName() + " has completed all work related to stopRecording.";
                Intrinsics.checkNotNullParameter(msg, "message");
                if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                    SdkLog.logger.log(6, msg, null, null);
                }
            }
        }
        boolean isNewSession = appInfo.newSession;
        Date eventTime = this.timestamp;
        // A new session queues an event task carrying the whole AppInfo, ahead of the cleanup
        // task.
        if (isNewSession) {
            tracker.storageQueue.execute(new EventTask(tracker, newEnvState, eventTime, appInfo, 1));
        }
        if (appInfo.cleanup) {
            tracker.storageQueue.execute(new SdkActionTask(5, tracker, newEnvState));
        }
        // Start tasks receive the session holder, AppInfo, isInitial flag, timestamp and
        // CallbackSet, so sources and bridges see the same state this task read.
        if (appInfo.start) {
            for (Map.Entry source : (Set<Map.Entry>) sourceCallbacks.entrySet()) {
                K3.x_2.j(new SourceStartTask(source, sessionHolder, appInfo, isInitial, this.timestamp, this.config, null));
                String msg = "Source " + ((String) source.getKey()) + " has completed all work related to startRecording";
                Intrinsics.checkNotNullParameter(msg, "message");
                if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                    SdkLog.logger.log(6, msg, null, null);
                }
            }
            Iterator iterator = bridgeCallbacks.iterator();
            while (iterator.hasNext()) {
                RuntimeBridge bridge = (RuntimeBridge) iterator.next();
                K3.x_2.j(new BridgeStartTask(bridge, sessionHolder, appInfo, isInitial, this.timestamp, this.config, null));
                String msg = "Bridge of type " + bridge.getClass().getSimpleName() + " has completed all work related to startRecording.";
                Intrinsics.checkNotNullParameter(msg, "message");
                if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                    SdkLog.logger.log(6, msg, null, null);
                }
            }
        }
        boolean envUpdate = appInfo.updateEnvironment;
        CommonProtos$SessionInfo sessionInfo = newSession;
        // On an environment update, the session sender also carries the active unattributed
        // pageview, and every source and bridge gets a session task with the active session and
        // event time.
        if (envUpdate) {
            if (callback != null) {
                AsyncTaskRunner taskQueue = tracker.storageQueue;
                EventSender sender;
                sender = new EventSender(tracker, newEnvState, sessionInfo, this.timestamp, callback, appInfo, newPageview);
                taskQueue.execute(sender);
            }
            tracker.contentsquareExternalIntegrationProvider.getClass();

            for (Map.Entry entry : (Set<Map.Entry>) sourceCallbacks.entrySet()) {
                K3.x_2.j(new SourceSessionTask(entry, sessionInfo, eventTime, null));
            }
            Iterator iterator = bridgeCallbacks.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                K3.x_2.j(new BridgeSessionTask((RuntimeBridge) item, sessionInfo, eventTime, null));
            }
            tracker.contentsquareExternalIntegrationProvider.getClass();
        }
        if (appInfo.reset) {
            tracker.contentsquareExternalIntegrationProvider.getClass();
        }
        boolean pageviewStart = appInfo.pageviewTracked;
        // One change can send two pageview messages. pageviewTracked sends the captured
        // lastPageview with the LibraryInfo options, and pageviewChange sends the new active
        // pageview with AppInfo; both require a callback.
        if (pageviewStart && callback != null) {
            AsyncTaskRunner queue = tracker.storageQueue;
            EventSender pageviewSender = new EventSender(tracker, newEnvState, sessionInfo, eventTime, callback, oldPageview, this.options, 2);
            queue.execute(pageviewSender);
        }
        if (appInfo.pageviewChange && callback != null) {
            tracker.storageQueue.execute(new EventSender(tracker, newEnvState, sessionInfo, this.timestamp, callback, newPageview, appInfo, 0));
        }
        if (appInfo.start) {
            // Stale-environment cleaning is queued on every start. The expiry task is added only
            // when the settings give a max database size other than -1; with -1, no expiry task is
            // queued.
            tracker.storageQueue.execute(new StaleEnvironmentCleaner(tracker, newEnvState, sessionInfo, this.timestamp, sessionHolder));
            if (state.current.settings.getMaxDatabaseSize() != -1L) {
                SdkActionTask expiryTask = new SdkActionTask(4, tracker, sessionHolder);
                tracker.storageQueue.execute(expiryTask);
            }
        }
        // Web views are refreshed after either an environment update or a cleanup; when the
        // integration Lazy yields null, nothing is pushed.
        if (appInfo.updateEnvironment || appInfo.cleanup) {
            kotlin.Lazy integrationLazy = WebViewHolder.integration;
            Intrinsics.checkNotNullParameter(eventTime, "timestamp");
            WebViewIntegration webViewIntegration = (WebViewIntegration) integrationLazy.getValue();
            if (webViewIntegration != null) {
                webViewIntegration.updateAllWebViews(newEnvState, eventTime, null);
            }
        }
        return Unit.INSTANCE;
    }
}
