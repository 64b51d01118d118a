// Replaces the obfuscated name of kotlinx.coroutines.runBlocking.
@file:JvmName("x_2")

package K3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun j(block: suspend CoroutineScope.() -> Any?): Any? = runBlocking(block = block)
