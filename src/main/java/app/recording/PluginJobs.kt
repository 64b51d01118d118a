/*
 * Wraps each plugin callback in a job object, with one class per callback for a Source and a
 * matching one for the RuntimeBridge. A job captures its arguments when it is built and makes its
 * single call only when invoked, so whoever runs it decides the thread and the timing. Jobs built
 * from a map entry take the Source from the entry's value. InteractionSourceJob works differently:
 * it suspends to resolve a pageview, then updates the interaction state under that state's lock.
 */
package app.recording

import app.events.CallbackSet
import app.pageview.PageviewResolver
import app.record.PageviewRecord
import app.sources.LibraryInfo
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import io.heap.core.common.proto.`CommonProtos$SessionInfo`
import K2.InteractionState
import kotlinx.coroutines.CoroutineScope
import state.AppInfo
import state.SessionHolder
import java.util.Date

/** A coroutine job (run with K3.x_2.j) that makes one plugin call; the continuation argument is unused. */
open class PluginJob(private val call: () -> Unit) : (Any?, Any?) -> Any? {
    /**
     * Runs the captured call on the invoking thread, and any exception from the call reaches the
     * caller.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        call()
        return Unit
    }
}

/**
 * The cast happens when the job runs, so an entry whose value is not a Source throws
 * ClassCastException at that point.
 */
private fun source(entry: Map.Entry<*, *>) = entry.value as Source

/**
 * The active session id is read inside the job, so it is the session current when the job runs,
 * not when the job was built.
 */
internal fun start(bridge: RuntimeBridge, h: SessionHolder, fg: Boolean, cur: CallbackSet?, ts: Date) =
    bridge.onStartRecording(h.settings, h.environment.getActiveSession().getId(), fg, cur, ts)

class SourceNotification(s: Source, ts: Date, c: Any?) : PluginJob({ s.onApplicationForegrounded(ts) })
class BridgeNotification(b: RuntimeBridge, ts: Date, c: Any?) : PluginJob({ b.onApplicationForegrounded(ts) })
class SourceFollowUpNotification(s: Source, ts: Date, c: Any?) : PluginJob({ s.onApplicationBackgrounded(ts) })
class BridgeFollowUpNotification(b: RuntimeBridge, ts: Date, c: Any?) : PluginJob({ b.onApplicationBackgrounded(ts) })
class SourceDispatchTask(s: Source, cur: CallbackSet?, ts: Date, c: Any?) : PluginJob({ s.onActivityResumed(cur, ts) })
class BridgeDispatchTask(b: RuntimeBridge, cur: CallbackSet?, ts: Date, c: Any?) : PluginJob({ b.onActivityResumed(cur, ts) })
class SourceStopTask(e: Map.Entry<*, *>, c: Any?) : PluginJob({ source(e).onStopRecording() })
class BridgeStopTask(b: RuntimeBridge, c: Any?) : PluginJob({ b.onStopRecording() })
class SourceSessionTask(e: Map.Entry<*, *>, s: `CommonProtos$SessionInfo`, ts: Date, c: Any?) : PluginJob({ source(e).onSessionStart(s.getId(), ts) })
class BridgeSessionTask(b: RuntimeBridge, s: `CommonProtos$SessionInfo`, ts: Date, c: Any?) : PluginJob({ b.onSessionStart(s.getId(), ts) })

class SourceStartTask(e: Map.Entry<*, *>, h: SessionHolder, a: AppInfo, fg: Boolean, ts: Date, cur: CallbackSet?, c: Any?) :
    PluginJob({ start(source(e), h, fg, cur, ts) })

class BridgeStartTask(b: RuntimeBridge, h: SessionHolder, a: AppInfo, fg: Boolean, ts: Date, cur: CallbackSet?, c: Any?) :
    PluginJob({ start(b, h, fg, cur, ts) })

/** Resolves the interaction's pageview, then sets it on the message and commits. */
class InteractionSourceJob(
    val state: InteractionState, val holder: SessionHolder, val tracker: EventTracker,
    val pageview: PageviewRecord?, val sourceInfo: LibraryInfo?, val timestamp: Date, c: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Resolving may suspend, so it runs before the lock is taken; a null sourceInfo passes a
        // null name.
        val info = PageviewResolver.resolvePageview(holder, tracker.bridgeRegistry, pageview, sourceInfo?.name, timestamp)
        // Setting and committing under the state's monitor keeps other code that locks on the same
        // state from running between the two calls.
        synchronized(state) {
            state.messageBuilder.setPageview(info)
            state.commit()
        }
    }
}
