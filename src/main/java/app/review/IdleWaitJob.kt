package app.review

import Z2.H

internal class IdleWaitJob(
    private val scope: H,
) {
    /**
     * This only delegates to the scope and checks no session state itself.
     */
    suspend fun run() {
        scope.A()
    }
}
