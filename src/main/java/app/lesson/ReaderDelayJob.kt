/*
 * Reloads the view model's repository memories, letting cancellation propagate while dropping any
 * other exception.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import java.util.concurrent.CancellationException

suspend fun runReaderDelay(viewModel: BookViewModel) {
    try {
        viewModel.repository.reloadMemories()
    } catch (error: CancellationException) {
        // Rethrown so that the calling coroutine actually stops.
        throw error
    } catch (ignored: Exception) {
        // Failures are ignored.
    }
}
