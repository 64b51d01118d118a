/*
 * Coordinates event recording: public calls run their state changes through runLocked under one
 * fair ReentrantLock, which hands back an EnvironmentSnapshot, a session id or nothing, and the
 * rest of the work is queued. Message building runs as tasks on eventQueue, and those tasks pass
 * builders on to storageQueue for persisting. Collaborators such as the session manager, bridge
 * registry, data stores, device info collector, entitlement checker and upload coordinator are
 * created lazily on first use. startRecording sets up environment state, starts the upload
 * coordinator when the snapshot allows and adds this tracker's listeners; stopRecording removes
 * the environment and queues notifications for the result.
 */
package app.recording;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;
import com.google.protobuf.Timestamp;

import io.heap.core.Options;
import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;

import java.net.URI;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import app.action.ActionWrapper;
import A2.EntitlementProvider;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref;
import app.environment.ClearEventPropertiesAction;
import app.environment.EnvironmentRemovalAction;
import app.pageview.BridgeOperation;
import app.sources.LibraryEvent;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import kotlin.coroutines.Continuation;
import sdkcore.SdkActionTask;
import kotlin.Pair;
import K2.InteractionState;
import K2.InteractionTarget;
import plugins.BridgeRegistry;
import L2.RegisterBridgeTask;
import L2.SourceSetTask;
import L2.SourceSwapper;
import app.sources.LibraryInfo;
import app.record.PageviewRecord;
import enums.EnumHelper;
import app.pageview.PageviewResolver;
import app.pageview.PendingChanges;
import O2.EventRegistry;
import O2.ListenerRegistry;
import S2.EventBuilder;
import S2.MessageBuilder;
import app.device.AsyncTaskRunner;
import app.device.DeviceInfoCollector;
import app.device.ProtoConverters;
import app.device.RandomIdGenerator;
import app.uploader.DataStoreOperations;
import W2.EntitlementChecker;
import X1.RateLimiter;
import X2.EntitlementOption;
import logging.SdkLog;
import app.environment.SessionManager;
import state.EnvironmentSnapshot;
import state.SessionHolder;
import io.heap.core.api.plugin.contract.Source;
import app.session.SessionContext;
import f3.NetworkClient;
import f3.UploadCoordinator;
import app.upload.TrackUploader;
import k3.TrackerContract;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import app.support.ContextHolder;
import app.support.ConfigProvider;
import app.dependencies.Holder;
import kotlin.jvm.functions.Function0;

public final class EventTracker implements TrackerContract {
    /**
     * Persisting queue: building tasks on eventQueue end by handing work here, as CustomEventTask
     * and InteractionTask variant 2 do.
     */
    public final AsyncTaskRunner storageQueue;
    public final Lazy lazyConfig;
    public final NetworkClient networkClient;
    /**
     * Receives each new SessionContext through lockAndCheck in startSession, before the
     * session-start notifications are queued.
     */
    public final PendingChanges syncTransformPipeline;
    public final PendingChanges asyncTransformPipeline;
    public final PageviewResolver contentsquareExternalIntegrationProvider;
    /**
     * Building queue: CustomEventTask, InteractionTask, RecordingStateTask and BridgeNotifier all
     * run here.
     */
    public final AsyncTaskRunner eventQueue;
    public final Lazy lazyDataStore;
    public final Lazy lazyDataStoreOperations;
    public final Lazy lazyUploaderOperations;
    /**
     * Each Lazy field runs its factory on the first getValue call, so nothing behind these getters
     * is created while the tracker is being constructed.
     */
    public final Lazy lazyInfoBuilder;
    public final Lazy lazyUploadCoordinator;
    public final Lazy lazyEntitlementChecker;
    public final Lazy lazyStateManager;
    public final Lazy lazyBridgeRegistry;
    public final TrackerRef trackerRef;
    public final RateLimiter rateLimiter;
    public final SourceCollector sourceCollector;
    /**
     * Created fair in the constructor, so threads waiting in runLocked get the lock in roughly the
     * order they asked for it, and calls from several threads change state in that order.
     */
    public final ReentrantLock lock;

    public EventTracker(ContextHolder configProvider, Holder dataStoreFactory, Holder dataStoreOperationsFactory,
            Holder uploaderOperationsFactory, ConfigProvider infoBuilderHolder, NetworkClient networkClient, NetworkClient uploadClient,
            PendingChanges syncTransformPipeline, PendingChanges asyncTransformPipeline,
            PageviewResolver contentsquareExternalIntegrationProvider, EntitlementProvider entitlementProvider) {
        AsyncTaskRunner eventQueue = new AsyncTaskRunner();
        AsyncTaskRunner storageQueue = new AsyncTaskRunner();
        this.networkClient = networkClient;
        this.syncTransformPipeline = syncTransformPipeline;
        this.asyncTransformPipeline = asyncTransformPipeline;
        this.contentsquareExternalIntegrationProvider = contentsquareExternalIntegrationProvider;
        this.eventQueue = eventQueue;
        this.storageQueue = storageQueue;
        this.lazyConfig = LazyKt.lazy(new ContextConfigFactory(configProvider, 0));
        this.lazyDataStore = LazyKt.lazy(new DatabaseProvider(dataStoreFactory, 0));
        this.lazyDataStoreOperations = LazyKt.lazy(new DatabaseProvider(dataStoreOperationsFactory, 1));
        this.lazyUploaderOperations = LazyKt.lazy(new DatabaseProvider(uploaderOperationsFactory, 2));
        this.lazyInfoBuilder = LazyKt.lazy(new ContextStorageFactory(infoBuilderHolder, 0));
        this.lazyUploadCoordinator = LazyKt.lazy(new ActionWrapper(7, uploadClient));
        this.lazyEntitlementChecker = LazyKt.lazy(new ActionWrapper(5, entitlementProvider));
        // Both factories get a reference to this tracker; being lazy, they are not invoked until
        // after the constructor has finished assigning every field.
        this.lazyStateManager = LazyKt.lazy(new ServiceFactory(this, 1));
        this.lazyBridgeRegistry = LazyKt.lazy(new ServiceFactory(this, 0));
        this.rateLimiter = new RateLimiter(11);
        // trackerRef and sourceCollector are created here but only added to the global listener
        // sets in startRecording.
        this.trackerRef = new TrackerRef(this);
        this.sourceCollector = new SourceCollector(this);
        this.lock = new ReentrantLock(true);
    }

    /**
     * Adds the bridge to the registry's set while holding the registry's own lock, not the
     * tracker's. A bridge already in the set makes add return false, so a repeat registration is
     * ignored; a new one is logged at level 5 and, if a session exists, gets a RegisterBridgeTask
     * on the registry queue with the session, the active flag and the tracking state.
     */
    public final void registerRuntimeBridge(RuntimeBridge runtimeBridge, Date date) {
        BridgeRegistry registry = getBridgeRegistry();
        // Captured before the lock; SessionHolder.EMPTY here means no session, and then the bridge
        // is only stored, with no task queued.
        SessionHolder session = SessionHolder.from(getStateManager().state);
        registry.getClass();
        ReentrantLock reentrantLock = registry.lock;
        reentrantLock.lock();
        boolean added;
        try {
            added = registry.bridges.add(runtimeBridge);
        } finally {
            reentrantLock.unlock();
        }
        if (added) {
            String message = "Registered runtime bridge " + runtimeBridge.getClass().getName();
            // Logging happens only when the configured level compares at or above the message's
            // level.
            if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                SdkLog.logger.log(5, message, null, null);
            }
            if (!session.equals(SessionHolder.EMPTY)) {
                registry.queue.execute(new ActionWrapper(new RegisterBridgeTask(runtimeBridge, session, date, EventRegistry.isActive(), ListenerRegistry.trackingState, null)));
            }
        }
    }

    /**
     * SourceSwapper decides under the registry lock whether the source is added, replaces another
     * or is skipped, and reports back through three Ref holders: skipped, the replaced source, and
     * the source reference later given to SourceSetTask.
     */
    public final void addSource(Source sourceInstance, boolean isDefault, Date date) {
        Ref.ObjectRef replacedSource = new Ref.ObjectRef();
        Ref.ObjectRef sourceRef = new Ref.ObjectRef();
        BooleanRef skipped = new BooleanRef();
        BridgeRegistry registry = getBridgeRegistry();
        SessionHolder session = SessionHolder.from(getStateManager().state);
        registry.getClass();
        SourceSwapper sourceSwapper = new SourceSwapper(sourceRef, registry, sourceInstance, skipped, isDefault, replacedSource);
        ReentrantLock reentrantLock = registry.lock;
        reentrantLock.lock();
        try {
            sourceSwapper.invoke();
        } finally {
            reentrantLock.unlock();
        }
        // A skipped source produces neither log lines nor a task.
        if (!skipped.element) {
            // The log text depends on isDefault: a default replacing a source of that name, versus
            // a non-default removing the default of the same name.
            if (replacedSource.element != null) {
                if (isDefault) {
                    if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                        SdkLog.logger.log(5, "Replaced default source telemetry with telemetry", null, null);
                    }
                } else if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                    SdkLog.logger.log(5, "Removed default source telemetry when setting a new non-default source of the same name.", null, null);
                }
            }
            // As with bridges, SourceSetTask is queued only when a session exists.
            if (!session.equals(SessionHolder.EMPTY)) {
                registry.queue.execute(new ActionWrapper(new SourceSetTask(sourceRef, sourceInstance, session, date, EventRegistry.isActive(), ListenerRegistry.trackingState, null)));
            }
        }
    }

    /**
     * Builds a SessionContext from the environment's env id, user id and active session id plus
     * the date, passes it to the sync pipeline, then queues session-start notifications with it;
     * track attaches the returned context to its CustomEventTask.
     */
    public final SessionContext startSession(EnvironmentSnapshot environmentSnapshot, Date date, LibraryInfo extraInfo) {
        EnvironmentStateProtos$EnvironmentState environment = environmentSnapshot.current.environment;
        String envId = environment.getEnvId();
        String userId = environment.getUserId();
        String sessionId = environment.getActiveSession().getId();
        SessionContext sessionContext = new SessionContext(envId, userId, sessionId, date);
        this.syncTransformPipeline.lockAndCheck(sessionContext);
        notifySessionStart(environmentSnapshot, date, sessionContext, extraInfo);
        return sessionContext;
    }

    /**
     * Runs the action under the tracker lock and returns its result; unlock sits in finally, so a
     * thrown exception still frees the lock. Being reentrant, the lock lets an action call
     * runLocked again on the same thread without deadlock.
     */
    public final Object runLocked(Function0 action) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            return action.invoke();
        } finally {
            reentrantLock.unlock();
        }
    }

    public final DataStoreOperations getDataStoreOperations() {
        return (DataStoreOperations) lazyDataStoreOperations.getValue();
    }

    public final DeviceInfoCollector getInfoBuilder() {
        return (DeviceInfoCollector) lazyInfoBuilder.getValue();
    }

    public final BridgeRegistry getBridgeRegistry() {
        return (BridgeRegistry) lazyBridgeRegistry.getValue();
    }

    public final SessionManager getStateManager() {
        return (SessionManager) lazyStateManager.getValue();
    }

    /**
     * toMap and toList copy the registry's sources and bridges at call time, so the queued
     * RecordingStateTask works on a fixed set even if registrations change before it runs.
     * sessionContext and extraInfo may be null, as stopRecording passes them.
     */
    public final void notifySessionStart(EnvironmentSnapshot environmentSnapshot, Date date, SessionContext sessionContext, LibraryInfo extraInfo) {
        this.eventQueue.execute(new RecordingStateTask(environmentSnapshot, sessionContext, MapsKt.toMap(getBridgeRegistry().sources), CollectionsKt.toList(getBridgeRegistry().bridges), this, date, EventRegistry.isActive(), ListenerRegistry.trackingState, extraInfo));
    }

    /**
     * Checks entitlements and adjusts options, sets up environment state under the lock with
     * EventTask variant 2, starts uploads when the returned snapshot allows, and finally registers
     * listeners.
     */
    public final void startRecording(String envId, Options options, Date date) {
        Options options2;
        boolean pruningEntitled = ((EntitlementChecker) lazyEntitlementChecker.getValue()).isEntitled(envId, EntitlementOption.PRUNING_WINDOW_OPTION);
        boolean metadataEntitled = ((EntitlementChecker) lazyEntitlementChecker.getValue()).isEntitled(envId, EntitlementOption.INITIAL_METADATA_OPTION);
        // Options that need an entitlement fall back to their defaults when it is missing.
        if (options.retentionDays() != 6 && !pruningEntitled) {
            options = Options.b(options, 6, 30719);
            if (EnumHelper.compare(SdkLog.level, 4) >= 0) {
                SdkLog.logger.log(4, "The pruningLookBackWindow option requires an entitlement. Please reach out to the support team if you require access to this option.", null, null);
            }
        }
        Options.Companion.getClass();
        if (!Objects.equals(null, null) && !metadataEntitled) {
            options2 = Options.b(options, 0, 24575);
            if (EnumHelper.compare(SdkLog.level, 4) >= 0) {
                SdkLog.logger.log(4, "The initialSessionMetadata option requires and entitlement. Please reach out to the support team if you require access to this option.", null, null);
            }
        } else {
            options2 = options;
        }
        // Upload setup happens only when the snapshot's appInfo.start flag is true; otherwise the
        // method goes straight to listener registration.
        if (((EnvironmentSnapshot) runLocked(new EventTask(this, envId, options2, date, 2))).appInfo.start) {
            UploadCoordinator coordinator = (UploadCoordinator) lazyUploadCoordinator.getValue();
            NetworkClient client = this.networkClient;
            DeviceInfoCollector infoBuilder = getInfoBuilder();
            URI baseUri = options2.getBaseUri();
            client.getClass();
            // The TrackUploader is created once and cached on the network client, so later calls
            // keep the uploader built from the first base URI and info builder.
            if (client.instance == null) {
                client.instance = new TrackUploader(infoBuilder, baseUri);
            }
            TrackUploader trackUploader = (TrackUploader) client.instance;
            DataStoreOperations uploaderOperations = (DataStoreOperations) lazyUploaderOperations.getValue();
            SessionManager stateManager = getStateManager();
            coordinator.getClass();
            // A stopped coordinator is never restarted: startRecording after a stop throws
            // IllegalStateException.
            if (coordinator.stopped.get()) {
                throw new IllegalStateException("Upload coordinator cannot be used after being stopped.");
            }
            AtomicBoolean running = coordinator.running;
            // The running flag makes setup happen once: the first call wires the uploader,
            // operations and state manager, starts the handler thread and posts the first upload
            // after initialDelay; later calls only log at level 6. A HandlerThread, like any
            // Thread, throws if started twice, so this guard also keeps repeated calls from
            // failing.
            if (!running.get()) {
                coordinator.uploader = trackUploader;
                coordinator.dataStoreOperations = uploaderOperations;
                coordinator.stateManager = stateManager;
                running.set(true);
                HandlerThread handlerThread = coordinator.handlerThread;
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper());
                coordinator.handler = handler;
                handler.postDelayed(coordinator.uploadRunnable, coordinator.initialDelay);
            } else if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                SdkLog.logger.log(6, "Upload coordinator is already running. Call to startUploading will be ignored.", null, null);
            }
        }
        LinkedHashSet eventListeners = EventRegistry.listeners;
        TrackerRef listener = this.trackerRef;
        // Both registries hold LinkedHashSets, so a repeated startRecording adds no duplicate
        // listener; EventRegistry's set is guarded by its lock, ListenerRegistry's by
        // synchronizing on the set itself.
        ReentrantLock reentrantLock = EventRegistry.lock;
        reentrantLock.lock();
        try {
            EventRegistry.listeners.add(listener);
        } finally {
            reentrantLock.unlock();
        }
        LinkedHashSet collectorListeners = ListenerRegistry.listeners;
        SourceCollector collector = this.sourceCollector;
        synchronized (collectorListeners) {
            collectorListeners.add(collector);
        }
    }

    /**
     * EventTask variant 4 runs under the lock, returns a snapshot or null and may set sessionRef;
     * only with both a snapshot and a session context is an InteractionState created, started and
     * queued, otherwise nothing is recorded.
     */
    public final void trackInteraction(InteractionTarget interactionTarget, String customName, List nodes, String callbackName, Date timestamp, LibraryInfo extraInfo, PageviewRecord pageview, List extraNodes, Map sourceProperties) {
        Ref.ObjectRef sessionRef = new Ref.ObjectRef();
        EnvironmentSnapshot snapshot = (EnvironmentSnapshot) runLocked(new EventTask(this, extraInfo, timestamp, sessionRef, 4));
        InteractionState interactionState = null;
        if (snapshot != null) {
            SessionHolder session = snapshot.current;
            EnvironmentStateProtos$EnvironmentState environment = session.environment;
            CommonProtos$SessionInfo sessionInfo = environment.getActiveSession();
            CommonProtos$LibraryInfo eventLibraryInfo;
            if (extraInfo != null) {
                eventLibraryInfo = extraInfo.toProto();
            } else {
                eventLibraryInfo = null;
            }
            // The message shell matches CustomEventTask's: fresh id, env and user ids, identity
            // when present, time, device, application and library info, optional source library,
            // session and environment properties.
            MessageBuilder messageBuilder = TrackProtos$Message.newBuilder();
            messageBuilder.setId(RandomIdGenerator.generateId());
            messageBuilder.setEnvId(environment.getEnvId());
            messageBuilder.setUserId(environment.getUserId());
            if (environment.hasIdentity()) {
                messageBuilder.setIdentity(environment.getIdentity());
            }
            o0_2 timeBuilder = Timestamp.newBuilder();
            messageBuilder.setTime(ProtoConverters.dateToTimestamp(timeBuilder, timestamp));
            messageBuilder.setDevice(getInfoBuilder().getDeviceInfo());
            messageBuilder.setApplication(getInfoBuilder().getApplicationInfo());
            messageBuilder.setLibrary(getInfoBuilder().getLibraryInfo());
            if (eventLibraryInfo != null) {
                messageBuilder.copyOnWrite();
                TrackProtos$Message.setSourceLibrary((TrackProtos$Message) messageBuilder.instance, eventLibraryInfo);
            }
            messageBuilder.setSession(sessionInfo);
            Map properties = environment.getPropertiesMap();
            messageBuilder.putAllProperties(ProtoConverters.toProtoValueMap(properties));
            // buildPartial yields an empty Event without required-field checks; it is the
            // placeholder that the app state and later the interaction are added to through
            // toBuilder.
            messageBuilder.setEvent((TrackProtos$Event) TrackProtos$Event.newBuilder().buildPartial());
            SessionContext sessionContext = (SessionContext) sessionRef.element;
            if (sessionContext != null) {
                interactionState = new InteractionState(messageBuilder, getDataStoreOperations(), this.eventQueue, this.storageQueue, sessionContext);
                EventBuilder currentState = EventRegistry.state.eventBuilder;
                synchronized (interactionState) {
                    // getAndSet under the state's monitor lets only the first update stamp the
                    // current app state onto the event and call commit.
                    if (interactionState.firstUpdate.getAndSet(false)) {
                        x_2 eventBuilder = ((TrackProtos$Message) messageBuilder.instance).getEvent().toBuilder();
                        eventBuilder.copyOnWrite();
                        TrackProtos$Event.setAppState((TrackProtos$Event) eventBuilder.instance, currentState);
                        messageBuilder.setEvent((TrackProtos$Event) eventBuilder.buildPartial());
                        interactionState.commit();
                    }
                }
                K3.x_2.j(new InteractionSourceJob(interactionState, session, this, pageview, extraInfo, timestamp, null));
            }
        }
        // interactionState stays null when no snapshot or no session context was produced, which
        // ends the call here.
        if (interactionState == null) {
            return;
        }
        // Target, name and nodes are filled in after the state was created; InteractionTask
        // variant 0 reads them under the same monitor and builds only when nodes and a target or
        // name are present.
        interactionState.setTarget(interactionTarget);
        interactionState.setCustomName(customName);
        interactionState.setNodes(nodes);
        interactionState.setCallbackName(callbackName);
        interactionState.setExtraNodes(extraNodes);
        interactionState.sourceProperties = ProtoConverters.sanitizeAttributes(ProtoConverters.sanitizeAttributes(sourceProperties));
        this.eventQueue.execute(new InteractionTask(interactionState, 0));
    }

    public final DataStoreOperations getUploaderOperations() {
        return (DataStoreOperations) lazyUploaderOperations.getValue();
    }

    /**
     * Under the lock, runs EnvironmentRemovalAction with deleteUser and queues notifications for
     * the resulting snapshot, with no session context or library info.
     */
    public final void stopRecording(boolean deleteUser, Date date) {
        runLocked(() -> {
            SessionManager sm = getStateManager();
            notifySessionStart(sm.runAction(new EnvironmentRemovalAction(deleteUser, sm)), date, null, null);
            return null;
        });
    }

    /**
     * A null snapshot from EventTrackingTask drops the event. Otherwise a session context is
     * started, the pageview is resolved by PageviewResolver inside the function given to K3.x_2.j,
     * and a CustomEventTask with sanitized properties and the active session is queued on
     * eventQueue.
     */
    public final void track(String event, Map properties, Date date, LibraryInfo sourceInfo, PageviewRecord pageview) {
        EnvironmentSnapshot snapshot = (EnvironmentSnapshot) runLocked(new EventTrackingTask(event, this, date));
        if (snapshot == null) {
            return;
        }
        SessionContext context = startSession(snapshot, date, sourceInfo);
        // Pageview resolution gets only the source's name, or null when no source info was passed.
        String name = sourceInfo != null ? sourceInfo.name : null;
        CommonProtos$PageviewInfo pageviewInfo = (CommonProtos$PageviewInfo) K3.x_2.j((scope, k) ->
                PageviewResolver.INSTANCE.resolvePageview(snapshot.current, getBridgeRegistry(), pageview, name, date, (Continuation) k));
        EnvironmentStateProtos$EnvironmentState env = snapshot.current.environment;
        eventQueue.execute(new CustomEventTask(this, env, date, sourceInfo != null ? sourceInfo.toProto() : null, pageviewInfo, event,
                ProtoConverters.sanitizeAttributes(properties), env.getActiveSession(), context));
    }

    /**
     * Returns null when the snapshot reports pageviews as not tracked; otherwise a record of
     * active session, last pageview, optional source library and bridge. The snapshot from
     * EventTask variant 3 is used without a null check, so a null there throws
     * NullPointerException.
     */
    public final PageviewRecord trackPageview(LibraryEvent properties, Date date, LibraryInfo sourceInfo, RuntimeBridge bridge) {
        EnvironmentSnapshot snapshot = (EnvironmentSnapshot) runLocked(new EventTask(this, properties, date, sourceInfo, 3));
        if (!snapshot.appInfo.pageviewTracked) {
            return null;
        }
        return new PageviewRecord(snapshot.current.environment.getActiveSession(), snapshot.current.lastPageview, sourceInfo != null ? sourceInfo.toProto() : null, bridge);
    }

    /**
     * Identity changes run under the lock like the other state changes; nothing is returned to the
     * caller.
     */
    public final void identify(String identity, Date date) {
        runLocked(new EventTrackingTask(this, identity, date));
    }

    public final void resetIdentity(Date date) {
        runLocked(new SessionTask(this, date, 2));
    }

    public final void addUserProperties(Map properties) {
        runLocked(new SdkActionTask(2, this, properties));
    }

    public final void clearEventProperties() {
        runLocked(() -> getStateManager().runAction(ClearEventPropertiesAction.clearInstance));
    }

    /**
     * SessionTask variant 1 produces the id string directly, whereas fetchSessionId reads it from
     * an environment returned by variant 0.
     */
    public final String getSessionId(Date date) {
        return (String) runLocked(new SessionTask(this, date, 1));
    }

    /**
     * An empty active session id is returned as null.
     */
    public final String fetchSessionId(Date date) {
        String id = ((EnvironmentStateProtos$EnvironmentState) runLocked(new SessionTask(this, date, 0))).getActiveSession().getId();
        return id.isEmpty() ? null : id;
    }

    /**
     * Both removals share applyChange; a source is identified by its name, a bridge by the
     * instance.
     */
    public final void removeSource(String name) {
        applyChange(name);
    }

    public final void removeRuntimeBridge(RuntimeBridge bridge) {
        applyChange(bridge);
    }

    /**
     * Wraps the target in a one-entry PendingChanges with a REMOVE operation and applies it to
     * this tracker at once, outside runLocked.
     */
    private void applyChange(Object target) {
        PendingChanges changes = new PendingChanges(0);
        changes.entries.add(new Pair(BridgeOperation.REMOVE, target));
        changes.applyChanges(this);
    }
}
