/*
 * Carries out the stages of an interaction event on a shared InteractionState whose message
 * builder holds the event being assembled. Building runs on the tracker's event queue, where
 * trackInteraction queues it after filling in target, name and nodes. Persisting is split off: one
 * variant only queues the store step on the state's own storage queue, so the data store write
 * runs apart from event building. The store step derives its keys and Date from the message
 * itself, and the remaining variant only produces text for logging.
 */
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
                // Everything in this case runs under the state's monitor, the same one
                // trackInteraction holds when stamping the app state, so the two never edit the
                // message builder at once.
                synchronized (interactionState) {
                    InteractionTarget target = interactionState.target;
                    String customName = interactionState.customName;
                    Iterable nodes = interactionState.nodes;
                    // Nothing is built unless nodes is set and there is a target or a custom name;
                    // in that case pendingUpdate and commit are left untouched.
                    if ((target != null || customName != null) && nodes != null) {
                        x_2 interactionBuilder = TrackProtos$Interaction.newBuilder();
                        // A target wins: when both target and customName are set, only the kind is
                        // written and the custom name is ignored.
                        if (target != null) {
                            InteractionKind kind = target.kind;
                            interactionBuilder.copyOnWrite();
                            TrackProtos$Interaction.setKind((TrackProtos$Interaction) interactionBuilder.instance, kind);
                        } else if (customName != null) {
                            // Names are capped at 1024 characters; truncateToLength returns a pair
                            // of the name to use and a flag that is true when it was shortened,
                            // and that flag triggers a level 5 log line showing both the old and
                            // new text.
                            Pair truncated = ProtoConverters.truncateToLength(customName, 1024);
                            if ((Boolean) truncated.getSecond()) {
                                String message = "Custom event name exceeds max length. The value has been truncated. \nWas: "
                                        + customName + " \nNow: " + (String) truncated.getFirst();
                                if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                                    SdkLog.logger.log(5, message, null, null);
                                }
                            }
                            String truncatedName = (String) truncated.getFirst();
                            interactionBuilder.copyOnWrite();
                            TrackProtos$Interaction.setCustomName((TrackProtos$Interaction) interactionBuilder.instance, truncatedName);
                        }
                        // collectionSizeOrDefault pre-sizes the list to the node count when nodes
                        // is a Collection, and to 10 otherwise.
                        ArrayList nodeProtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nodes, 10));
                        for (InteractionNode node : (Iterable<InteractionNode>) nodes) {
                            nodeProtos.add(node.toProto());
                        }
                        interactionBuilder.copyOnWrite();
                        TrackProtos$Interaction.addAllNodes((TrackProtos$Interaction) interactionBuilder.instance, nodeProtos);
                        String callbackName = interactionState.callbackName;
                        if (callbackName != null) {
                            interactionBuilder.copyOnWrite();
                            TrackProtos$Interaction.setCallbackName((TrackProtos$Interaction) interactionBuilder.instance, callbackName);
                        }
                        LinkedHashMap sourceProperties = interactionState.sourceProperties;
                        if (sourceProperties != null) {
                            LinkedHashMap values = ProtoConverters.toProtoValueMap(sourceProperties);
                            interactionBuilder.copyOnWrite();
                            TrackProtos$Interaction.getMutablePropertiesMap((TrackProtos$Interaction) interactionBuilder.instance).putAll(values);
                        }
                        // The existing event is copied through toBuilder, so fields set earlier,
                        // such as the app state, are kept when the interaction is added.
                        x_2 eventBuilder = ((TrackProtos$Message) interactionState.messageBuilder.instance)
                                .getEvent().toBuilder();
                        TrackProtos$Interaction builtInteraction = (TrackProtos$Interaction) interactionBuilder.build();
                        eventBuilder.copyOnWrite();
                        TrackProtos$Event.setInteraction((TrackProtos$Event) eventBuilder.instance, builtInteraction);
                        interactionState.messageBuilder.setEvent((TrackProtos$Event) eventBuilder.buildPartial());
                        // Extra nodes are added to the message itself, not to the interaction.
                        Iterable extraNodes = interactionState.extraNodes;
                        if (extraNodes != null) {
                            x_2 messageBuilder = interactionState.messageBuilder;
                            ArrayList extraNodeProtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(extraNodes, 10));
                            for (InteractionNode node : (Iterable<InteractionNode>) extraNodes) {
                                extraNodeProtos.add(node.toProto());
                            }
                            messageBuilder.copyOnWrite();
                            TrackProtos$Message.addAllNodes((TrackProtos$Message) messageBuilder.instance, extraNodeProtos);
                        }
                        // Cleared only after a successful build, so a state still missing its
                        // target, name or nodes keeps its earlier pendingUpdate value.
                        interactionState.pendingUpdate.set(false);
                        interactionState.commit();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                InteractionState interactionState = this.interaction;
                DataStoreOperations dataStore = interactionState.dataStore;
                MessageBuilder messageBuilder = interactionState.messageBuilder;
                String envId = ((TrackProtos$Message) messageBuilder.instance).getEnvId();
                String userId = ((TrackProtos$Message) messageBuilder.instance).getUserId();
                String sessionId = ((TrackProtos$Message) messageBuilder.instance).getSession().getId();
                // The proto time is turned back into milliseconds with integer division of the
                // nanos; for example seconds 12 and nanos 345678901 give 12000 + 345 = 12345 ms,
                // dropping the sub-millisecond part.
                Timestamp timestamp = ((TrackProtos$Message) messageBuilder.instance).getTime();
                dataStore.insertMessage(envId, userId, sessionId, new Date((timestamp.getSeconds() * 1000) + (timestamp.getNanos() / 1000000)), messageBuilder, interactionState.sessionContext);
                return Unit.INSTANCE;
            }
            case 2: {
                InteractionState interactionState = this.interaction;
                // Only queues the store step; the data store is not touched on the current queue.
                interactionState.storageQueue.execute(new InteractionTask(interactionState, 1));
                return Unit.INSTANCE;
            }
            default:
                // The message is built when this runs, so the text shows the builder's contents at
                // that moment.
                return "Committed interaction event message:\n " + this.interaction.messageBuilder.build();
        }
    }
}
