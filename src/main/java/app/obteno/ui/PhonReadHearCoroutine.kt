package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonRead

/** Runs one play pass of [read] and marks the session ready if it is still current. */
class PhonReadHearCoroutine(
    private val owner: LessonSession,
    private val read: PhonRead,
) {
    suspend fun run() {
        val token = owner.runToken
        owner.runWithStatus("hear") { isRunning ->
            PhonReadCoroutine(owner, read).run(isRunning)
        }
        // A newer read or run started meanwhile keeps its own state instead of being set to READY.
        if (owner.currentRead === read && owner.isCurrentRun(token)) {
            owner.state = SessionState.READY
            owner.notifyStateChanged()
        }
    }
}
