/*
 * Runs tracker work as a no-argument Kotlin function, choosing one of six branches by kind. Kind 0
 * fans callbacks out to sources and runtime bridges, and kind 1 writes an interaction event to the
 * database. Kinds 2, 3 and 4 run state-manager actions that start recording, track a pageview or
 * open a session. The default kind completes a pending request by key. The four object fields are
 * reused across branches, so each kind casts them to different types. The snapshot-returning kinds
 * start or announce a session only after the state manager has produced the new state.
 */
package app.recording;

import app.commands.InteractionEvent;
import enums.EnumHelper;
import x0.NamedRegistry;
import app.environment.SessionManager;
import app.environment.TrackPageviewAction;
import app.events.CallbackSet;
import app.internal.StartRecordingAction;
import logging.SdkLog;
import state.AppInfo;
import state.EnvironmentSnapshot;
import state.SessionHolder;
import app.requests.PendingRequest;
import app.session.parse.BaseRecord;
import app.sources.LibraryEvent;
import app.sources.LibraryInfo;
import sdkcore.SdkActionTask;
import app.session.SessionContext;
import app.uploader.DataStoreOperations;
import app.device.ProtoConverters;

import io.heap.core.Options;
import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.api.plugin.contract.Source;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public final class EventTask extends Lambda implements Function0 {
    public final int kind;
    /**
     * Holds the EventTracker for kinds 1 to 4, a list of Source for kind 0, and a NamedRegistry
     * for the default kind.
     */
    public final Object owner;
    public final Object payload;
    /**
     * For the default kind this holds the success result handed to the waiting continuation, not a
     * Date.
     */
    public final Object date;
    public final Object extra;

    public EventTask(EventTracker eventTracker, Object payload, Date date, Object extra, int kind) {
        super(0);
        this.kind = kind;
        this.owner = eventTracker;
        this.payload = payload;
        this.date = date;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Hand the callbacks to every source, then to every runtime bridge
                    Iterator iterator = ((ArrayList) owner).iterator();
                    CallbackSet callbacks;
                    Date timestamp;
                    while (true) {
                        boolean hasNext = iterator.hasNext();
                        // callbacks and timestamp are assigned before the exit check. They are
                        // therefore set even when the source list is empty, and the bridge loop
                        // below can use them.
                        callbacks = (CallbackSet) extra;
                        timestamp = (Date) date;
                        if (!hasNext) {
                            break;
                        }
                        Source source = (Source) iterator.next();
                        K3.x_2.j(new SourceDispatchTask(source, callbacks, timestamp, null));
                    }
                    // Bridges are handed off only after all sources, each with its own task
                    // carrying the same callbacks and timestamp.
                    for (RuntimeBridge bridge : (Set<RuntimeBridge>) this.payload) {
                        K3.x_2.j(new BridgeDispatchTask(bridge, callbacks, timestamp, null));
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    DataStoreOperations operations = ((EventTracker) owner).getUploaderOperations();
                    String envId = ((EnvironmentStateProtos$EnvironmentState) this.payload).getEnvId();
                    String userId = ((EnvironmentStateProtos$EnvironmentState) this.payload).getUserId();
                    String identity = ((EnvironmentStateProtos$EnvironmentState) this.payload).getIdentity();
                    // An empty identity becomes null, so "" becomes null while "u1" stays "u1".
                    String nonEmptyIdentity = identity.length() <= 0 ? null : identity;
                    Date creationDate = (Date) date;
                    boolean suppressSessionStart = ((AppInfo) extra).suppressSessionStart;
                    // The write is made under the store's lock and skipped entirely when the
                    // database is closed.
                    synchronized (operations) {
                        if (operations.database.isOpen()) {
                            new InteractionEvent(envId, userId, nonEmptyIdentity, suppressSessionStart,
                                    suppressSessionStart, creationDate).execute(operations.database);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    EventTracker tracker = (EventTracker) owner;
                    SessionManager stateManager = tracker.getStateManager();
                    String environmentId = (String) this.payload;
                    Options options = (Options) extra;
                    Date timestamp = (Date) date;
                    EnvironmentSnapshot snapshot = stateManager.runAction(
                            new StartRecordingAction(environmentId, options, stateManager, timestamp, 1));
                    AppInfo appInfo = snapshot.appInfo;
                    // When the recording action reports a start, an SdkActionTask of kind 6 with
                    // the options and tracker is queued on the tracker's event queue. This happens
                    // before the session is started or announced.
                    if (appInfo.start) {
                        SdkActionTask action = new SdkActionTask(6, options, tracker);
                        tracker.eventQueue.execute(action);
                    }
                    // A reported change starts a new session; otherwise the existing one is only
                    // announced. The snapshot is returned in both cases.
                    if (appInfo.hasChanges()) {
                        tracker.startSession(snapshot, timestamp, null);
                    } else {
                        tracker.notifySessionStart(snapshot, timestamp, null, null);
                    }
                    return snapshot;
                }
            case 3:
                {
                    EventTracker tracker = (EventTracker) owner;
                    SessionManager stateManager = tracker.getStateManager();
                    LibraryEvent event = (LibraryEvent) this.payload;
                    // Both property maps are sanitized before reaching the action. A missing
                    // source library is reported under the name "(unnamed source)".
                    LinkedHashMap properties = ProtoConverters.sanitizeAttributes(event.propertiesMap);
                    LinkedHashMap identityProperties = ProtoConverters.sanitizeAttributes(event.identityProperties);
                    LibraryInfo sourceLibrary = (LibraryInfo) extra;
                    String sourceName = sourceLibrary != null ? sourceLibrary.name : "(unnamed source)";
                    Date timestamp = (Date) date;
                    String path = event.path;
                    URI uri = event.uri;
                    String title = event.title;
                    EnvironmentSnapshot snapshot = stateManager.runAction(new TrackPageviewAction(sourceName,
                            stateManager, timestamp, properties, identityProperties, title, path, uri));
                    // Unlike kind 2, nothing is announced when the state did not change.
                    if (snapshot.appInfo.hasChanges()) {
                        tracker.startSession(snapshot, timestamp, sourceLibrary);
                    }
                    return snapshot;
                }
            case 4:
                {
                    EventTracker tracker = (EventTracker) owner;
                    // State equal to SessionHolder.EMPTY means recording has not started. In that
                    // case nothing is recorded, and null is returned after a warning that names
                    // the source library when one is given.
                    boolean notRecording = SessionHolder.from(tracker.getStateManager().state)
                            .equals(SessionHolder.EMPTY);
                    LibraryInfo sourceLibrary = (LibraryInfo) this.payload;
                    EnvironmentSnapshot snapshot;
                    if (notRecording) {
                        snapshot = null;
                        if (sourceLibrary == null) {
                            // The warning is emitted only when the configured log level compares
                            // at or above 5.
                            if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                                SdkLog.logger.log(5,
                                        "Heap.uncommitedInteractionEvent was called before Heap.startRecording and the event will not be recorded.",
                                        null, null);
                            }
                        } else {
                            String message = "Heap.uncommitedInteractionEvent was called before Heap.startRecording and the event will not be recorded. It is possible that the {"
                                    + sourceLibrary.name + "} library was not properly configured.";
                            if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                                SdkLog.logger.log(5, message, null, null);
                            }
                        }
                    } else {
                        SessionManager stateManager = tracker.getStateManager();
                        Date timestamp = (Date) date;
                        snapshot = SessionManager.newSession(stateManager, true, timestamp);
                        // The session context returned by startSession is handed back through the
                        // Ref.ObjectRef in extra. This lets the caller read it alongside the
                        // returned snapshot.
                        SessionContext transformable = tracker.startSession(snapshot, timestamp, sourceLibrary);
                        ((Ref.ObjectRef) extra).element = transformable;
                    }
                    return snapshot;
                }
            default:
                {
                    // Completes a pending request, with a failure when an error message was given
                    String errorMessage = (String) extra;
                    // A non-null error message yields a failure result wrapping a Throwable with
                    // that message. Otherwise the value in date is used as the success result.
                    Object result = errorMessage != null ? BaseRecord.wrapFailure(new Throwable(errorMessage)) : date;
                    // Removing the entry by key means a second completion for the same key finds
                    // nothing and does nothing. An unknown key is likewise ignored.
                    PendingRequest request = (PendingRequest) ((NamedRegistry) owner).entries
                            .remove((String) this.payload);
                    if (request != null) {
                        // The timeout is cancelled before the continuation resumes.
                        request.timeout.cancel();
                        request.waiter.continuation.resumeWith(result);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * In this constructor extra comes before date in the parameter list, unlike the tracker
     * constructor above.
     */
    public EventTask(Object owner, Object payload, Object extra, Object date, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
        this.date = date;
    }
}
