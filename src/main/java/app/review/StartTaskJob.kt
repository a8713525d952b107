/*
 * Runs FeedbackPromptLambda kind 0 on the payload via runGuarded without sync, keyed as
 * task:<taskId>, so taskId 7 gives task:7.
 */
package app.review

import v2.r

internal class StartTaskJob(
    private val session: PracticeSession,
    private val taskId: Int,
    private val payload: r,
) {
    suspend fun run() {
        session.runGuarded(requireSync = false, key = "task:$taskId", FeedbackPromptLambda(0, payload))
    }
}
