/*
 * Holds the state of the current book quiz and runs its coroutines in the given scope.
 * launchSession starts each answer session as an undispatched async job. showBurst publishes a
 * combo presentation to burstState and launches a coroutine to clear it. Every job is tracked in
 * activeJobs until it completes. reset cancels all tracked jobs and hides the burst. setLabel
 * calls reset and starts a fresh BookQuizRun, but only when the label text actually changes.
 */
package app.book.ui

import androidx.compose.runtime.mutableStateOf
import app.common.ListFactory
import app.lesson.SpeakTextCoroutine
import app.lifecycle2.ContextScope
import com.dalrenex.talk.core.BookPraisePicker
import com.dalrenex.talk.core.booklearning.BookComboBurst
import com.dalrenex.talk.core.booklearning.BookComboFireworks
import com.dalrenex.talk.core.booklearning.BookQuizRun
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class BookQuizController(
    private val scope: ContextScope,
    val praisePicker: BookPraisePicker,
    val host: SpeakTextCoroutine,
) {
    /**
     * Incremented by every reset. Each session receives the value current at its launch through
     * the feedback host.
     */
    var resetCount = 0L
    /**
     * Numbers the bursts. The first burst gets id 1, and BurstClearCoroutine receives the same id.
     */
    var burstCount = 0L
    var paused = false

    val clock: () -> Long = KeyActionEffect
    private val listFactory = ListFactory(10)
    internal val burstState = mutableStateOf<BookComboPresentation?>(null)

    var quizRun = BookQuizRun()
    var currentText = ""
    var fireworkWidth = 393.0
    var fireworkHeight = 777.0

    private val activeJobs = LinkedHashSet<Job>()
    private val pendingJobs = LinkedHashSet<Deferred<*>>()

    // Waits up to 2.2 s; a timeout is swallowed unless this coroutine itself was cancelled.
    suspend fun awaitDismiss(session: Deferred<*>) {
        try {
            withTimeout(2200L, DelayedSessionStep(session))
        } catch (e: CancellationException) {
            coroutineContext.ensureActive()
        }
    }

    fun reset() {
        resetCount += 1
        // Cancels a snapshot of the set, because the completion handlers remove jobs from
        // activeJobs and may run during cancel.
        val jobs = activeJobs.toList()
        for (job in jobs) {
            job.cancel(null)
        }
        activeJobs.clear()
        // Every pending deferred is also in activeJobs, so the loop above has already cancelled
        // it.
        pendingJobs.clear()
        burstState.value = null
    }

    fun launchSession(
        choice: Boolean,
        index: Int,
        retry: Boolean,
        feedbackText: String,
        feedbackEnabled: Boolean,
        instant: Boolean,
        onDone: () -> Boolean,
    ): Deferred<*> {
        val session = resetCount
        val run = quizRun

        val feedbackHost = QuizFeedbackHostImpl(feedbackEnabled, feedbackText, this, session, onDone, onDone)
        val startMode = CoroutineStart.UNDISPATCHED

        val pick = QuizPickCoroutine(feedbackHost, run, choice, index, retry, instant)
        val deferred = scope.async(start = startMode, block = pick)
        // Registration comes before invokeOnCompletion. An undispatched block may already be
        // finished here, and then the handler runs at once and removes the deferred again.
        pendingJobs.add(deferred)

        deferred.invokeOnCompletion { pendingJobs.remove(deferred) }

        activeJobs.add(deferred)

        deferred.invokeOnCompletion { activeJobs.remove(deferred) }

        return deferred
    }

    fun showBurst(burst: BookComboBurst) {
        // Fireworks are built only for a full burst while not paused. Otherwise the presentation
        // is still published, but with no particles.
        val list = if (burst.full && !paused) {
            BookComboFireworks.create(
                fireworkWidth,
                fireworkHeight,
                listFactory,
            )
        } else {
            emptyList()
        }

        val burstId = burstCount + 1
        burstCount = burstId

        val presentation = BookComboPresentation(burstId, burst, list, clock())
        burstState.value = presentation

        val clear = BurstClearCoroutine(list, burst, this, burstId)
        val job = scope.launch(block = clear)
        activeJobs.add(job)

        job.invokeOnCompletion { activeJobs.remove(job) }
    }

    fun setLabel(value: String) {
        // Setting the same label does nothing. A new label cancels all work before the quiz run is
        // replaced.
        if (currentText != value) {
            reset()
            currentText = value
            quizRun = BookQuizRun()
        }
    }
}
