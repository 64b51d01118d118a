/*
 * Data classes for telemetry records, with model.OsInfo reused for the OS. TextUtils2.concat joins
 * three strings in the order given.
 */
package rum

import model.OsInfo

data class ActionRef(val id: String)
data class TelemetryDevice(val architecture: String?, val brand: String?, val model: String?)
data class TelemetryError(val stack: String?, val kind: String?)

data class Telemetry(val device: TelemetryDevice?, val os: OsInfo?, val message: String, val error: TelemetryError?, val additionalProperties: Map<String, Any?>) {
    companion object {
        // The keys parseTelemetry reads itself; every other member is an additional property.
        @JvmField
        val reservedKeys = arrayOf("device", "os", "type", "status", "message", "error")
    }
}

object TextUtils2 {
    @JvmStatic
    fun concat(a: String, b: String, c: String) = a + b + c
}
