/*
 * Gives record subclasses a base that forwards their LogHandler writes to a delegate, and gathers
 * shared static helpers in its companion object. The helpers map integer codes, report failed
 * tasks, parse HTTP status lines, upload gzip-compressed messages, and work on array ranges and
 * serialized URI sets. A large group turns Gson JsonObjects into event models, with nested parsers
 * calling each other, for example from parseViewEvent. The rest build log entries through a
 * LogFactory and load ColorStateList resources, keeping a per-resource entry guarded by a lock.
 * Apart from the stored color entries and a reused TypedValue, the helpers keep no state between
 * calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.session.parse

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.TypedValue
import callback.LogHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import details.ErrorDetails
import details.EventAttributes
import details.SourceInfo
import enums.EnumHelper
import event.LogEvent
import support.InternalLog
import logger.LogFactory
import logging.LogTarget
import logging.InternalLogger
import logging.SdkLog
import model.ApplicationRef
import model.OsInfo
import model.SessionRef
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine
import startup.Initializer
import upload.UploadMetadata
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.net.URLEncoder
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.zip.GZIPOutputStream

/**
 * Subclasses supply the delegate, the enabled flag, attribute lookup and kind. This class routes
 * both LogHandler write methods to the delegate and uses type only to choose the toString format.
 */
abstract class BaseRecord(@JvmField val type: Int) : LogHandler {

    /**
     * Called on every putAttributes and putValue call, so it must already return a usable handler
     * before the first write arrives.
     */
    abstract fun getDelegate(): LogHandler

    abstract fun isEnabled(): Boolean

    /**
     * Read by isNoResult and toString, where a key with no value is expected to give null.
     */
    abstract fun getAttribute(key: String): Any?

    abstract val kind: String

    fun isNoResult(): Boolean {
        // The value is compared with equals against Boolean true, so only a real true counts; the
        // string "true", false and null all give false.
        return this.getAttribute("noResult") == true
    }

    fun toWrapper(): d2.i_2 {
        // If this object already is a d2.i_2 it is returned unchanged, otherwise it is passed to
        // the d2.i_2 constructor. Calling toWrapper on such a result therefore returns that same
        // object.
        return this as? d2.i_2 ?: d2.i_2(this)
    }

    override fun putAttributes(
        recordedAt: String,
        attributes: HashMap<String, Any?>
    ) {
        // Nothing is stored here; the recording time and the map go unchanged to the delegate.
        getDelegate().putAttributes(recordedAt, attributes)
    }

    override fun putValue(messageAttribute: Serializable) {
        getDelegate().putValue(messageAttribute)
    }

    /**
     * Only type 23 gets a custom text. Every other type uses Any.toString.
     */
    override fun toString(): String {
        return when (type) {
            // Missing attributes print as "null". For example, kind "query", sql "SELECT 1" and
            // arguments [] give "query SELECT 1 []".
            23 -> "$kind ${getAttribute("sql")} ${getAttribute("arguments")}"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Maps input 0 to 1 and 1 to 2. Any other input throws IllegalArgumentException naming the
         * value.
         */
        @JvmStatic
        fun toBackoffPolicy(i: Int): Int = when (i) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException(
                "Could not convert ${i.toString()} to BackoffPolicy"
            )
        }

        @JvmStatic
        fun toNetworkType(i: Int): Int {
            return when (i) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                // On API levels below 30, input 5 fails with the same message as an unknown value,
                // so callers can't tell the two cases apart.
                5 -> if (Build.VERSION.SDK_INT >= 30) {
                    6
                } else {
                    throw IllegalArgumentException(
                        "Could not convert ${i.toString()} to NetworkType"
                    )
                }
                else -> throw IllegalArgumentException(
                    "Could not convert ${i.toString()} to NetworkType"
                )
            }
        }

        @JvmStatic
        fun toOutOfQuotaPolicy(i: Int): Int {
            return when (i) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException(
                    "Could not convert ${i.toString()} to OutOfQuotaPolicy"
                )
            }
        }

        @JvmStatic
        fun toState(i: Int): Int {
            // Inputs 0 through 5 map to 1 through 6. A negative value or one above 5 throws
            // IllegalArgumentException.
            return when (i) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException("Could not convert ${i.toString()} to State")
            }
        }

        /** Returns `true` if this byte is not a continuation byte (not in the `10xxxxxx` form). */
        @JvmStatic
        fun isUtf8Start(b: Byte): Boolean {
            // Byte is signed, so continuation bytes 0x80 to 0xBF fall in -128 to -65. For example,
            // 0x41 (65) and 0xC3 (-61) give true, while 0xA9 (-87) gives false.
            return b > -65 // '\u00bf'
        }

        @JvmStatic
        fun wrapInList(obj: Any?): List<Any?> {
            // The list has exactly one element, which may be null. It is immutable, so add or set
            // on it throws UnsupportedOperationException.
            return Collections.singletonList<Any?>(obj)
        }

        @JvmStatic
        fun reportFutureFailure(
            runnableArg: Runnable?,
            throwableArg: Throwable?,
            logger: InternalLogger
        ) {
            // Shadowing the parameter with a var lets the catch blocks below replace it with the
            // Future's failure.
            @Suppress("NAME_SHADOWING")
            var throwableArg: Throwable? = throwableArg

            // isDone is checked first so that get() returns at once instead of blocking the
            // calling thread.
            if (throwableArg == null && runnableArg is Future<*> && runnableArg.isDone) {
                try {
                    // The result of get() is discarded; only the exception it may throw matters
                    // here.
                    runnableArg.get()
                } catch (cancellation: CancellationException) {
                    throwableArg = cancellation
                } catch (executionException: ExecutionException) {
                    // The wrapped cause is used, not the ExecutionException itself. A null cause
                    // leaves nothing to log.
                    throwableArg = executionException.cause
                } catch (interruption: InterruptedException) {
                    try {
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again here for code further up the stack. The throwable stays
                        // null in this path.
                        Thread.currentThread().interrupt()
                    } catch (securityException: SecurityException) {
                        InternalLog.log(
                            logger,
                            5,
                            LogTarget.MAINTAINER,
                            { "Interrupted while attempting to clear interrupt status" },
                            securityException,
                            false,
                            48
                        )
                    }
                }
            }
            // Only a throwable that is present gets reported, and it goes to the user and
            // telemetry targets together.
            if (throwableArg != null) {
                InternalLog.logToTargets(
                    logger,
                    5,
                    listOf(
                        LogTarget.USER,
                        LogTarget.TELEMETRY
                    ),
                    { "Caught Throwable running a task. Task will be discarded. If you forgot to add a try/catch block to your task, please add one" },
                    throwableArg,
                    48
                )
            }
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            val httpVersion: Protocol
            val codeStart: Int
            if (statusLine.startsWith("HTTP/1.")) {
                // "HTTP/1.x " needs nine characters with a space at index 8, so "HTTP/1.1" alone
                // or "HTTP/1.10 200" is rejected.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Subtracting the code of '0' (48) turns the digit at index 7 into a number, so
                // '1' (49) gives 1. Every other minor version is rejected.
                val httpMinorVersion = statusLine[7].code - 48
                when (httpMinorVersion) {
                    0 -> {
                        httpVersion = Protocol.HTTP_1_0
                        codeStart = 9
                    }
                    1 -> {
                        httpVersion = Protocol.HTTP_1_1
                        codeStart = 9
                    }
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                // ICY lines are treated as HTTP/1.0, and their code begins right after the
                // four-character "ICY " prefix.
                httpVersion = Protocol.HTTP_1_0
                codeStart = 4
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // At least three characters must follow codeStart. "ICY 20" is too short, while "ICY
            // 200" passes.
            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val responseCode = try {
                // The code is exactly the three characters after codeStart. Something like "2x0"
                // fails here and is reported as a ProtocolException.
                statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val responseMessage: String
            // If text follows the code, it must be separated by one space: "HTTP/1.1 200 OK" gives
            // "OK", but "HTTP/1.1 200OK" throws. A line that ends right after the code gives an
            // empty message.
            if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                responseMessage = statusLine.substring(codeStart + 4)
            } else {
                responseMessage = ""
            }

            return StatusLine(httpVersion, responseCode, responseMessage)
        }

        @JvmStatic
        fun toRumActionType(jsonString: String) = when (jsonString) {
            "RumActionType.tap" -> C1.c_2.TAP
            "RumActionType.scroll" -> C1.c_2.SCROLL
            "RumActionType.swipe" -> C1.c_2.SWIPE
            else -> C1.c_2.CUSTOM
        }

        @JvmStatic
        fun nullifyRange(os: Array<Any?>, from: Int, to: Int) {
            var idx = from
            while (idx < to) {
                os[idx] = null
                idx++
            }
        }

        @JvmStatic
        fun toConsentState(state: Int): Int {
            // Ordinals 0..5 pass through unchanged, and any other ordinal throws NoWhenBranchMatchedException.
            return when (EnumHelper.ordinal(state)) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun throwIfFailed(obj: Any?) {
            // A Result.Failure stands for a failure and rethrows its stored throwable. Any other value,
            // including null, returns normally.
            if (obj is Result.Failure) throw obj.exception
        }

        /**
         * Returns the HTTP response code. It returns -1 when the disabled flag is set or when an
         * IOException stopped the request before a code was read, so callers must treat -1 as "not
         * sent".
         */
        @JvmStatic
        @Suppress("unused")
        @Throws(UnsupportedEncodingException::class, MalformedURLException::class)
        fun uploadMessage(
            routeUrl: URL,
            message: com.google.protobuf.z_2,
            uploadMetadata: UploadMetadata
        ): Int {
            // The disabled check comes before any logging or network work, so nothing is opened or
            // logged while it is set.
            if (Initializer.disabled.get()) {
                return -1
            }

            // The message text is only built when the log level check passes.
            if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                val attemptMessage = "Attempting to upload message: $message"
                if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                    SdkLog.logger.log(6, attemptMessage, null, null)
                }
            }

            // envId is sent twice, in the "a" query parameter and in the X-Heap-Env-Id header.
            val envId = uploadMetadata.envId
            val userId = uploadMetadata.userId
            val apiKey = uploadMetadata.apiKey

            // Only the optional "i" parameter is URL-encoded.
            val query = if (apiKey != null) {
                "?i=" + URLEncoder.encode(apiKey, "UTF-8") + "&b=android_core&a=" + envId + "&u=" + userId
            } else {
                "?b=android_core&a=$envId&u=$userId"
            }

            // The query is appended to the route URL, which carries none of its own.
            val url = URL("$routeUrl$query")

            var exception: IOException? = null
            // Stays at -1 unless reading conn.responseCode succeeds.
            var responseCode = -1
            var conn: HttpURLConnection? = null
            try {
                // A failure while opening the connection is caught below like any other
                // IOException, and conn stays null in that case.
                conn = url.openConnection() as HttpURLConnection
                // Connecting and reading are each capped at 30000 ms.
                conn.connectTimeout = 30000
                conn.readTimeout = 30000
                conn.instanceFollowRedirects = true
                conn.setRequestProperty("Content-Type", "application/octet-stream")
                // Matches the GZIPOutputStream below, so the server gets a gzip body labeled as
                // such.
                conn.setRequestProperty("Content-Encoding", "gzip")
                conn.setRequestProperty("X-Heap-Env-Id", envId)

                // doOutput must be enabled before outputStream is requested. It also turns the
                // request into a POST.
                conn.doOutput = true

                // use() closes the gzip stream, which writes the gzip trailer and finishes the
                // body. This must happen before responseCode is read, or the body would be sent
                // incomplete.
                GZIPOutputStream(conn.outputStream).use { outputStream ->
                    outputStream.write(message.toByteArray())
                }
                responseCode = conn.responseCode
            } catch (e: IOException) {
                exception = e
            } finally {
                // Runs on both success and failure. On failure conn is null only if openConnection
                // threw.
                conn?.disconnect()
            }
            // An I/O failure is logged twice: once with the exception and URL, and once as a
            // general retry notice. The response code is still returned as -1.
            if (exception != null) {
                SdkLog.log(
                    "Heap failed to upload message to API at $url with exception.",
                    exception,
                    2
                )
                SdkLog.log(
                    "A network error occurred while uploading data. Heap will try again later.",
                    null,
                    6
                )
            }
            // Also logged after a failure, in which case it shows -1.
            val completedMessage = "Message upload completed with response code: $responseCode"
            if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                SdkLog.logger.log(6, completedMessage, null, null)
            }
            return responseCode
        }

        @JvmStatic
        fun rangeMatchesList(
            os: Array<Any?>,
            offset: Int,
            size: Int,
            list: List<Any?>?
        ): Boolean {
            if (size == list!!.size) {
                for (idx in 0 until size) {
                    // Stops at the first mismatch. For example, os=[a,b,c] with offset 1, size 2
                    // matches [b,c] but not [b,d].
                    if (os[offset + idx] != list[idx]) return false
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun arrayToString(os: Array<Any?>, offset: Int, size: Int, thisCollection: Collection<*>?): String {
            // The capacity is only an estimate of two brackets plus three characters per element.
            // StringBuilder grows as needed.
            val sb = StringBuilder(2 + size * 3)
            sb.append("[")
            var idx = 0
            while (idx < size) {
                if (idx > 0) {
                    sb.append(", ")
                }
                val o: Any? = os[offset + idx]
                // The identity check lets an element that is the collection itself print a marker
                // instead of calling its own toString, which would lead back into this method
                // without end.
                if (o === thisCollection) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(o)
                }
                idx++
            }
            sb.append("]")
            return sb.toString()
        }

        @JvmStatic
        fun deserializeUriSet(bytes: ByteArray): LinkedHashSet<o0.c_2> {
            val entries = LinkedHashSet<o0.c_2>()
            // Empty input returns an empty set at once, before an ObjectInputStream is built,
            // because that constructor must read a stream header.
            if (bytes.isEmpty()) {
                return entries
            }

            ByteArrayInputStream(bytes).use { byteStream ->
                try {
                    // The header check in the ObjectInputStream constructor sits inside the try,
                    // so a corrupt header is caught like any later read failure.
                    ObjectInputStream(byteStream).use { objStream ->
                        val size = objStream.readInt()
                        for (i in 0 until size) {
                            val uri = Uri.parse(objStream.readUTF())
                            val allowed = objStream.readBoolean()
                            entries.add(o0.c_2(allowed, uri))
                        }
                    }
                } catch (e: IOException) {
                    // The failure is printed and not rethrown. Entries read before the failure
                    // stay in the returned set, so a truncated stream gives a partial result.
                    e.printStackTrace()
                }
            }
            return entries
        }

        @JvmStatic
        fun wrapFailure(exception: Throwable): Any {
            // Pairs with throwIfFailed, which rethrows the exception stored here.
            return Result.Failure(exception)
        }

        @JvmStatic
        fun parseContextBag(jsonObject: JsonObject): Context2 {
            // Every JSON parser here wraps IllegalStateException, NumberFormatException and
            // NullPointerException in JsonParseException with the type name. A missing required
            // field, read without `?.`, surfaces as one of these.
            try {
                // The values stay as raw JsonElements with no conversion, and key order follows
                // the entrySet order.
                return Context2(jsonObject.entrySet().associate {
                    it.key to it.value
                })

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            }
        }

        @JvmStatic
        fun parseDns(jsonObject: JsonObject): DnsTiming {
            try {
                val duration = jsonObject.get("duration").asLong
                val start = jsonObject.get("start").asLong
                return DnsTiming(duration, start)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Dns", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Dns", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Dns", e)
            }
        }

        @JvmStatic
        fun parseProvider(jsonObject: JsonObject): ProviderInfo {
            try {
                val domain = jsonObject.get("domain")?.asString
                val name = jsonObject.get("name")?.asString
                val type = jsonObject.get("type")?.asString?.let { type ->
                    EnumHelper.values(14).first { candidate -> EnumNames.providerTypeName(candidate) == type }
                } ?: 0

                return ProviderInfo(type, domain, name)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Provider", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Provider", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Provider", e)
            }
        }

        @JvmStatic
        fun parseSsl(jsonObject: JsonObject): SslTiming {
            try {
                val duration = jsonObject.get("duration").asLong
                val start = jsonObject.get("start").asLong
                return SslTiming(duration, start)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Ssl", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Ssl", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Ssl", e)
            }
        }

        @JvmStatic
        fun parseAccount(jsonObject: JsonObject): Account {
            try {
                val id = jsonObject.get("id").asString
                val name = jsonObject.get("name")?.asString
                val extra = jsonObject.entrySet()
                    .filter { (key, _) -> key !in Account.RESERVED_PROPERTIES }
                    .map { (key, value) -> key to value }
                    .toMap()

                return Account(id, name, extra)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Account", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Account", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Account", e)
            }
        }

        @JvmStatic
        fun parseContext(jsonObject: JsonObject): Context2 {
            try {
                return Context2(jsonObject.entrySet().associate {
                    it.key to it.value
                })

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            }
        }

        @JvmStatic
        fun parseDdSession(jsonObject: JsonObject): DdSession {
            try {
                val plan = jsonObject.get("plan")?.asString?.let { plan ->
                    SessionPlan.values().first { candidate -> candidate.value.toString() == plan }
                }
                val precondition = jsonObject.get("session_precondition")?.asString?.let { precondition ->
                    EnumHelper.values(7).first { candidate ->
                        EnumNames.sessionPreconditionName(candidate) == precondition
                    }
                } ?: 0

                return DdSession(plan, precondition)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type DdSession", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type DdSession", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type DdSession", e)
            }
        }

        @JvmStatic
        fun parseFcp(jsonObject: JsonObject): FcpTiming {
            try {
                val timestamp = jsonObject.get("timestamp").asLong
                return FcpTiming(timestamp)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Fcp", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Fcp", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Fcp", e)
            }
        }

        @JvmStatic
        fun parseInForegroundPeriod(jsonObject: JsonObject): InForegroundPeriod {
            try {
                val start = jsonObject.get("start").asLong
                val duration = jsonObject.get("duration").asLong
                return InForegroundPeriod(start, duration)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type InForegroundPeriod", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type InForegroundPeriod", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type InForegroundPeriod", e)
            }
        }

        @JvmStatic
        fun parsePageState(jsonObject: JsonObject): PageState {
            try {
                val state = jsonObject.get("state").asString.let { state ->
                    EnumHelper.values(5).first { candidate -> EnumNames.pageStateName(candidate) == state }
                }
                val start = jsonObject.get("start").asLong
                return PageState(start, state)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type PageState", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type PageState", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type PageState", e)
            }
        }

        @JvmStatic
        fun parseReplayStats(jsonObject: JsonObject): ReplayStats {
            try {
                val recordsCount = jsonObject.get("records_count")?.asLong
                val segmentsCount = jsonObject.get("segments_count")?.asLong
                val segmentsTotalRawSize = jsonObject.get("segments_total_raw_size")?.asLong
                return ReplayStats(recordsCount, segmentsCount, segmentsTotalRawSize)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type ReplayStats", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type ReplayStats", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type ReplayStats", e)
            }
        }

        @JvmStatic
        fun parseUsr(jsonObject: JsonObject): User {
            try {
                val id = jsonObject.get("id")?.asString
                val name = jsonObject.get("name")?.asString
                val email = jsonObject.get("email")?.asString
                val anonymous_id = jsonObject.get("anonymous_id")?.asString
                val extra = jsonObject.entrySet()
                    .filter { (key, _) -> key !in User.RESERVED_PROPERTIES }
                    .map { (key, value) -> key to value }
                    .toMap()

                return User(id, name, email, anonymous_id, extra)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            }
        }

        @JvmStatic
        fun parseViewEvent(jsonObject: JsonObject): ViewEvent {
            try {
                val date = jsonObject.get("date").asLong
                val application = parseApplication(jsonObject.get("application").asJsonObject)
                val service = jsonObject.get("service")?.asString
                val version = jsonObject.get("version")?.asString
                val buildVersion = jsonObject.get("build_version")?.asString
                val buildId = jsonObject.get("build_id")?.asString
                val session = RumParsers.parseViewEventSession(jsonObject.get("session").asJsonObject)
                val source = jsonObject.get("source")?.asString?.let { source ->
                    EnumHelper.values(8).first { candidate -> EnumNames.sourceName(candidate) == source }
                } ?: 0
                val view = StreamUtils.parseView(jsonObject.get("view").asJsonObject)
                // Optional sub-objects are parsed only when present, each by its own parser.
                val usr = jsonObject.get("usr")?.let { usr -> parseUsr(usr.asJsonObject) }
                val account = jsonObject.get("account")?.let { account -> parseAccount(account.asJsonObject) }
                val connectivity = jsonObject.get("connectivity")?.let { connectivity ->
                    StreamUtils.parseConnectivity(connectivity.asJsonObject)
                }
                val display = jsonObject.get("display")?.let { display -> StreamUtils.parseDisplay(display.asJsonObject) }
                val synthetics = jsonObject.get("synthetics")?.let { synthetics ->
                    RumParsers.parseSynthetics(synthetics.asJsonObject)
                }
                val cI_test = jsonObject.get("ci_test")?.let { cI_test -> ExtraParsers.parseCiTest(cI_test.asJsonObject) }
                val os = jsonObject.get("os")?.let { os -> parseOs(os.asJsonObject) }
                val device = jsonObject.get("device")?.let { device -> RumParsers.parseDevice(device.asJsonObject) }
                // The required "_dd" object is parsed with parseTelemetryEvent.
                val dd = RumParsers.parseTelemetryEvent(jsonObject.get("_dd").asJsonObject)
                val context = jsonObject.get("context")?.let { context -> parseContext(context.asJsonObject) }
                val container = jsonObject.get("container")?.let { container ->
                    ContainerParsers.parseContainer(container.asJsonObject)
                }
                // The value is read here but checked only after the other fields, below.
                val type = jsonObject.get("type").asString
                val featureFlags = jsonObject.get("feature_flags")?.let { featureFlags ->
                    parseContext(featureFlags.asJsonObject)
                }
                val privacy = jsonObject.get("privacy")?.let { privacy -> ExtraParsers.parsePrivacy(privacy.asJsonObject) }
                // This check runs only after every field has parsed. A wrong "type" raises
                // IllegalStateException, which is rethrown as JsonParseException.
                check(type == "view")
                return ViewEvent(date, application, service, version, buildVersion, buildId, session, source, view, usr, account, connectivity, display, synthetics, cI_test, os, device, dd, context, container, featureFlags, privacy)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type ViewEvent", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type ViewEvent", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type ViewEvent", e)
            }
        }

        @JvmStatic
        fun parseOs(jsonObject: JsonObject): OsInfo {
            try {
                val build = jsonObject.get("build")?.asString
                val name = jsonObject.get("name")?.asString
                val version = jsonObject.get("version")?.asString

                return OsInfo(build, name, version)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Os", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Os", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Os", e)
            }
        }

        @JvmStatic
        fun parseApplication(jsonObject: JsonObject): ApplicationRef {
            try {
                val id = jsonObject.get("id").asString
                return ApplicationRef(id)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Application", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Application", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Application", e)
            }
        }

        @JvmStatic
        fun parseSession(jsonObject: JsonObject): SessionRef {
            try {
                val id = jsonObject.get("id").asString
                return SessionRef(id)

            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Session", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Session", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Session", e)
            }
        }

        // Bits 0x1000 and 0x2000 of the mask drop the error details and the source info.
        @JvmStatic
        fun createLogEntry(
            factory: LogFactory,
            logLevel: Int,
            message: String,
            properties: LinkedHashMap<String, Any?>,
            i: Long,
            dangerousGroups: String?,
            attributes: EventAttributes,
            str2: String,
            time: Boolean,
            errorDetails: ErrorDetails?,
            sourceInfo: SourceInfo?,
            mask: Int,
        ): LogEvent {
            // Arguments are forwarded in order, with null, false and an empty list filling the
            // three slots this method doesn't expose. For example, mask 0x3000 drops both objects,
            // while 0x1000 drops only errorDetails.
            return factory.createLogEvent(
                logLevel,
                message,
                null,
                properties,
                i,
                dangerousGroups,
                attributes,
                str2,
                false,
                time,
                if ((mask and 0x1000) != 0) null else errorDetails,
                if ((mask and 0x2000) != 0) null else sourceInfo,
                emptyList<Any?>(),
            )
        }

        @JvmStatic
        fun loadColorStateList(
            context: Context,
            colorResourceId: Int
        ): ColorStateList? {
            val resources = context.resources
            // The key is built from both resources and theme, so the same resource id under
            // another theme is looked up separately.
            val key = t.l_2(
                resources,
                context.theme
            )
            var colorStateList: ColorStateList? = null

            // Check if a ColorStateList has previously been cached for this resource key
            synchronized(t.m_2.c) {
                val cachedColorStateLists =
                    t.m_2.b[key]

                // If there is a ConstantState list for this context
                if (cachedColorStateLists != null && cachedColorStateLists.size() > 0) {
                    val state = cachedColorStateLists[colorResourceId]
                    // If there is a ConstantState at this resource id
                    if (state != null) {
                        // If the configuration and theme matches, then use the stored value
                        if (state.b == resources.configuration &&
                            (context.theme == null && state.c == 0 ||
                                    context.theme != null && state.c == context.theme.hashCode())
                        ) {
                            colorStateList = state.a
                        } else {
                            // A mismatched entry is removed so the code below loads the resource
                            // again and replaces it.
                            cachedColorStateLists.remove(colorResourceId)
                        }
                    }
                }
            }
            if (colorStateList == null) {
                // A TypedValue is created and stored only when none is held yet; later calls reuse
                // it.
                val value = t.m_2.a.get() ?: TypedValue().also {
                    t.m_2.a.set(it)
                }
                // Passing true resolves resource references, so value.type describes the final
                // value.
                resources.getValue(colorResourceId, value, true)
                // Plain color ints skip XML inflation. colorStateList then stays null, so they go
                // to the framework branch and are never stored here.
                if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
                    // Attempt to parse the ColorStateList file. Failures will be ignored
                    val file = resources.getXml(colorResourceId)
                    try {
                        colorStateList = t.c_2.a(
                            resources,
                            file, context.theme
                        )
                    } catch (e: Exception) {
                        Log.w(
                            "ResourcesCompat",
                            "Failed to inflate ColorStateList, leaving it to the framework",
                            e
                        )
                    }
                }
                if (colorStateList != null) {
                    // Cache the ConstantState for the ColorStateList using the resource id and configuration
                    t.m_2.a(
                        key, colorResourceId, colorStateList, context.theme
                    )
                } else {
                    // The parsing failed for some reason
                    colorStateList = if (Build.VERSION.SDK_INT >= 23) {
                        // From API 23 the themed loader is used; older versions use the theme-less
                        // Resources.getColorStateList.
                        t.j_2.b(resources, colorResourceId, context.theme)
                    } else {
                        resources.getColorStateList(colorResourceId)
                    }
                }
            }
            return colorStateList
        }
    }
}
