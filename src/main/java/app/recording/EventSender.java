/*
 * Builds tracking messages and writes them through the tracker's data store, as a no-argument
 * Kotlin function whose branch is picked by kind. Kind 0 records a version change event. Kind 1
 * records a session row with an optional session-start message, then a pageview. Any other kind
 * records a pageview tagged with an optional source library. Each branch takes environment,
 * session, date and pageview from the fields and adds library, application and device info. It
 * then hands the message to insertMessage with the env, user and session ids and the session
 * context. What extra holds depends on kind.
 */
package app.recording;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.Empty;
import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$VersionChange;

import state.AppInfo;
import S2.EventBuilder;
import S2.MessageBuilder;
import O2.EventRegistry;
import app.sources.LibraryInfo;
import app.session.SessionContext;
import app.uploader.DataStoreOperations;
import app.device.ProtoConverters;
import app.device.RandomIdGenerator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Date;
import java.util.Map;

public final class EventSender extends Lambda implements Function0 {
    /**
     * Branch selector for invoke: 0, 1, or any other value for the default pageview branch.
     */
    public final int kind;
    public final EventTracker owner;
    public final EnvironmentStateProtos$EnvironmentState state;
    public final CommonProtos$SessionInfo session;
    public final Date date;
    public final SessionContext transformable;
    /**
     * Holds an AppInfo for kinds 0 and 1, which supplies either the previous application info or
     * the flag that suppresses the session-start message. For the default kind it holds a
     * LibraryInfo, possibly null. invoke casts it to match the kind, so a mismatched kind and
     * extra fails with a ClassCastException.
     */
    public final Object extra;
    public final CommonProtos$PageviewInfo pageview;

    /**
     * Fixes kind to 1, so an instance built here always takes the session-plus-pageview branch and
     * its extra must be an AppInfo.
     */
    public EventSender(EventTracker eventTracker, EnvironmentStateProtos$EnvironmentState environment,
            CommonProtos$SessionInfo session, Date timestamp, SessionContext transformable, AppInfo appInfo,
            CommonProtos$PageviewInfo activePage) {
        super(0);
        this.kind = 1;
        this.owner = eventTracker;
        this.state = environment;
        this.session = session;
        this.date = timestamp;
        this.transformable = transformable;
        this.extra = appInfo;
        this.pageview = activePage;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // Version change event
                    EventTracker owner = this.owner;
                    // The ids are read once up front and passed separately to insertMessage,
                    // alongside the builder that carries the same values.
                    DataStoreOperations operations = owner.getUploaderOperations();
                    EnvironmentStateProtos$EnvironmentState environment = this.state;
                    String envId = environment.getEnvId();
                    String userId = environment.getUserId();
                    CommonProtos$SessionInfo activeSession = this.session;
                    String sessionId = activeSession.getId();
                    MessageBuilder builder = TrackProtos$Message.newBuilder();
                    // The pageview branches reuse the pageview id, but this message gets a freshly
                    // generated random id.
                    builder.setId(RandomIdGenerator.generateId());
                    builder.setEnvId(environment.getEnvId());
                    builder.setUserId(environment.getUserId());
                    // Identity is copied only when the environment has one; otherwise the field
                    // stays unset.
                    if (environment.hasIdentity()) {
                        builder.setIdentity(environment.getIdentity());
                    }
                    o0_2 timestampBuilder = Timestamp.newBuilder();
                    builder.setTime(ProtoConverters.dateToTimestamp(timestampBuilder, date));
                    builder.setLibrary(owner.getInfoBuilder().getLibraryInfo());
                    builder.setApplication(owner.getInfoBuilder().getApplicationInfo());
                    builder.setDevice(owner.getInfoBuilder().getDeviceInfo());
                    builder.setSession(activeSession);
                    builder.setPageview(pageview);
                    // Environment properties are converted into proto values and merged into the
                    // message's property map.
                    Map properties = environment.getPropertiesMap();
                    builder.putAllProperties(ProtoConverters.toProtoValueMap(properties));
                    x_2 eventBuilder = TrackProtos$Event.newBuilder();
                    // The nested event carries the app state taken from the shared EventRegistry
                    // state, plus a version change payload.
                    EventBuilder appState = EventRegistry.state.eventBuilder;
                    // copyOnWrite must precede each direct write to the builder's instance. In
                    // protobuf lite it gives the builder its own copy, so an already built message
                    // is not altered.
                    eventBuilder.copyOnWrite();
                    TrackProtos$Event.setAppState((TrackProtos$Event) eventBuilder.instance, appState);
                    x_2 versionChangeBuilder = TrackProtos$VersionChange.newBuilder();
                    CommonProtos$ApplicationInfo previousApplication = ((AppInfo) this.extra).previousAppInfo;
                    // When no previous application info is known, previous stays unset and only
                    // current is filled in.
                    if (previousApplication != null) {
                        versionChangeBuilder.copyOnWrite();
                        TrackProtos$VersionChange.setPrevious((TrackProtos$VersionChange) versionChangeBuilder.instance, previousApplication);
                    }
                    CommonProtos$ApplicationInfo currentApplication = owner.getInfoBuilder().getApplicationInfo();
                    versionChangeBuilder.copyOnWrite();
                    TrackProtos$VersionChange.setCurrent((TrackProtos$VersionChange) versionChangeBuilder.instance, currentApplication);
                    TrackProtos$VersionChange versionChange = (TrackProtos$VersionChange) versionChangeBuilder.build();
                    eventBuilder.copyOnWrite();
                    TrackProtos$Event.setVersionChange((TrackProtos$Event) eventBuilder.instance, versionChange);
                    // The nested event is built only after both of its parts are set, because
                    // later writes to eventBuilder would not reach the event attached here.
                    builder.setEvent((TrackProtos$Event) eventBuilder.build());
                    SessionContext transformable = this.transformable;
                    operations.insertMessage(envId, userId, sessionId, date, builder, transformable);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Stores the new session (with its session start message), then the pageview
                    DataStoreOperations operations = this.owner.getUploaderOperations();
                    EnvironmentStateProtos$EnvironmentState environment = this.state;
                    String userId = environment.getUserId();
                    String sessionId = this.session.getId();
                    Date timestamp = date;
                    CommonProtos$SessionInfo activeSession = this.session;
                    SessionContext transformable = this.transformable;
                    boolean suppressSessionStart = ((AppInfo) this.extra).suppressSessionStart;
                    // The session insert and its start message share one lock on the store.
                    // Neither is written if the database is already closed.
                    synchronized (operations) {
                        if (operations.database.isOpen()) {
                            String sessionEnvId = environment.getEnvId();
                            SQLiteDatabase db = operations.database;
                            ContentValues values = new ContentValues();
                            values.put("environment_id", sessionEnvId);
                            values.put("user_id", userId);
                            values.put("session_id", sessionId);
                            // last_event_date is stored as epoch milliseconds; for example, one
                            // second past the epoch becomes 1000.
                            values.put("last_event_date", Long.valueOf(timestamp.getTime()));
                            // SQLiteDatabase.insert returns -1 on failure, so a failed session
                            // insert skips the session-start message. The message is also skipped
                            // when AppInfo asks to suppress it.
                            if (db.insert("sessions", null, values) != -1L && !suppressSessionStart) {
                                String messageEnvId = environment.getEnvId();
                                MessageBuilder sessionBuilder = TrackProtos$Message.newBuilder();
                                // The session-start message reuses the session id as its message
                                // id. Unlike the pageview, it carries no pageview info or
                                // environment properties.
                                sessionBuilder.setId(activeSession.getId());
                                sessionBuilder.setEnvId(environment.getEnvId());
                                sessionBuilder.setUserId(userId);
                                if (environment.hasIdentity()) {
                                    sessionBuilder.setIdentity(environment.getIdentity());
                                }
                                Empty empty = Empty.getDefaultInstance();
                                sessionBuilder.copyOnWrite();
                                // Setting the Empty sessionStart payload gives this message its
                                // session-start content.
                                TrackProtos$Message.setSessionStart((TrackProtos$Message) sessionBuilder.instance, empty);
                                sessionBuilder.setSession(activeSession);
                                o0_2 timestampBuilder = Timestamp.newBuilder();
                                sessionBuilder.setTime(ProtoConverters.dateToTimestamp(timestampBuilder, timestamp));
                                // Here the info comes from the store's own infoBuilder, while the
                                // other messages take it from the tracker's.
                                sessionBuilder.setDevice(operations.infoBuilder.getDeviceInfo());
                                sessionBuilder.setApplication(operations.infoBuilder.getApplicationInfo());
                                sessionBuilder.setLibrary(operations.infoBuilder.getLibraryInfo());
                                operations.insertMessage(messageEnvId, userId, sessionId, timestamp, sessionBuilder, transformable);
                            }
                        }
                    }
                    // The pageview is built and inserted outside the lock, whether or not the
                    // session row or start message was written. Within this call, the start
                    // message, when written, always goes to insertMessage before the pageview.
                    DataStoreOperations pageviewOperations = this.owner.getUploaderOperations();
                    String envId = this.state.getEnvId();
                    String pageviewUserId = this.state.getUserId();
                    String pageviewSessionId = this.session.getId();
                    Date pageviewTimestamp = date;
                    MessageBuilder builder = TrackProtos$Message.newBuilder();
                    CommonProtos$PageviewInfo activePage = pageview;
                    EnvironmentStateProtos$EnvironmentState pageviewEnvironment = this.state;
                    Date messageTimestamp = date;
                    EventTracker owner = this.owner;
                    CommonProtos$SessionInfo pageviewSession = this.session;
                    // Pageview messages use the pageview id as their message id.
                    builder.setId(activePage.getId());
                    builder.setEnvId(pageviewEnvironment.getEnvId());
                    builder.setUserId(pageviewEnvironment.getUserId());
                    if (pageviewEnvironment.hasIdentity()) {
                        builder.setIdentity(pageviewEnvironment.getIdentity());
                    }
                    o0_2 timestampBuilder = Timestamp.newBuilder();
                    builder.setTime(ProtoConverters.dateToTimestamp(timestampBuilder, messageTimestamp));
                    builder.setLibrary(owner.getInfoBuilder().getLibraryInfo());
                    builder.setApplication(owner.getInfoBuilder().getApplicationInfo());
                    builder.setDevice(owner.getInfoBuilder().getDeviceInfo());
                    builder.setSession(pageviewSession);
                    // The builder's setPageview attaches the page info. The static setPageview
                    // below sets an Empty pageview payload on the message itself. The two calls
                    // take different types and so write different fields despite the shared name.
                    builder.setPageview(activePage);
                    Map properties = pageviewEnvironment.getPropertiesMap();
                    builder.putAllProperties(ProtoConverters.toProtoValueMap(properties));
                    Empty empty = Empty.getDefaultInstance();
                    builder.copyOnWrite();
                    TrackProtos$Message.setPageview((TrackProtos$Message) builder.instance, empty);
                    pageviewOperations.insertMessage(envId, pageviewUserId, pageviewSessionId, pageviewTimestamp, builder,
                            this.transformable);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Pageview message, tagged with the source library when there is one
                    EventTracker owner = this.owner;
                    DataStoreOperations operations = owner.getUploaderOperations();
                    EnvironmentStateProtos$EnvironmentState environment = this.state;
                    String envId = environment.getEnvId();
                    String userId = environment.getUserId();
                    CommonProtos$SessionInfo activeSession = this.session;
                    String sessionId = activeSession.getId();
                    MessageBuilder builder = TrackProtos$Message.newBuilder();
                    CommonProtos$PageviewInfo activePage = pageview;
                    builder.setId(activePage.getId());
                    builder.setEnvId(environment.getEnvId());
                    builder.setUserId(environment.getUserId());
                    if (environment.hasIdentity()) {
                        builder.setIdentity(environment.getIdentity());
                    }
                    o0_2 timestampBuilder = Timestamp.newBuilder();
                    builder.setTime(ProtoConverters.dateToTimestamp(timestampBuilder, date));
                    builder.setLibrary(owner.getInfoBuilder().getLibraryInfo());
                    builder.setApplication(owner.getInfoBuilder().getApplicationInfo());
                    builder.setDevice(owner.getInfoBuilder().getDeviceInfo());
                    // extra is a LibraryInfo here. When it is null, the message has no source
                    // library and is built the same way as the pageview written by kind 1.
                    LibraryInfo sourceLibrary = (LibraryInfo) this.extra;
                    if (sourceLibrary != null) {
                        CommonProtos$LibraryInfo info = sourceLibrary.toProto();
                        builder.copyOnWrite();
                        TrackProtos$Message.setSourceLibrary((TrackProtos$Message) builder.instance, info);
                    }
                    builder.setSession(activeSession);
                    builder.setPageview(activePage);
                    Map properties = environment.getPropertiesMap();
                    builder.putAllProperties(ProtoConverters.toProtoValueMap(properties));
                    Empty empty = Empty.getDefaultInstance();
                    builder.copyOnWrite();
                    TrackProtos$Message.setPageview((TrackProtos$Message) builder.instance, empty);
                    SessionContext transformable = this.transformable;
                    operations.insertMessage(envId, userId, sessionId, date, builder, transformable);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * General constructor used for any kind. Callers must pair kind with the matching extra type
     * described on that field.
     */
    public EventSender(EventTracker eventTracker, EnvironmentStateProtos$EnvironmentState environment,
            CommonProtos$SessionInfo session, Date timestamp, SessionContext transformable,
            CommonProtos$PageviewInfo activePage, Object extra, int kind) {
        super(0);
        this.kind = kind;
        this.owner = eventTracker;
        this.state = environment;
        this.session = session;
        this.date = timestamp;
        this.transformable = transformable;
        this.pageview = activePage;
        this.extra = extra;
    }
}
