/*
 * Builds coroutine channels from a capacity and overflow policy. Suspending buffers become
 * ArrayChannel and dropping ones become OverflowChannel, with the kotlinx special capacity
 * constants mapped first. It also adds a producer-side await that suspends until the channel
 * closes and then runs a cleanup task. A shared sentinel is exposed as a static field.
 */
package app.channel

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import sdkcore.SdkActionTask

abstract class ChannelFactory {
    companion object {
        @JvmField
        val sentinel = ChannelSentinel()

        /**
         * 根据指定的大小以及满管时的策略生成Channel
         *
         * @param capacity 容量大小
         * @param onBufferOverflow 溢出策略 默认 BufferOverflow.SUSPEND
         */
        @JvmStatic
        fun <E> createChannel(
            capacity: Int,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
        ): Channel<E> {
            // Dispatch is on the raw capacity value, so the kotlinx constants RENDEZVOUS (0),
            // CONFLATED (-1) and BUFFERED (-2) must be matched before the else branch treats the
            // number as a literal buffer size.
            return when (capacity) {
                //0
                Channel.RENDEZVOUS -> {
                    when (onBufferOverflow) {
                        //容量为0 满不逸出 挂起等待
                        BufferOverflow.SUSPEND -> ArrayChannel(Channel.RENDEZVOUS, null)
                        //满DROP_LATEST丢弃即将加入缓冲池的元素
                        //满DROP_OLDEST丢弃最先进入缓冲池的数据
                        else -> if (onBufferOverflow == BufferOverflow.DROP_LATEST)
                            // A dropping channel needs room for one element, so a rendezvous
                            // request with a drop policy becomes capacity 1: createChannel(0,
                            // DROP_LATEST) yields OverflowChannel(1, DROP_LATEST).
                            OverflowChannel(1, BufferOverflow.DROP_LATEST, null)
                        else
                            OverflowChannel(1, BufferOverflow.DROP_OLDEST, null)
                    }
                }
                //默认缓冲容量
                Channel.BUFFERED -> {
                    if (onBufferOverflow == BufferOverflow.SUSPEND)
                        ArrayChannel(Channel.BUFFERED, null)
                    else
                        OverflowChannel(1, onBufferOverflow, null)
                }
                //无限容量
                Channel.UNLIMITED -> {
                    //容量无限，无逸出情况
                    ArrayChannel(Int.MAX_VALUE, null)
                }
                //容量为1
                Channel.CONFLATED -> {

                    // require throws IllegalArgumentException for DROP_LATEST or DROP_OLDEST. The
                    // conflated behaviour itself is expressed as a single slot that drops the
                    // oldest element.
                    require(onBufferOverflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                    OverflowChannel(1, BufferOverflow.DROP_OLDEST, null)
                }
                else -> {
                    //用户自定义容量 满不逸出 挂起等待
                    if (onBufferOverflow == BufferOverflow.SUSPEND)
                        ArrayChannel(capacity, null)
                    else
                        OverflowChannel(capacity, onBufferOverflow, null)
                }
            }
        }

        /**
         * awaitClose函数挂起，当producer channel close或者cancel的时候才会被resume
         *****
         * 当生产者通道关闭或取消时，awaitClose函数挂起才进行resume
         */
        @JvmStatic
        suspend fun ProducerScope<*>.awaitClose2(block: SdkActionTask) {
            // The current Job must be this producer scope itself. A call from a child or unrelated
            // coroutine throws IllegalStateException before any suspension happens.
            if (currentCoroutineContext()[Job] !== this) {
                error("awaitClose() can only be invoked from the producer context")
            }
            try {
                suspendCancellableCoroutine<Unit> { cont ->
                    invokeOnClose { cont.resume(Unit) }
                }
            } finally {
                // Runs whether the wait ended because the channel closed or because the waiting
                // coroutine was cancelled, so the cleanup task also runs on cancel.
                block()
            }
        }
    }
}
