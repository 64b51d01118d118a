/*
 * Exercises static helpers on BaseRecord and RumParsers under Robolectric, feeding each one
 * crafted input and checking the returned value, the fields of the built object, or effects left
 * in logs, views and caches. Tests that patch Build.VERSION.SDK_INT through reflection restore it
 * to 35 in a finally block, so the API level seen by later tests stays fixed.
 */
package app.session.parse

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.view.View
import details.ErrorDetails
import details.EventAttributes
import details.SourceInfo
import logger.LogFactory
import logging.LogTarget
import logging.InternalLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.net.ProtocolException
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.FutureTask

@RunWith(RobolectricTestRunner::class)
class RecordHelpersTest {
    @Test
    fun monotonicMillisFollowsElapsedTimeNotWallClock() {
        val clock = app.clock.SystemClock(9)
        val before = clock.monotonicMillis()
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        // One hour is 3,600,000 ms, so the reading must grow by exactly that amount.
        assertEquals(before + 3_600_000, clock.monotonicMillis())
    }

    @Test
    fun reportFutureFailureAndLogEntry() {
        val calls = mutableListOf<List<Any?>>()
        val logger = InternalLogger { level, targets, message, t, _ -> calls += listOf(level, targets, message.invoke(), t) }
        val boom = IllegalStateException("boom")
        // Running the task leaves it failed, so get throws ExecutionException, yet the logged
        // throwable must be the original cause, as the assertSame below requires.
        BaseRecord.reportFutureFailure(FutureTask<Any?> { throw boom }.apply { run() }, null, logger)
        assertEquals(listOf(5, listOf(LogTarget.USER, LogTarget.TELEMETRY)), calls[0].take(2))
        assertTrue((calls[0][2] as String).startsWith("Caught Throwable running a task."))
        assertSame(boom, calls[0][3])
        BaseRecord.reportFutureFailure(FutureTask<Any?> { null }.apply { cancel(false) }, null, logger)
        assertTrue(calls[1][3] is CancellationException)
        // A done future whose get throws InterruptedException is not logged; instead the helper
        // sets the interrupt flag again, and Thread.interrupted reads and clears it so it cannot
        // leak into later tests.
        val interrupted = object : FutureTask<Any?>({ null }) {
            override fun isDone() = true
            override fun get(): Any? = throw InterruptedException()
        }
        BaseRecord.reportFutureFailure(interrupted, null, logger)
        assertTrue(Thread.interrupted())
        assertEquals(2, calls.size)

        val details = ErrorDetails()
        val source = SourceInfo()
        // With 0x1000 as the last argument the entry keeps the source info but not the error
        // details; the call below with 0x2000 gives the reverse.
        val entry = BaseRecord.createLogEntry(LogFactory(), 4, "m", linkedMapOf(), 7, null, EventAttributes(), "s", true, details, source, 0x1000)
        assertEquals(listOf(null, source, null, false, true, emptyList<Any>()), listOf(entry.errorDetails, entry.sourceInfo, entry.throwable, entry.flag, entry.time2, entry.extra))
        val entry2 = BaseRecord.createLogEntry(LogFactory(), 4, "m", linkedMapOf(), 7, null, EventAttributes(), "s", true, details, source, 0x2000)
        assertEquals(listOf(details, null), listOf(entry2.errorDetails, entry2.sourceInfo))
    }

    @Test
    fun statusLineConvertersAndArrays() {
        val ok = BaseRecord.parseStatusLine("HTTP/1.1 200 OK")
        assertEquals(listOf(okhttp3.Protocol.HTTP_1_1, 200, "OK"), listOf(ok.protocol, ok.code, ok.message))
        // ICY lines are accepted and read as HTTP/1.0, and a line with a code but no text gives an
        // empty message.
        val icy = BaseRecord.parseStatusLine("ICY 200 OK")
        assertEquals(listOf(okhttp3.Protocol.HTTP_1_0, 200, "OK"), listOf(icy.protocol, icy.code, icy.message))
        assertEquals("", BaseRecord.parseStatusLine("HTTP/1.0 404").message)
        // Each bad line breaks one rule: unknown minor version, code under three digits, non-digit
        // code, no space before the text, unknown protocol prefix.
        for (bad in listOf("HTTP/1.2 200 OK", "HTTP/1.1 20", "HTTP/1.1 2x0 OK", "HTTP/1.1 200OK", "SPDY 200")) {
            assertThrows(bad, ProtocolException::class.java) { BaseRecord.parseStatusLine(bad) }
        }

        // The codes tried shift up by one, such as 0 to 1 or 5 to 6, while toConsentState maps
        // down, such as 1 to 0.
        assertEquals(listOf(1, 2), listOf(BaseRecord.toBackoffPolicy(0), BaseRecord.toBackoffPolicy(1)))
        assertEquals(listOf(1, 2), listOf(BaseRecord.toOutOfQuotaPolicy(0), BaseRecord.toOutOfQuotaPolicy(1)))
        assertEquals(listOf(1, 6), listOf(BaseRecord.toState(0), BaseRecord.toState(5)))
        assertEquals(listOf(0, 5), listOf(BaseRecord.toConsentState(1), BaseRecord.toConsentState(6)))
        // An unknown consent code fails through Kotlin's exhaustive when rather than with
        // IllegalArgumentException.
        assertThrows(NoWhenBranchMatchedException::class.java) { BaseRecord.toConsentState(7) }
        assertEquals(listOf(5, 6), listOf(BaseRecord.toNetworkType(4), BaseRecord.toNetworkType(5)))
        for (convert in listOf(BaseRecord::toBackoffPolicy, BaseRecord::toOutOfQuotaPolicy, BaseRecord::toState, BaseRecord::toNetworkType)) {
            assertThrows(IllegalArgumentException::class.java) { convert(9) }
        }
        // At API level 29 code 5 is rejected with this exact message, though level 35 accepted it
        // above.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            assertEquals("Could not convert 5 to NetworkType", assertThrows(IllegalArgumentException::class.java) { BaseRecord.toNetworkType(5) }.message)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }

        // Prefixed names map to their action type, while a bare "tap" falls through to CUSTOM.
        assertEquals(listOf(C1.c_2.TAP, C1.c_2.SWIPE, C1.c_2.CUSTOM), listOf("RumActionType.tap", "RumActionType.swipe", "tap").map(BaseRecord::toRumActionType))
        val items = arrayOf<Any?>("a", null, "b")
        val self = mutableListOf<Any?>()
        // An element that is the passed collection prints as "(this Collection)", and with null
        // passed the same empty list prints as []; the two ints are an offset and a count, so 1, 2
        // covers indexes 1 and 2.
        items[1] = self
        assertEquals("[a, (this Collection), b]", BaseRecord.arrayToString(items, 0, 3, self))
        assertEquals("[[], b]", BaseRecord.arrayToString(items, 1, 2, null))
        // The count elements starting at offset are compared with the list: offset 2 with count 1
        // is "b" and matches, "a" does not, and an empty list fails on length.
        assertTrue(BaseRecord.rangeMatchesList(items, 2, 1, listOf("b")))
        assertFalse(BaseRecord.rangeMatchesList(items, 0, 1, listOf("b")))
        assertFalse(BaseRecord.rangeMatchesList(items, 0, 1, listOf()))
    }

    @Test
    fun deserializeUriSet() {
        // Writes an int count, then a UTF string and a boolean for each entry, through
        // ObjectOutputStream.
        fun bytes(count: Int, vararg entries: Pair<String, Boolean>) = ByteArrayOutputStream().also { out ->
            ObjectOutputStream(out).use { s -> s.writeInt(count); entries.forEach { s.writeUTF(it.first); s.writeBoolean(it.second) } }
        }.toByteArray()
        val set = BaseRecord.deserializeUriSet(bytes(3, "content://b" to true, "content://a" to false, "content://b" to true))
        assertEquals(listOf(o0.c_2(true, Uri.parse("content://b")), o0.c_2(false, Uri.parse("content://a"))), set.toList())
        assertEquals(listOf(o0.c_2(true, Uri.parse("content://c"))), BaseRecord.deserializeUriSet(bytes(2, "content://c" to true)).toList())
        assertTrue(BaseRecord.deserializeUriSet(ByteArray(0)).isEmpty())
    }

    @Test
    fun colorsDatabaseWrapperPluginsAndTooltip() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val colors = BaseRecord.loadColorStateList(context, android.R.color.primary_text_dark)
        assertNotNull(colors)
        assertEquals(1, t.m_2.b.values.single().size())
        // A second load of the same resource returns the very same object, so the result is cached
        // rather than built again.
        assertSame(colors, BaseRecord.loadColorStateList(context, android.R.color.primary_text_dark))

        val holder = A2.c_2(null)
        val db = SQLiteDatabase.create(null)
        val wrapper = RumParsers.wrapDatabase(holder, db)
        // The same holder and database give back the existing wrapper, while another database gets
        // a new one.
        assertSame(wrapper, RumParsers.wrapDatabase(holder, db))
        val other = RumParsers.wrapDatabase(holder, SQLiteDatabase.create(null))
        assertNotSame(wrapper, other)
        assertSame(other, holder.h)
        db.close()
        other.g.close()

        val engine = q2.c_2()
        RumParsers.registerPlugins(engine)
        assertSame(engine, io.flutter.plugins.GeneratedPluginRegistrant.registered)
        // A null engine makes registration throw; registerPlugins catches it and logs under the
        // GeneratedPluginsRegister tag instead of passing it on.
        RumParsers.registerPlugins(null)
        assertTrue(ShadowLog.getLogsForTag("GeneratedPluginsRegister").any { it.msg == "Received exception while registering" })

        val view = View(context)
        RumParsers.setTooltipCompat(view, "hint")
        assertEquals("hint", view.tooltipText)
        assertNull(j.r0_2.j)
        // Below API 26 View has no tooltipText, so the helper takes another path, and clearing the
        // tooltip must reset both pre-filled statics to null.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        try {
            j.r0_2.j = j.r0_2(view, "a")
            j.r0_2.k = j.r0_2(view, "b")
            RumParsers.setTooltipCompat(view, null)
            assertEquals(listOf(null, null), listOf(j.r0_2.j, j.r0_2.k))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
