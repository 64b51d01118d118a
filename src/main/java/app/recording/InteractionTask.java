package app.recording;

import com.google.protobuf.x_2;
import com.google.protobuf.Timestamp;

import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Interaction;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Lambda;
import K2.InteractionNode;
import K2.InteractionState;
import K2.InteractionTarget;
import enums.EnumHelper;
import S2.InteractionKind;
import S2.MessageBuilder;
import app.device.ProtoConverters;
import app.uploader.DataStoreOperations;
import logging.SdkLog;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * One class with four behaviours, chosen by variant. A variant 2 task queues a variant 1 task for
 * the same state on the storage queue.
 */
public final class InteractionTask extends Lambda implements Function0 {
    public final InteractionState interaction;
    public final int variant;

    public InteractionTask(InteractionState interactionState, int variant) {
        super(0);
        this.variant = variant;
        this.interaction = interactionState;
    }

    // 0: builds the interaction event, 1: stores the message, 2: schedules storing, otherwise: log text
    @Override // z3.Action
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                InteractionState interactionState = this.interaction;
                // The whole build runs under the state's monitor. That is the same lock
                // trackInteraction holds while applying the first event state.
                synchronized (interactionState) {
                    InteractionTarget target = interactionState.target;
                    String customName = interactionState.customName;
                    Iterable nodes = interactionState.nodes;
                    // Nothing is built or committed unless there is a target or a custom name, and
                    // also a node list. In that case pendingUpdate stays as it was.
                    if ((target != null || customName != null) && nodes != null) {
                        x_2 interactionBuilder = TrackProtos$Interaction.y();
                        // A target takes priority. The custom name is used only when the target is
                        // null.
                        if (target != null) {
                            InteractionKind kind = target.kind;
                            interactionBuilder.d();
                            TrackProtos$Interaction.v((TrackProtos$Interaction) interactionBuilder.h, kind);
                        } else if (customName != null) {
                            // Names longer than 1024 are cut to that length. The boolean in the
                            // pair reports whether a cut happened, and only then is a level 5
                            // warning logged.
                            Pair truncated = ProtoConverters.truncateToLength(customName, 1024);
                            if ((Boolean) truncated.getSecond()) {
                                String message = "Custom event name exceeds max length. The value has been truncated. \nWas: "
                                        + customName + " \nNow: " + (String) truncated.getFirst();
                                if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                                    SdkLog.logger.log(5, message, null, null);
                                }
                            }
                            String truncatedName = (String) truncated.getFirst();
                            interactionBuilder.d();
                            TrackProtos$Interaction.u((TrackProtos$Interaction) interactionBuilder.h, truncatedName);
                        }
                        // Nodes are converted in iteration order. An empty node list still
                        // produces an interaction, with no nodes.
                        ArrayList nodeProtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nodes, 10));
                        for (InteractionNode node : (Iterable<InteractionNode>) nodes) {
                            nodeProtos.add(node.toProto());
                        }
                        interactionBuilder.d();
                        TrackProtos$Interaction.w((TrackProtos$Interaction) interactionBuilder.h, nodeProtos);
                        String callbackName = interactionState.callbackName;
                        if (callbackName != null) {
                            interactionBuilder.d();
                            TrackProtos$Interaction.t((TrackProtos$Interaction) interactionBuilder.h, callbackName);
                        }
                        LinkedHashMap sourceProperties = interactionState.sourceProperties;
                        if (sourceProperties != null) {
                            LinkedHashMap values = ProtoConverters.toProtoValueMap(sourceProperties);
                            interactionBuilder.d();
                            TrackProtos$Interaction.x((TrackProtos$Interaction) interactionBuilder.h).putAll(values);
                        }
                        // The event builder starts from the message builder's current event, so
                        // the event state stored by trackInteraction is kept and the interaction
                        // is added to it.
                        x_2 eventBuilder = ((TrackProtos$Message) interactionState.messageBuilder.h)
                                .L().s();
                        TrackProtos$Interaction builtInteraction = (TrackProtos$Interaction) interactionBuilder.b();
                        eventBuilder.d();
                        TrackProtos$Event.u((TrackProtos$Event) eventBuilder.h, builtInteraction);
                        interactionState.messageBuilder.setEvent((TrackProtos$Event) eventBuilder.c());
                        // Extra nodes go onto the message itself, not the interaction. A null list
                        // leaves that field untouched.
                        Iterable extraNodes = interactionState.extraNodes;
                        if (extraNodes != null) {
                            x_2 messageBuilder = interactionState.messageBuilder;
                            ArrayList extraNodeProtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(extraNodes, 10));
                            for (InteractionNode node : (Iterable<InteractionNode>) extraNodes) {
                                extraNodeProtos.add(node.toProto());
                            }
                            messageBuilder.d();
                            TrackProtos$Message.J((TrackProtos$Message) messageBuilder.h, extraNodeProtos);
                        }
                        // The pending flag is cleared before the commit while the monitor is still
                        // held.
                        interactionState.pendingUpdate.set(false);
                        interactionState.commit();
                    }
                }
                return Unit.INSTANCE;
            }
            // Stores the message on the caller's thread. Variant 2 is the path that reaches this
            // through storageQueue.
            case 1: {
                InteractionState interactionState = this.interaction;
                DataStoreOperations dataStore = interactionState.dataStore;
                MessageBuilder messageBuilder = interactionState.messageBuilder;
                String envId = ((TrackProtos$Message) messageBuilder.h).K();
                String userId = ((TrackProtos$Message) messageBuilder.h).P();
                String sessionId = ((TrackProtos$Message) messageBuilder.h).M().w();
                Timestamp timestamp = ((TrackProtos$Message) messageBuilder.h).O();
                // The proto timestamp is turned into epoch milliseconds. For example,
                // 1,700,000,000 s and 250,000,000 ns give 1,700,000,000,250 ms. Sub-millisecond
                // nanos are dropped by the integer division.
                dataStore.insertMessage(envId, userId, sessionId, new Date((timestamp.x() * 1000) + (timestamp.w() / 1000000)), messageBuilder, interactionState.sessionContext);
                return Unit.INSTANCE;
            }
            case 2: {
                InteractionState interactionState = this.interaction;
                interactionState.storageQueue.execute(new InteractionTask(interactionState, 1));
                return Unit.INSTANCE;
            }
            default:
                // Any variant other than 0 to 2 returns log text instead of Unit.
                return "Committed interaction event message:\n " + this.interaction.messageBuilder.b();
        }
    }
}
