/*
 * Tests ChannelFactory.createChannel by filling each channel with trySend and reading back with
 * tryReceive, then tests awaitClose2 inside callbackFlow. The second test reuses one listener set
 * and cleanup task across three runs: a flow that closes itself, a call from the wrong scope, and
 * a producer whose collector is cancelled. The listener is re-added before the last run, so each
 * emptiness check shows the cleanup ran that time.
 */
package app.channel

import app.channel.ChannelFactory.Companion.awaitClose2
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdkcore.SdkActionTask

// Robolectric: coroutine failures make kotlinx load android.os.Build, which the plain JVM cannot.
@RunWith(RobolectricTestRunner::class)
class RuntimeChannelJobsTest {

    @Test
    fun createChannelAppliesCapacityAndOverflow() {
        val dropping = ChannelFactory.createChannel<Int>(2, BufferOverflow.DROP_OLDEST)
        (1..3).forEach { dropping.trySend(it) }
        // Capacity 2 with DROP_OLDEST keeps 2 and 3 of 1..3, so the head is 2.
        assertEquals(2, dropping.tryReceive().getOrNull())
        val latest = ChannelFactory.createChannel<Int>(2, BufferOverflow.DROP_LATEST)
        (1..3).forEach { latest.trySend(it) }
        // DROP_LATEST discards 3 instead, leaving 1 then 2.
        assertEquals(listOf(1, 2), listOf(latest.tryReceive().getOrNull(), latest.tryReceive().getOrNull()))
        val rendezvous = ChannelFactory.createChannel<Int>(Channel.RENDEZVOUS)
        // With no buffer and no waiting receiver trySend fails; send succeeds once receive is
        // waiting.
        assertTrue(rendezvous.trySend(1).isFailure)
        runBlocking { launch { rendezvous.send(7) }; assertEquals(7, rendezvous.receive()) }
        val unlimited = ChannelFactory.createChannel<Int>(Channel.UNLIMITED)
        assertTrue((1..1000).all { unlimited.trySend(it).isSuccess })
        val conflated = ChannelFactory.createChannel<Int>(Channel.CONFLATED)
        (1..3).forEach { conflated.trySend(it) }
        assertEquals(3, conflated.tryReceive().getOrNull())
        val custom = ChannelFactory.createChannel<Int>(3)
        assertTrue((1..3).all { custom.trySend(it).isSuccess } && custom.trySend(4).isFailure)
        val buffered = ChannelFactory.createChannel<Int>(Channel.BUFFERED)
        // BUFFERED uses the kotlinx default of 64 elements, so the 65th trySend fails.
        assertTrue((1..64).all { buffered.trySend(it).isSuccess } && buffered.trySend(65).isFailure)
        // CONFLATED already drops old values, so kotlinx rejects it paired with any non-suspending
        // overflow.
        assertTrue(runCatching { ChannelFactory.createChannel<Int>(Channel.CONFLATED, BufferOverflow.DROP_LATEST) }
            .exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun awaitClose2RunsCleanupOnCloseAndRefusesOtherContexts() = runBlocking {
        val listeners = j0.ListenerSet()
        val listener = i0.Listener()
        listeners.listeners.add(listener)
        val cleanup = SdkActionTask(15, i0.ListenerSetHolder(listeners), listener)
        // The flow sends 1 and closes itself, so awaitClose2 returns at once and runs the cleanup.
        val items = callbackFlow { send(1); close(); awaitClose2(cleanup) }.toList()
        assertEquals(listOf(1), items)
        assertTrue(listeners.listeners.isEmpty())
        // The inner runBlocking is not the producer scope, so awaitClose2 throws
        // IllegalStateException.
        val outside = runCatching { callbackFlow<Int> { runBlocking { awaitClose2(cleanup) } }.toList() }
        assertTrue(outside.exceptionOrNull() is IllegalStateException)
        listeners.listeners.add(listener)
        val producer = launch { callbackFlow<Int> { awaitClose2(cleanup) }.collect {} }
        // yield lets the producer reach awaitClose2 before the cancel, so the cleanup runs on
        // cancellation.
        yield()
        producer.cancelAndJoin()
        assertTrue(listeners.listeners.isEmpty())
    }
}
