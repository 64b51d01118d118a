/*
 * Tests parsing JsonObjects into event models and several helper functions. Each parse test builds
 * input through json(), checks the parsed object field by field, and uses assertParseError to
 * require a JsonParseException whose message names the type that failed. Unknown values in
 * enumerated string fields raise NoSuchElementException instead. Later tests cover writing a user
 * to JSON, equality of small value classes, and helpers for consent strings, map sanitizing,
 * progressions, bounds checks and byte order.
 */
package app.session.parse

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import consent.TrackingConsent
import model.ApplicationRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ParseJobsTest {
    /**
     * linkedMapOf keeps pair order and lets a later pair with the same key replace the earlier
     * value, which tests use to override one member; the result of j1.b_2.j is cast to JsonObject.
     */
    private fun json(vararg members: Pair<String, Any?>) = j1.b_2.j(linkedMapOf(*members)) as JsonObject

    /**
     * Checks both the exception type and the exact message, "Unable to parse json into type "
     * followed by the type name.
     */
    private fun assertParseError(type: String, parse: () -> Any) =
        assertEquals("Unable to parse json into type $type", assertThrows(JsonParseException::class.java) { parse() }.message)

    @Test
    fun viewEventTree() {
        val members = arrayOf(
            "date" to 1700, "application" to mapOf("id" to "app"), "service" to "svc",
            "session" to mapOf("id" to "s1", "type" to "synthetics", "has_replay" to true),
            "source" to "flutter", "view" to mapOf("id" to "v1", "url" to "/home"),
            "usr" to mapOf("id" to "u1", "plan" to "pro"), "device" to mapOf("type" to "tablet", "brand" to "B"),
            "_dd" to mapOf("format_version" to 2, "session" to mapOf("plan" to 1), "configuration" to mapOf("session_sample_rate" to 50)),
            "type" to "view", "connectivity" to mapOf("status" to "connected"), "context" to mapOf("k" to 1),
            "display" to mapOf("viewport" to mapOf("width" to 320, "height" to 640)),
            "container" to mapOf("view" to mapOf("id" to "p"), "source" to "android"),
        )
        val event = BaseRecord.parseViewEvent(json(*members))
        assertEquals(ApplicationRef("app"), event.application)
        // The assertions pin strings to integers: session type "synthetics" gives 2, source
        // "flutter" 4, device type "tablet" 2, container source "android" 1.
        assertEquals(SessionInfo("s1", 2, true, null, null), event.session)
        assertEquals(4, event.source)
        assertEquals(ErrorEventView("v1", null, "/home", null, null), event.view)
        // Members other than the known fields, such as plan, go into the extra-properties map as
        // JsonElements.
        assertEquals(User("u1", null, null, null, mapOf("plan" to JsonPrimitive("pro"))), event.usr)
        assertEquals(DeviceInfo(2, null, null, "B", null), event.device)
        // Session plan 1 parses to PLAN_1; format_version is checked but not stored.
        assertEquals(DdContext(DdSession(SessionPlan.PLAN_1, 0), Configuration(50, null, null), null, null, null, null, null), event.dd)
        assertEquals(listOf("svc", null, null), listOf(event.service, event.version, event.account))
        assertEquals(listOf(Connectivity("connected"), Context2(mapOf("k" to JsonPrimitive(1))), Display(320, 640), Container("p", 1)),
            listOf(event.connectivity, event.context, event.display, event.container))

        // A missing date fails the whole ViewEvent.
        assertParseError("ViewEvent") { BaseRecord.parseViewEvent(json(*members.filter { it.first != "date" }.toTypedArray())) }
        // type must be "view"; any other value is a parse error.
        assertParseError("ViewEvent") { BaseRecord.parseViewEvent(json(*members, "type" to "action")) }
        // A format_version other than 2 fails inside Dd, so the message names Dd rather than
        // ViewEvent.
        assertParseError("Dd") { BaseRecord.parseViewEvent(json(*members, "_dd" to mapOf("format_version" to 3))) }
        // An unknown source or session type raises NoSuchElementException, not JsonParseException.
        assertThrows(NoSuchElementException::class.java) { BaseRecord.parseViewEvent(json(*members, "source" to "cobol")) }
        assertThrows(NoSuchElementException::class.java) { BaseRecord.parseViewEvent(json(*members, "session" to mapOf("id" to "s", "type" to "bot"))) }
    }

    @Test
    fun telemetryEvent() {
        val members = arrayOf("type" to "log", "status" to "error", "message" to "boom", "extra1" to 5,
            "os" to mapOf("name" to "Android"), "error" to mapOf("kind" to "E"), "zeta" to "z")
        val telemetry = RumParsers.parseTelemetry(json(*members))
        // Members Telemetry does not know land in additionalProperties, in input order.
        assertEquals(mapOf("extra1" to JsonPrimitive(5), "zeta" to JsonPrimitive("z")), telemetry.additionalProperties)
        assertEquals(listOf("extra1", "zeta"), telemetry.additionalProperties.keys.toList())
        assertEquals(listOf("boom", "Android", "E"), listOf(telemetry.message, telemetry.os!!.name, telemetry.error!!.kind))
        // type may be absent but, if present, must be "log"; status must be "error" and message is
        // required.
        assertEquals("boom", RumParsers.parseTelemetry(json(*members.filter { it.first != "type" }.toTypedArray())).message)
        assertParseError("Telemetry") { RumParsers.parseTelemetry(json(*members, "type" to "span")) }
        assertParseError("Telemetry") { RumParsers.parseTelemetry(json(*members, "status" to "ok")) }
        assertParseError("Telemetry") { RumParsers.parseTelemetry(json(*members.filter { it.first != "message" }.toTypedArray())) }
    }

    @Test
    fun leafParsers() {
        val account = BaseRecord.parseAccount(json("id" to "a1", "tier" to "gold", "name" to "Acme"))
        // Unknown members such as tier become extra properties; a missing id fails Account.
        assertEquals(Account("a1", "Acme", mapOf("tier" to JsonPrimitive("gold"))), account)
        assertParseError("Account") { BaseRecord.parseAccount(json("name" to "Acme")) }
        assertEquals(User(null, null, "e@x", null, mapOf("k" to JsonPrimitive(true))), BaseRecord.parseUsr(json("email" to "e@x", "k" to true)))
        // Provider type "cdn" gives 3 and no type gives 0.
        assertEquals(ProviderInfo(3, "cdn.example", null), BaseRecord.parseProvider(json("domain" to "cdn.example", "type" to "cdn")))
        assertEquals(ProviderInfo(0, null, "n"), BaseRecord.parseProvider(json("name" to "n")))
        assertEquals(PageState(5, 3), BaseRecord.parsePageState(json("state" to "hidden", "start" to 5)))
        // A non-numeric start fails PageState.
        assertParseError("PageState") { BaseRecord.parsePageState(json("state" to "hidden", "start" to "soon")) }
        assertEquals(ReplayStats(3, null, null), BaseRecord.parseReplayStats(json("records_count" to 3)))
        assertEquals(DnsTiming(7, 1), BaseRecord.parseDns(json("duration" to 7, "start" to 1)))
        // Ssl accepts start as the numeric string "2", since Gson reads numbers from string
        // primitives; a missing start fails Ssl.
        assertEquals(SslTiming(8, 2), BaseRecord.parseSsl(json("duration" to 8, "start" to "2")))
        assertParseError("Ssl") { BaseRecord.parseSsl(json("duration" to 8)) }
        assertEquals(FcpTiming(9), BaseRecord.parseFcp(json("timestamp" to 9)))
    }

    @Test
    fun userToJson() {
        val user = E0.g_2("anon", "id1", null, "e@x", linkedMapOf("plan" to "pro", "id" to "dup", "n" to 3, "m" to mapOf("k" to null)))
        // The expected JSON omits the null argument, writes extra entries after the fixed keys in
        // map order, drops the extra "id" in favour of the fixed one, and keeps a null inside a
        // nested map.
        assertEquals("""{"anonymous_id":"anon","id":"id1","email":"e@x","plan":"pro","n":3,"m":{"k":null}}""", app.clock.SystemClock(9).I(user))
        // With no arguments the output is an empty object.
        assertEquals("{}", app.clock.SystemClock(9).I(E0.g_2()))
    }

    @Test
    fun valueObjects() {
        assertEquals(ActionTarget("tap"), ActionTarget("tap"))
        // Equality and hash code follow the name alone, so the hash equals that of "tap".
        assertEquals("tap".hashCode(), ActionTarget("tap").hashCode())
        assertNotEquals(ActionTarget("tap"), ActionTarget("swipe"))
        assertEquals("ActionEventActionTarget(name=tap)", ActionTarget("tap").toString())
        val view = ErrorEventView("v", "r", "/u", "n", null)
        // With a leading 0 all four given values are kept and the fifth is null.
        assertEquals(view, ErrorEventView(0, "v", "r", "/u", "n"))
        assertEquals(view.hashCode(), ErrorEventView(0, "v", "r", "/u", "n").hashCode())
        // With a leading 2 the second value also comes out null, so "r" is dropped.
        assertEquals(ErrorEventView("v", null, "/u", "n", null), ErrorEventView(2, "v", "r", "/u", "n"))
        assertNotEquals(view, ErrorEventView("v", "r", "/u", "n", true))
        // Equality and hashing handle null fields, so an equal copy is found in a hash set.
        assertTrue(ErrorEventView(null, null, "/u", null, null) in hashSetOf(ErrorEventView(null, null, "/u", null, null)))
    }

    @Test
    fun rumParserHelpers() {
        assertEquals(TrackingConsent.GRANTED, RumParsers.parseTrackingConsent("TrackingConsent.granted"))
        assertEquals(TrackingConsent.NOT_GRANTED, RumParsers.parseTrackingConsent("TrackingConsent.notGranted"))
        // Only the exact "TrackingConsent.granted" and "TrackingConsent.notGranted" map to those
        // values; anything else, even "granted", gives PENDING.
        assertEquals(TrackingConsent.PENDING, RumParsers.parseTrackingConsent("granted"))
        val raw = linkedMapOf<Any?, Any?>("a" to 1, 2 to "x", "n" to null, "s" to setOf(1), "l" to listOf(1L, 2.toShort()), "m" to mapOf("k" to "v", "z" to null))
        // Non-string keys and null values are dropped, unsupported values such as a Set or a Short
        // become null, Long is kept, and nested maps are sanitized the same way.
        assertEquals(mapOf("a" to 1, "s" to null, "l" to listOf(1L, null), "m" to mapOf("k" to "v")), RumParsers.sanitizeMap(raw))
        // 0 step 3 to 10 visits 0, 3, 6, 9 and ends at 9; 10 step -3 to 0 ends at 1; a zero step
        // is refused.
        assertEquals(listOf(9, 1), listOf(RumParsers.progressionLastElement(0, 10, 3), RumParsers.progressionLastElement(10, 0, -3)))
        assertThrows(IllegalArgumentException::class.java) { RumParsers.progressionLastElement(0, 10, 0) }
        // Offset 4 plus count 6 reaches exactly size 10 and passes; 4 + 7 = 11 and a negative
        // offset both throw.
        RumParsers.checkOffsetAndCount(10, 4, 6)
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { RumParsers.checkOffsetAndCount(10, 4, 7) }
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { RumParsers.checkOffsetAndCount(10, -1, 0) }
        // Bytes 1..2 of the first array, 1 and 2, match bytes 0..1 of the second; from offset 0 it
        // compares 9,1 with 1,2.
        assertTrue(RumParsers.rangesEqual(1, 0, 2, byteArrayOf(9, 1, 2), byteArrayOf(1, 2)))
        assertFalse(RumParsers.rangesEqual(0, 0, 2, byteArrayOf(9, 1, 2), byteArrayOf(1, 2)))
        // Byte order is reversed: 0x11223344 becomes 0x44332211, and 0x80000000 becomes
        // 0x00000080.
        assertEquals(listOf(0x44332211, 0x80), listOf(RumParsers.reverseIntBytes(0x11223344), RumParsers.reverseIntBytes(Int.MIN_VALUE)))
        // Two nulls are equal and null sorts before any value.
        assertEquals(listOf(0, -1, 1), listOf(RumParsers.compareNullable(null, null), RumParsers.compareNullable(null, "a"), RumParsers.compareNullable("a", null)))
        assertTrue(RumParsers.compareNullable("a", "b") < 0)
        // A value of no supported type sanitizes to null.
        assertNull(RumParsers.sanitizeValue(Any()))
    }
}
