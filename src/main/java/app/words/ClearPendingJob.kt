/*
 * Refreshes memories when the host has a current value, then, only if the coroutine is still
 * active and the timestamp is still the current session, resets the epoch, stores the timestamp as
 * pending and bumps the version.
 */
package app.words

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ClearPendingJob(
    val viewModel: WordsViewModel,
    val timestamp: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {

        try {
            if (viewModel.host.current() != null) {
                viewModel.fetchMemories()
            }
        } catch (cause: CancellationException) {
            // Cancellation is rethrown, so the general catch below does not swallow it.
            throw cause
        } catch (error: Exception) {
            // Failures are ignored; the state is reset below either way
        } finally {
            if (coroutineContext.isActive && viewModel.isCurrentSession(timestamp)) {
                viewModel.epoch = viewModel.resetEpoch
                viewModel.pendingId = timestamp
                viewModel.bumpVersion()
            }
        }
    }
}
