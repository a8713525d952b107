/*
 * Waits 650 ms, then passes the quiz, timings and listener to runQuiz along with a quiz history
 * entry that holds a copied snapshot of the session history and sets record only when that history
 * is empty.
 */
package app.obteno.ui

import app.lesson.ResourceLoad
import com.dalrenex.talk.core.obteno.PhonQuiz
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Starts a quiz after a short pause, recording it in the history. */
class QuizStartTask(
    private val viewModel: ObtenoSession,
    private val quiz: PhonQuiz,
    private val durationList: Long,
    private val countdownSeconds: Long,
    private val listener: ResourceLoad,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(650)
        viewModel.runQuiz(
            quiz,
            durationList,
            countdownSeconds,
            PhonHistory(
                kind = "quiz",
                quiz = quiz,
                record = viewModel.history.isEmpty(),
                history = viewModel.history.toList(),
            ),
            listener
        )
    }
}
