/*
 * Declares the value types that JSON event payloads are parsed into, from ViewEvent down to small
 * timing and count records. Data classes compare by field values and provide copy. Nullable fields
 * may be absent from the JSON, while non-null ones are read as required. Fields typed Number keep
 * whatever number Gson parsed instead of being forced to Long.
 */
package app.session.parse

import model.ApplicationRef
import model.OsInfo

data class DdContext(val session: DdSession?, val configuration: Configuration?, val browserSdkVersion: String?, val spanId: String?, val traceId: String?, val rulePsr: Number?, val discarded: Boolean?)
data class DdSession(val plan: SessionPlan?, val precondition: Int)
/**
 * value carries the plan number, so PLAN_1.value is 1 while its ordinal is 0.
 */
enum class SessionPlan(val value: Number) { PLAN_1(1), PLAN_2(2) }
data class Download(val duration: Long, val start: Long)
data class Redirect(val duration: Long, val start: Long)
data class DnsTiming(val duration: Long, val start: Long)
data class SslTiming(val duration: Long, val start: Long)
data class Synthetics(val testId: String, val resultId: String, val injected: Boolean?)
data class Action(val count: Long)
data class Crash(val count: Long)
data class Resource(val count: Long)
data class Configuration(val sessionSampleRate: Number, val sessionReplaySampleRate: Number?, val startRecordingManually: Boolean?)
data class DeviceInfo(val type: Int, val name: String?, val model: String?, val brand: String?, val architecture: String?)
data class FirstInputDelay(val duration: Long, val timestamp: Long, val targetSelector: String?)
data class InteractionToNextPaint(val duration: Long, val timestamp: Long?, val targetSelector: String?)
data class CumulativeLayoutShift(val score: Number, val timestamp: Long?, val targetSelector: String?)
data class LargestContentfulPaint(val timestamp: Long, val targetSelector: String?)
data class Fbc(val timestamp: Long)
data class FcpTiming(val timestamp: Long)
data class Performance(val cls: CumulativeLayoutShift?, val fcp: FcpTiming?, val fid: FirstInputDelay?, val inp: InteractionToNextPaint?, val lcp: LargestContentfulPaint?, val fbc: Fbc?)
data class SessionInfo(val id: String, val type: Int, val hasReplay: Boolean?, val isActive: Boolean?, val sampledForReplay: Boolean?)
/**
 * A free-form map whose values may be null; ViewEvent uses it for both context and featureFlags.
 */
data class Context2(val values: Map<String, Any?>)
data class ProviderInfo(val type: Int, val domain: String?, val name: String?)
data class InForegroundPeriod(val start: Long, val duration: Long)
data class PageState(val start: Long, val state: Int)
data class ReplayStats(val recordsCount: Long?, val segmentsCount: Long?, val segmentsTotalRawSize: Long?)
data class Connectivity(val status: String)
/**
 * parseDisplay leaves both null when the JSON has no viewport object.
 */
data class Display(val width: Number?, val height: Number?)
data class CiTest(val testExecutionId: String)
/**
 * source is one of the constants 1 to 8 from EnumHelper.values(8); EnumNames.sourceName(1) gives
 * android.
 */
data class Container(val viewId: String, val source: Int)
data class Privacy(val replayLevel: String)

data class Account(val id: String, val name: String?, val extra: Map<String, Any?>) {
    companion object {
        /**
         * The JSON keys behind the typed fields id and name.
         */
        val RESERVED_PROPERTIES = arrayOf("id", "name")
    }
}

data class User(val id: String?, val name: String?, val email: String?, val anonymousId: String?, val extra: Map<String, Any?>) {
    companion object {
        /**
         * Keys behind the typed fields in JSON spelling, with anonymous_id for anonymousId.
         */
        val RESERVED_PROPERTIES = arrayOf("id", "name", "email", "anonymous_id")
    }
}

/**
 * Only date, application, session, source, view and dd are required; every other field is
 * nullable.
 */
data class ViewEvent(
    val date: Long, val application: ApplicationRef, val service: String?, val version: String?, val buildVersion: String?, val buildId: String?,
    val session: SessionInfo, val source: Int, val view: ErrorEventView, val usr: User?, val account: Account?, val connectivity: Connectivity?,
    val display: Display?, val synthetics: Synthetics?, val ciTest: CiTest?, val os: OsInfo?, val device: DeviceInfo?, val dd: DdContext,
    val context: Context2?, val container: Container?, val featureFlags: Context2?, val privacy: Privacy?
)
