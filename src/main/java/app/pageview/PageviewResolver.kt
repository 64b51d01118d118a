/*
 * Resolves which pageview an event belongs to by trying candidates in a fixed order: the
 * unattributed marker, a record already in the active session, a library or named source, the
 * record's runtime bridge, then the registry's fallback source, and finally the session's last
 * pageview. Each candidate taken from a record or source is accepted only if its session equals
 * the environment's active session, so stale records from earlier sessions fall through to the
 * next step. SessionHolder supplies the active session and the final default, and BridgeRegistry
 * supplies sources by name.
 */
package app.pageview

import app.bridge.RuntimeBridgeImpl
import app.record.PageviewRecord
import plugins.BridgeRegistry
import app.source.FallbackSource
import state.SessionHolder
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import io.heap.core.common.proto.`CommonProtos$PageviewInfo` as PageviewInfo
import java.util.Date

object PageviewResolver {
    suspend fun resolvePageview(
                                currentState: SessionHolder,
                                registry: BridgeRegistry,
                                record: PageviewRecord?,
                                sourceName: String?,
                                timestamp: Date?
    ): PageviewInfo {
        if (record == PageviewRecord.unattributed.value) {
            // The unattributed record always resolves to the active unattributed pageview
            return currentState.environment.activeUnattributedPageview
        }
        when {
            // With no record, only the named source is tried. A missing name or an unregistered
            // source falls through to the fallback at the end.
            record == null -> {
                if (sourceName != null) {
                    val source: Source? = registry.sources.get(sourceName)
                    if (source != null) {
                        val pageview = lookupSourcePageview(source, currentState)
                        if (pageview != null) {
                            return pageview
                        }
                    }
                }
            }
            // A record from the active session is returned as stored, with no source or bridge
            // lookup.
            record.sessionInfo == currentState.environment.activeSession -> {

                return record.pageviewInfo
            }
            // This branch is entered when either field is null, but lookups run only when the
            // bridge is null. A record with a bridge and no libraryInfo goes straight to the
            // fallback.
            record.libraryInfo == null || record.bridge == null -> {

                if (record.bridge == null) {
                    if (record.libraryInfo != null) {
                        val source = registry.sources.get(record.libraryInfo!!.getName())
                        if (source != null) {
                            val libraryPageview = lookupLibrarySourcePageview(source, currentState)
                            if (libraryPageview != null) {
                                return libraryPageview
                            }
                        }
                    }

                    if (sourceName != null) {
                        val source = registry.sources.get(sourceName)
                        if (source != null) {
                            val sourcePageview = lookupSourcePageview(source, currentState)
                            if (sourcePageview != null) {
                                return sourcePageview
                            }
                        }
                    }
                }
            }
            else -> {
                // The bridge is non-null here, since the previous branch took every record with a
                // null bridge.
                val pageview = fetchPageview(record.bridge!!, record, currentState, timestamp)
                if (pageview != null) {
                    return pageview
                }
            }
        }

        // Example: a record from an earlier session with no bridge, an unregistered library name
        // and no sourceName ends here. It gets the fallback source's pageview if that source has
        // one for the active session, otherwise lastPageview.
        val fallbackSource: FallbackSource? = registry.fallbackSource
        return if (fallbackSource != null) {
            lookupSourcePageview(fallbackSource, currentState) ?: currentState.lastPageview
        } else {

            currentState.lastPageview
        }
    }

    suspend fun lookupSourcePageview(source: Source, currentState: SessionHolder): PageviewInfo? {
        val sessionId: String = currentState.environment.activeSession.id
        // The source yields no pageview record for the session
        val pageview: PageviewRecord? = null
        // With pageview null the chain yields null, and the caller moves on to its next candidate.
        return pageview?.takeIf { it.sessionInfo == currentState.environment.activeSession }?.pageviewInfo
    }

    suspend fun lookupLibrarySourcePageview(
                                            source: Source,
                                            currentState: SessionHolder
    ): PageviewInfo? {
        val sessionId: String = currentState.environment.activeSession.id
        // The source yields no pageview record for the session
        val pageview: PageviewRecord? = null
        return pageview?.takeIf { it.sessionInfo == currentState.environment.activeSession }?.pageviewInfo
    }

    suspend fun fetchPageview(
                              runtimeBridge: RuntimeBridge,
                              record: PageviewRecord,
                              currentState: SessionHolder,
                              date: Date?
    ): PageviewInfo? {
        // The cast throws ClassCastException for any RuntimeBridge that is not a
        // RuntimeBridgeImpl. The active session id and the event date are passed along with the
        // record.
        val pageview = (runtimeBridge as RuntimeBridgeImpl).requestPageview(
            record,
            currentState.environment.activeSession.id,
            date
        )
        // Only a pageview of the active session is used
        return pageview?.takeIf { it.sessionInfo == currentState.environment.activeSession }?.pageviewInfo
    }
}
