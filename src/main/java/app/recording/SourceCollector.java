/*
 * Hands a set of callbacks to every registered source and runtime bridge by queuing one EventTask
 * of kind 0 on the tracker's event queue.
 */
package app.recording;

import app.events.CallbackSet;

import io.heap.core.api.plugin.contract.Source;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SourceCollector {
    public final EventTracker tracker;

    public SourceCollector(EventTracker tracker) {
        this.tracker = tracker;
    }

    public final void dispatch(CallbackSet callbacks) {
        EventTracker eventTracker = this.tracker;
        LinkedHashMap sources = eventTracker.getBridgeRegistry().sources;
        // The sources are copied into a list here and the date is taken now, while the bridge set
        // is passed along as is.
        ArrayList list = new ArrayList<>(sources.size());
        for (Map.Entry entry : (Set<Map.Entry>) sources.entrySet()) {
            list.add((Source) entry.getValue());
        }
        Set bridges = eventTracker.getBridgeRegistry().bridges;
        Date date = new Date();
        EventTask task = new EventTask(list, bridges, callbacks, date, 0);
        eventTracker.eventQueue.execute(task);
    }
}
