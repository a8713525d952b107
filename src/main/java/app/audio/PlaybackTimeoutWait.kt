/*
 * Suspends until the prepared deferred completes. The caller bounds this wait at 20 seconds.
 */
package app.audio

import kotlinx.coroutines.Deferred

internal class PlaybackTimeoutWait(private val delay: Deferred<Unit>) {
    suspend fun run() {
        delay.await()
    }
}
