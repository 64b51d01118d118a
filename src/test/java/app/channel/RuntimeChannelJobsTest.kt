package app.channel

import app.channel.ChannelFactory.Companion.awaitClose2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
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
        assertEquals(2, dropping.tryReceive().getOrNull())
        val rendezvous = ChannelFactory.createChannel<Int>(Channel.RENDEZVOUS)
        assertTrue(rendezvous.trySend(1).isFailure)
        val buffered = ChannelFactory.createChannel<Int>(Channel.BUFFERED)
        assertTrue((1..64).all { buffered.trySend(it).isSuccess } && buffered.trySend(65).isFailure)
        assertTrue(runCatching { ChannelFactory.createChannel<Int>(Channel.CONFLATED, BufferOverflow.DROP_LATEST) }
            .exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun awaitClose2RunsCleanupOnCloseAndRefusesOtherContexts() = runBlocking {
        val listeners = j0.a_2()
        val listener = i0.i_2()
        listeners.listeners.add(listener)
        val cleanup = SdkActionTask(15, i0.b_2(listeners), listener)
        val items = callbackFlow { send(1); close(); awaitClose2(cleanup) }.toList()
        assertEquals(listOf(1), items)
        assertTrue(listeners.listeners.isEmpty())
        val outside = runCatching { callbackFlow<Int> { runBlocking { awaitClose2(cleanup) } }.toList() }
        assertTrue(outside.exceptionOrNull() is IllegalStateException)
    }
}
