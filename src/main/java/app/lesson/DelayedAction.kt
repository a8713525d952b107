/*
 * Suspends for delayMillis and then runs action; cancellation during the delay skips the action.
 */
package app.lesson

import kotlinx.coroutines.delay

internal class DelayedAction(
    private val delayMillis: Long,
    private val action: () -> Unit,
) {
    suspend fun run() {
        delay(delayMillis)
        action()
    }
}
