package L2

import app.events.CallbackSet
import app.recording.PluginJob
import app.recording.start
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import kotlin.jvm.internal.Ref
import plugins.BridgeRegistry
import state.SessionHolder
import java.util.Date

class RegisterBridgeTask(b: RuntimeBridge, h: SessionHolder, d: Date, fg: Boolean, cur: CallbackSet?, c: Any?) :
    PluginJob({ start(b, h, fg, cur, d) })

/** Stops the source it replaced, then starts the new one. */
class SourceSetTask(previous: Ref.ObjectRef<Source?>, s: Source, h: SessionHolder, d: Date, fg: Boolean, cur: CallbackSet?, c: Any?) :
    PluginJob({
        previous.element?.onStopRecording()
        start(s, h, fg, cur, d)
    })

/**
 * Puts the source in the registry under its name (called under the registry lock). Skipped when it
 * is already there, or when a default would displace an explicitly set source.
 */
class SourceSwapper(
    val previous: Ref.ObjectRef<Source?>, val registry: BridgeRegistry, val source: Source,
    val skipped: Ref.BooleanRef, val isDefault: Boolean, val replacedDefault: Ref.ObjectRef<Source?>
) : () -> Unit {
    override fun invoke() {
        val existing = registry.sources[source.name]
        if (existing === source || (isDefault && existing != null && existing !== registry.fallbackSource)) {
            skipped.element = true
            return
        }
        if (existing != null && existing === registry.fallbackSource) {
            replacedDefault.element = existing
        }
        previous.element = registry.sources.put(source.name, source)
        if (isDefault) {
            registry.fallbackSource = source
        } else if (replacedDefault.element != null) {
            registry.fallbackSource = null
        }
    }
}
