/*
 * Assembles one custom track message and hands it on for storage. invoke fills a message builder
 * with a fresh id, the environment's ids, the event time, device, application and library info
 * from the tracker, the active session, the resolved pageview and environment-wide properties. It
 * then builds an Event carrying the app state current at run time and a Custom payload of name and
 * converted properties. The message is not built here; its builder goes, with the session info and
 * context, to an EnvironmentUpdateTask on the tracker's storage queue. EventTracker.track creates
 * this task and runs it on the event queue.
 */
package app.recording;

import com.google.protobuf.x_2;
import com.google.protobuf.Timestamp;

import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Lambda;
import O2.EventRegistry;
import S2.EventBuilder;
import S2.MessageBuilder;
import app.device.ProtoConverters;
import app.device.RandomIdGenerator;
import app.session.SessionContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomEventTask extends Lambda implements Function0 {
    public final String eventName;
    public final LinkedHashMap customProperties;
    public final Date timestamp;
    public final EventTracker tracker;
    public final SessionContext sessionContext;
    public final EnvironmentStateProtos$EnvironmentState environment;
    public final CommonProtos$LibraryInfo libraryInfo;
    public final CommonProtos$PageviewInfo pageviewInfo;
    public final CommonProtos$SessionInfo sessionInfo;

    public CustomEventTask(EventTracker tracker, EnvironmentStateProtos$EnvironmentState environment, Date timestamp, CommonProtos$LibraryInfo libraryInfo, CommonProtos$PageviewInfo pageviewInfo, String eventName, LinkedHashMap customProperties, CommonProtos$SessionInfo sessionInfo, SessionContext sessionContext) {
        super(0);
        this.tracker = tracker;
        this.environment = environment;
        this.timestamp = timestamp;
        this.libraryInfo = libraryInfo;
        this.pageviewInfo = pageviewInfo;
        this.eventName = eventName;
        this.customProperties = customProperties;
        this.sessionInfo = sessionInfo;
        this.sessionContext = sessionContext;
    }

    @Override // z3.Action
    public final Object invoke() {
        MessageBuilder messageBuilder = TrackProtos$Message.newBuilder();
        messageBuilder.setId(RandomIdGenerator.generateId());
        messageBuilder.setEnvId(this.environment.getEnvId());
        messageBuilder.setUserId(this.environment.getUserId());
        // Identity is optional in the environment; it is copied only when present, so a message
        // for an unidentified user leaves the field unset.
        if (this.environment.hasIdentity()) {
            messageBuilder.setIdentity(this.environment.getIdentity());
        }
        com.google.protobuf.o0_2 timeBuilder = Timestamp.newBuilder();
        messageBuilder.setTime(ProtoConverters.dateToTimestamp(timeBuilder, this.timestamp));
        messageBuilder.setDevice(this.tracker.getInfoBuilder().getDeviceInfo());
        messageBuilder.setApplication(this.tracker.getInfoBuilder().getApplicationInfo());
        messageBuilder.setLibrary(this.tracker.getInfoBuilder().getLibraryInfo());
        // libraryInfo is null when track was called without source info, and then the message
        // carries only the tracker's own library info.
        if (this.libraryInfo != null) {
            messageBuilder.copyOnWrite();
            TrackProtos$Message.setSourceLibrary((TrackProtos$Message) messageBuilder.instance, this.libraryInfo);
        }
        // The session written to the message comes from the environment, while the separate
        // sessionInfo field is only forwarded to the storage task.
        messageBuilder.setSession(this.environment.getActiveSession());
        messageBuilder.setPageview(this.pageviewInfo);
        Map map = this.environment.getPropertiesMap();
        messageBuilder.putAllProperties(ProtoConverters.toProtoValueMap(map));
        x_2 eventBuilder = TrackProtos$Event.newBuilder();
        // App state is read when the task runs on the queue, not when it was created, so it
        // reflects what EventRegistry holds at that moment.
        EventBuilder currentState = EventRegistry.state.eventBuilder;
        eventBuilder.copyOnWrite();
        TrackProtos$Event.setAppState((TrackProtos$Event) eventBuilder.instance, currentState);
        x_2 customBuilder = TrackProtos$Event.Custom.newBuilder();
        customBuilder.copyOnWrite();
        TrackProtos$Event.Custom.setName((TrackProtos$Event.Custom) customBuilder.instance, this.eventName);
        // The properties were already passed through sanitizeAttributes in EventTracker.track;
        // here they are only converted to proto values.
        LinkedHashMap linkedHashMap = ProtoConverters.toProtoValueMap(this.customProperties);
        customBuilder.copyOnWrite();
        TrackProtos$Event.Custom.getMutablePropertiesMap((TrackProtos$Event.Custom) customBuilder.instance).putAll(linkedHashMap);
        TrackProtos$Event.Custom custom = (TrackProtos$Event.Custom) customBuilder.build();
        eventBuilder.copyOnWrite();
        TrackProtos$Event.setCustom((TrackProtos$Event) eventBuilder.instance, custom);
        messageBuilder.setEvent((TrackProtos$Event) eventBuilder.build());
        // The builder is handed over unbuilt together with the session context, so
        // EnvironmentUpdateTask receives the message in its builder form.
        this.tracker.storageQueue.execute(new EnvironmentUpdateTask(this.tracker, this.environment, this.sessionInfo, this.timestamp, messageBuilder, this.sessionContext));
        return Unit.INSTANCE;
    }
}
