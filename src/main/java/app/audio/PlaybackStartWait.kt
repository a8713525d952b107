/*
 * Suspends until the seek-complete deferred completes. The caller bounds this wait at 5 seconds.
 */
package app.audio

import kotlinx.coroutines.Deferred

internal class PlaybackStartWait(private val delay: Deferred<Unit>) {
    suspend fun run() {
        delay.await()
    }
}
