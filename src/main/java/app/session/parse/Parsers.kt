package app.session.parse

import enums.EnumHelper
import rum.TelemetryDevice
import rum.TelemetryError

// The house contract: these three become d2.g_2 naming the type; anything else passes through.
private inline fun <T> parsing(type: String, block: () -> T): T = try {
    block()
} catch (e: RuntimeException) {
    throw if (e is IllegalStateException || e is NumberFormatException || e is NullPointerException) d2.g_2("Unable to parse json into type $type", e) else e
}

object EventParsers {
    @JvmStatic
    fun parseTelemetryDevice(f: d2.f_2) = parsing("Device") { TelemetryDevice(f.q("architecture")?.l(), f.q("brand")?.l(), f.q("model")?.l()) }

    @JvmStatic
    fun parseCls(f: d2.f_2) = parsing("Cls") { CumulativeLayoutShift(f.q("score").k(), f.q("timestamp")?.j(), f.q("target_selector")?.l()) }

    @JvmStatic
    fun parseLcp(f: d2.f_2) = parsing("Lcp") { LargestContentfulPaint(f.q("timestamp").j(), f.q("target_selector")?.l()) }
}

object ExtraParsers {
    @JvmStatic
    fun parseFbc(f: d2.f_2) = parsing("Fbc") { Fbc(f.q("timestamp").j()) }

    @JvmStatic
    fun parseCiTest(f: d2.f_2) = parsing("CiTest") { CiTest(f.q("test_execution_id").l()) }

    @JvmStatic
    fun parsePrivacy(f: d2.f_2) = parsing("Privacy") { Privacy(f.q("replay_level").l()) }
}

object ContainerParsers {
    @JvmStatic
    fun parseError(f: d2.f_2) = parsing("Error") { TelemetryError(f.q("stack")?.l(), f.q("kind")?.l()) }

    @JvmStatic
    fun parseContainer(f: d2.f_2) = parsing("Container") {
        val source = f.q("source").l()
        Container(f.q("view").i().q("id").l(), EnumHelper.values(8).first { EnumNames.sourceName(it) == source })
    }
}

object StreamUtils {
    @JvmStatic
    fun parseView(f: d2.f_2) = parsing("View") { ErrorEventView(f.q("id").l(), f.q("referrer")?.l(), f.q("url").l(), f.q("name")?.l(), null) }

    @JvmStatic
    fun parseConnectivity(f: d2.f_2) = parsing("Connectivity") { Connectivity(f.q("status").l()) }

    @JvmStatic
    fun parseDisplay(f: d2.f_2) = parsing("Display") {
        val viewport = f.q("viewport")?.i()
        Display(viewport?.let { it.q("width").k() }, viewport?.let { it.q("height").k() })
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

    @JvmStatic fun deviceTypeName(x: Int) = deviceTypes[EnumHelper.ordinal(x)]
    @JvmStatic fun viewTypeName(x: Int) = sessionTypes[EnumHelper.ordinal(x)]
    @JvmStatic fun providerTypeName(x: Int) = providerTypes[EnumHelper.ordinal(x)]
    @JvmStatic fun sessionPreconditionName(x: Int) = preconditions[EnumHelper.ordinal(x)]
    @JvmStatic fun pageStateName(x: Int) = pageStates[EnumHelper.ordinal(x)]
    @JvmStatic fun sourceName(x: Int) = sources[EnumHelper.ordinal(x)]
}
