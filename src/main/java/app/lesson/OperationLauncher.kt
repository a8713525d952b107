/*
 * A suspend lambda that runs RecordingStateCoroutine2 for the stored view model and operation on
 * the main dispatcher, suspending until that work finishes.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OperationLauncher(
    val viewModel: BookViewModel,
    val operation: Operation,
) : suspend () -> Unit {
    override suspend fun invoke() {
        withContext(Dispatchers.Main, RecordingStateCoroutine2(viewModel, operation, null))
    }
}
