/*
 * Channel types built by delegating to the library's Channel factory. ArrayChannel always suspends
 * senders when its buffer is full, while OverflowChannel takes the overflow policy from its
 * caller. ChannelSentinel has no members.
 */
package app.channel

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

class ArrayChannel<E>(capacity: Int, onUndeliveredElement: ((E) -> Unit)?) :
    Channel<E> by Channel(capacity, BufferOverflow.SUSPEND, onUndeliveredElement)

class OverflowChannel<E>(capacity: Int, onBufferOverflow: BufferOverflow, onUndeliveredElement: ((E) -> Unit)?) :
    Channel<E> by Channel(capacity, onBufferOverflow, onUndeliveredElement)

class ChannelSentinel
