/*
 * Value holder for one pageview with its optional session, library and bridge. As a data class,
 * its equality and copy cover all four fields.
 */
package app.record

import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.common.proto.`CommonProtos$LibraryInfo`
import io.heap.core.common.proto.`CommonProtos$PageviewInfo`
import io.heap.core.common.proto.`CommonProtos$SessionInfo`
import io.heap.core.common.proto.`EnvironmentStateProtos$EnvironmentState`

/** A pageview as handed to apps and sources: its session, the pageview, its library and bridge. */
data class PageviewRecord(
    val sessionInfo: `CommonProtos$SessionInfo`?,
    val pageviewInfo: `CommonProtos$PageviewInfo`,
    val libraryInfo: `CommonProtos$LibraryInfo`?,
    val bridge: RuntimeBridge?
) {
    companion object {
        /**
         * Exposed to Java as a static field holding the Lazy. The record is built on first access
         * and then reused: the default environment state's active session, a default pageview, and
         * no library or bridge.
         */
        @JvmField
        val unattributed: Lazy<PageviewRecord> = lazy {
            PageviewRecord(`EnvironmentStateProtos$EnvironmentState`.getDefaultInstance().getActiveSession(), `CommonProtos$PageviewInfo`.getDefaultInstance(), null, null)
        }
    }
}
