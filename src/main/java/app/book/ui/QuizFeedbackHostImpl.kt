package app.book.ui

import com.dalrenex.talk.core.booklearning.BookComboBurst
import com.dalrenex.talk.core.booklearning.BookQuizFeedbackHost
import kotlinx.coroutines.delay

// Feedback host for one quiz session: clips, praise and bursts go through the controller, and the
// session counts as current only while its id is the controller's and it is still active.
internal class QuizFeedbackHostImpl(
    override val gestured: Boolean,
    override val language: String,
    private val controller: BookQuizController,
    private val sessionId: Long,
    private val isActive: () -> Boolean,
    private val shouldPlay: () -> Boolean,
) : BookQuizFeedbackHost {
    override val teacher: String get() = "tina"
    override fun now() = controller.clock()
    /**
     * shouldPlay is read on each call, so a change applies to the next clip.
     */
    override suspend fun play(uri: String?) { if (shouldPlay()) { controller.player(uri) } }
    /**
     * delay is cancellable, so a pause ends early when the coroutine is cancelled.
     */
    override suspend fun pause(ms: Long) { delay(ms) }
    /**
     * Both checks are needed: the id must still be the controller's, and the session must still be
     * active.
     */
    override fun current() = sessionId == controller.currentSession && isActive()
    /**
     * Gives null when no recorded praise exists for this kind and language.
     */
    override fun recorded(kind: String) = controller.praise.recorded(kind, language)?.clip
    override fun retry() = controller.praise.cheer(false, language, true, true)?.url
    override fun burst(value: BookComboBurst) { controller.showBurst(value) }
}
