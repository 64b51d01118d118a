package tasks

import app.recording.PluginJob
import io.heap.core.api.plugin.contract.RuntimeBridge
import kotlin.jvm.internal.Ref

/** Kind 1 stops a removed bridge; kind 2 stops the removed source a holder may hold. */
class PluginTask(target: Any?, c: Any?, kind: Int) : PluginJob({
    when (kind) {
        1 -> (target as RuntimeBridge).onStopRecording()
        else -> ((target as Ref.ObjectRef<*>).element as RuntimeBridge?)?.onStopRecording()
    }
})
