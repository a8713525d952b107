/*
 * Waits for the unit load, then marks the session IDLE and notifies. It returns silently once
 * isCurrentRun fails, and passes load errors to reportError.
 */
package app.obteno.ui

class PollWithRetry(private val owner: LessonSession, private val timeoutMillis: Long) {
    suspend fun run() {
        if (!owner.isCurrentRun(timeoutMillis)) return
        try {
            LessonSession.ensureUnitLoaded(owner).await().getOrThrow()
            if (!owner.isCurrentRun(timeoutMillis)) return
            owner.state = SessionState.IDLE
            owner.notifyStateChanged()
        } catch (error: Exception) {
            owner.reportError(error, timeoutMillis)
        }
    }
}
