/*
 * Sends one timestamped notification to every plugin source and then to every runtime bridge,
 * wrapping each in its own notification object and passing it to K3.x_2.j. TrackerRef builds this
 * with variant 0 when the app comes to the foreground and 1 otherwise, and queues it on the
 * tracker's event queue.
 */
package app.recording;

import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.api.plugin.contract.Source;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BridgeNotifier extends Lambda implements Function0 {
    /**
     * TrackerRef passes a fresh ArrayList of the registry's source values, so sources added or
     * removed after queuing do not change this run.
     */
    public final ArrayList sources;
    public final Date timestamp;
    /**
     * Unlike sources, this is the registry's own set and not a copy, so it is iterated as it
     * stands when invoke runs.
     */
    public final Set bridges;
    public final int variant;

    public BridgeNotifier(ArrayList arrayList, Set set, Date date, int variant) {
        super(0);
        this.variant = variant;
        this.sources = arrayList;
        this.bridges = set;
        this.timestamp = date;
    }

    // Each variant hands every source and runtime bridge its own notification job.
    @Override // z3.Action
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Iterator sourceIterator = this.sources.iterator();
                while (sourceIterator.hasNext()) {
                    Source source = (Source) sourceIterator.next();
                    K3.x_2.j(new SourceNotification(source, this.timestamp, null));
                }
                Iterator bridgeIterator = this.bridges.iterator();
                while (bridgeIterator.hasNext()) {
                    RuntimeBridge runtimeBridge = (RuntimeBridge) bridgeIterator.next();
                    K3.x_2.j(new BridgeNotification(runtimeBridge, this.timestamp, null));
                }
                return Unit.INSTANCE;
            }
            // Every variant other than 0 lands here, so the background value 1 sends the follow-up
            // notification types.
            default: {
                Iterator sourceIterator = this.sources.iterator();
                while (sourceIterator.hasNext()) {
                    Source source = (Source) sourceIterator.next();
                    K3.x_2.j(new SourceFollowUpNotification(source, this.timestamp, null));
                }
                Iterator bridgeIterator = this.bridges.iterator();
                while (bridgeIterator.hasNext()) {
                    RuntimeBridge runtimeBridge = (RuntimeBridge) bridgeIterator.next();
                    K3.x_2.j(new BridgeFollowUpNotification(runtimeBridge, this.timestamp, null));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
