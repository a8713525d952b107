/*
 * Suspends the caller until the held Job completes, by joining it.
 */
package app.review

import kotlinx.coroutines.Job as H

internal class IdleWaitJob(
    private val scope: H,
) {
    suspend fun run() {
        scope.join()
    }
}
