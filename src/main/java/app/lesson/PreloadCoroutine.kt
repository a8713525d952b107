/*
 * Starts an async child that awaits the given deferred and completes with its value.
 */
package app.lesson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private fun CoroutineScope.preload(
    source: Deferred<Any>,
) = async(start = CoroutineStart.DEFAULT) {
    source.await()
}
