/*
 * Runs the feedback for one answer as a coroutine body, and swallows feedback errors so they never
 * reach the launching scope.
 */
package app.book.ui

import com.dalrenex.talk.core.booklearning.BookQuizFeedback
import com.dalrenex.talk.core.booklearning.BookQuizPick
import com.dalrenex.talk.core.booklearning.BookQuizRun
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// Runs the domain feedback for one answer while the session is still current.
internal class QuizPickCoroutine(
    private val host: QuizFeedbackHostImpl,
    private val run: BookQuizRun,
    private val isCorrect: Boolean,
    private val choice: Int,
    private val isHinted: Boolean,
    private val isFirstTry: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The session is checked once before feedback starts and is not checked again here.
            if (host.current()) {
                BookQuizFeedback.pick(run, BookQuizPick(isCorrect, choice, isHinted, isFirstTry), host)
            }
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so that cancelling the coroutine still stops it, and the
            // generic catch below does not swallow it.
            throw ce
        } catch (
            @Suppress("TooGenericExceptionCaught")
            e: Exception,
        ) {
            // Feedback failures are ignored.
        }
    }
}
