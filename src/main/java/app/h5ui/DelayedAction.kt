/*
 * Suspends: yields once, waits delayMillis, then runs action in the caller's coroutine.
 */
package app.h5ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

internal suspend fun DelayedAction(delayMillis: Long, action: () -> Unit) {
    yield()
    delay(delayMillis)
    action()
}
