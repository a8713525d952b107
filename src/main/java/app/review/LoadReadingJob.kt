/*
 * Requests a reading of a task's text from the host and applies it only if the captured token,
 * revision and current task still match. Progress texts go through RevisionGuardedSetter while the
 * request runs. Failures reset the state to ready and bump the revision, again only if the token
 * and revision still match.
 */
package app.review

import com.dalrenex.talk.core.ReadingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

internal class LoadReadingJob(
    private val scope: CoroutineScope,
    private val session: PracticeSession,
    private val task: ReviewRead,
    private val token: Long,
    private val revision: Long,
) {
    suspend fun run() {
        try {
            val reading: ReadingResult? = try {
                session.host.requestReading(task.text, RevisionGuardedSetter(session, token, revision))
            } finally {
                // session.job is cleared only if it still points at this coroutine's Job, so a
                // newer load that replaced it is left alone; this runs even when the request
                // throws.
                if (session.job === scope.coroutineContext[Job]) {
                    session.job = null
                }
            }
            // A null reading, or any changed token, revision or current task, discards the result.
            if (reading != null && session.isCurrent(token) && revision == session.revision && session.currentTask === task) {
                session.onReading(reading)
            }
        } catch (err: Exception) {
            if (session.isCurrent(token) && revision == session.revision) {
                session.state = "ready"
                // Cancellation still resets the state to ready but leaves the title untouched.
                if (err !is CancellationException) {
                    session.host.setTitle(err.message.orEmpty())
                }
                session.bumpRevision()
            }
        }
    }
}
