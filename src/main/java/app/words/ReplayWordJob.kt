/*
 * Waits on a snapshot of the completed-word jobs. If the session is still current afterwards, it
 * records progress for the view model's start as false.
 */
package app.words

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll

class ReplayWordJob(
    val viewModel: WordsViewModel,
    val timestamp: Long,
    val scope: WordTarget
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {

        try {
            // Wait for the jobs still running before recording the start again
            val completed = viewModel.completedWords.toList()
            completed.joinAll()
            if (!viewModel.isCurrentSession(timestamp)) return
            viewModel.host.recordWordProgress(
                scope,
                viewModel.start!!,
                false
            )
        } catch (error: Exception) {
            // A null start throws inside the try and is reported here like any other failure.
            // Cancellation and stale sessions show nothing.
            if (error !is CancellationException && viewModel.isCurrentSession(timestamp)) {
                viewModel.host.notifier.showMessage(error.message ?: "")
            }
        }
    }
}
