package app.bridge

import app.record.PageviewRecord
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

/** A runtime bridge that can be asked, suspending, for the pageview a record stands for. */
abstract class RuntimeBridgeImpl : RuntimeBridge {
    abstract suspend fun requestPageview(record: PageviewRecord, sessionId: String, timestamp: Date?): PageviewRecord?
}
