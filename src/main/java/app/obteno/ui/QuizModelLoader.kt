/*
 * Casts the task to PhonTask.Quiz and runs its QuizModelSequence under the "model" status; any
 * other task type throws a ClassCastException.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonTask
import kotlinx.coroutines.CoroutineScope

/** Runs the model sequence for a quiz task. */
class QuizModelLoader(
    private val viewModel: ObtenoSession,
    private val task: PhonTask,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val quiz = (task as PhonTask.Quiz).quiz
        viewModel.runWithStatus("model", QuizModelSequence(viewModel, quiz)::invoke)
    }
}
