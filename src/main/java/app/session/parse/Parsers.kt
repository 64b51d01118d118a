/*
 * Turns Gson JsonObjects into the model types, one function per type, grouped in objects and
 * exposed to Java as statics. Each parser runs its body through parsing, so the common read
 * failures on a required key surface as JsonParseException naming the type. Optional keys use safe
 * calls and yield null when absent, while required keys are read directly. Enum-like strings are
 * matched through EnumNames, whose tables are indexed by constants numbered from 1.
 */
package app.session.parse

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import enums.EnumHelper
import rum.TelemetryDevice
import rum.TelemetryError

// The house contract: these three become JsonParseException naming the type; anything else
// passes through.
private inline fun <T> parsing(type: String, block: () -> T): T = try {
    block()
} catch (e: RuntimeException) {
    // Example: with no timestamp key, f.get returns null and .asLong throws NullPointerException,
    // so the caller sees "Unable to parse json into type Fbc". An UnsupportedOperationException
    // from Gson passes through unwrapped.
    throw if (e is IllegalStateException || e is NumberFormatException || e is NullPointerException) JsonParseException("Unable to parse json into type $type", e) else e
}

object EventParsers {
    @JvmStatic
    fun parseTelemetryDevice(f: JsonObject) = parsing("Device") { TelemetryDevice(f.get("architecture")?.asString, f.get("brand")?.asString, f.get("model")?.asString) }

    @JvmStatic
    fun parseCls(f: JsonObject) = parsing("Cls") { CumulativeLayoutShift(f.get("score").asNumber, f.get("timestamp")?.asLong, f.get("target_selector")?.asString) }

    @JvmStatic
    fun parseLcp(f: JsonObject) = parsing("Lcp") { LargestContentfulPaint(f.get("timestamp").asLong, f.get("target_selector")?.asString) }
}

object ExtraParsers {
    @JvmStatic
    fun parseFbc(f: JsonObject) = parsing("Fbc") { Fbc(f.get("timestamp").asLong) }

    @JvmStatic
    fun parseCiTest(f: JsonObject) = parsing("CiTest") { CiTest(f.get("test_execution_id").asString) }

    @JvmStatic
    fun parsePrivacy(f: JsonObject) = parsing("Privacy") { Privacy(f.get("replay_level").asString) }
}

object ContainerParsers {
    @JvmStatic
    fun parseError(f: JsonObject) = parsing("Error") { TelemetryError(f.get("stack")?.asString, f.get("kind")?.asString) }

    @JvmStatic
    fun parseContainer(f: JsonObject) = parsing("Container") {
        val source = f.get("source").asString
        // first throws NoSuchElementException when no name matches, and parsing passes that
        // through. For example, "ios" yields 2, since sourceName(2) reads index 1.
        Container(f.get("view").asJsonObject.get("id").asString, EnumHelper.values(8).first { EnumNames.sourceName(it) == source })
    }
}

object StreamUtils {
    /**
     * id and url are required; the last field is always null here.
     */
    @JvmStatic
    fun parseView(f: JsonObject) = parsing("View") { ErrorEventView(f.get("id").asString, f.get("referrer")?.asString, f.get("url").asString, f.get("name")?.asString, null) }

    @JvmStatic
    fun parseConnectivity(f: JsonObject) = parsing("Connectivity") { Connectivity(f.get("status").asString) }

    @JvmStatic
    fun parseDisplay(f: JsonObject) = parsing("Display") {
        // No viewport gives a Display with both sizes null, while a viewport without width throws
        // inside parsing.
        val viewport = f.get("viewport")?.asJsonObject
        Display(viewport?.let { it.get("width").asNumber }, viewport?.let { it.get("height").asNumber })
    }
}

// Names a JSON string is matched against; constants are ints numbered from 1.
object EnumNames {
    private val deviceTypes = arrayOf("mobile", "tablet", "desktop", "tv", "console", "bot", "other")
    private val sessionTypes = arrayOf("user", "synthetics", "ci_test")
    private val providerTypes = arrayOf("analytics", "advertising", "cdn", "content", "hosting", "marketing", "social", "utility", "video", "payment", "support", "security", "tag_manager", "other")
    private val preconditions = arrayOf("app_launch", "inactivity_timeout", "max_duration", "background_launch", "prewarm", "non_interactive", "explicit_stop")
    private val pageStates = arrayOf("active", "passive", "hidden", "frozen", "terminated")
    private val sources = arrayOf("android", "ios", "browser", "flutter", "react_native", "unity", "kotlin_multiplatform", "other")

    /**
     * ordinal subtracts one, so deviceTypeName(1) is mobile and deviceTypeName(7) is other; 0 or 8
     * throws ArrayIndexOutOfBoundsException.
     */
    @JvmStatic fun deviceTypeName(x: Int) = deviceTypes[EnumHelper.ordinal(x)]
    /**
     * Reads the session type table, so viewTypeName(3) is ci_test.
     */
    @JvmStatic fun viewTypeName(x: Int) = sessionTypes[EnumHelper.ordinal(x)]
    @JvmStatic fun providerTypeName(x: Int) = providerTypes[EnumHelper.ordinal(x)]
    @JvmStatic fun sessionPreconditionName(x: Int) = preconditions[EnumHelper.ordinal(x)]
    @JvmStatic fun pageStateName(x: Int) = pageStates[EnumHelper.ordinal(x)]
    @JvmStatic fun sourceName(x: Int) = sources[EnumHelper.ordinal(x)]
}
