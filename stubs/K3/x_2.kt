// kotlinx.coroutines.runBlocking under the short name the code calls (Java can't call runBlocking
// itself without catching its checked InterruptedException).
@file:JvmName("x_2")

package K3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun j(block: suspend CoroutineScope.() -> Any?): Any? = runBlocking(block = block)
