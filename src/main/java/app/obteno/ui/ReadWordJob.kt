/*
 * Scores a spoken reading of the task word and passes a non-null result on only while the run,
 * step and task are still current; other errors on a live step reset to READY and speak the
 * message.
 */
package app.obteno.ui

import app.lesson.ChainHandler
import com.dalrenex.talk.core.obteno.PhonRead
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal suspend fun LessonSession.ReadWordJob(task: PhonRead, runStartedAt: Long, stepNumber: Long) {
    try {
        val referenceWord = task.word.text
        val handler = ChainHandler(this, runStartedAt, stepNumber, task)
        val response = try {
            host.fetchSoeResult(referenceWord, handler)
        } finally {
            // Clears pendingJob only if it still refers to this coroutine, so a job set in the
            // meantime is kept.
            if (pendingJob == coroutineContext[Job]) {
                pendingJob = null
            }
        }
        if (isCurrentRun(runStartedAt) && stepNumber == stepCount && currentRead == task && response != null) {
            onReadingResult(response)
        }
    } catch (error: Exception) {
        // Cancellation and stale runs or steps end quietly without touching the state.
        if (error is CancellationException || !isCurrentRun(runStartedAt) || stepNumber != stepCount) return
        state = SessionState.READY
        host.speakText(error.message ?: "")
        notifyStateChanged()
    }
}
