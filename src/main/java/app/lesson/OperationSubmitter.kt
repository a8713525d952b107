/*
 * Plays text as a single clip at the current state rate, with its audio loaded through
 * LoadOperationCoroutine. Errors other than cancellation are reported only if the operation can
 * still apply, and speakingText is cleared for the latest generation.
 */
package app.lesson

import app.audio.Clip
import com.dalrenex.talk.core.Operation
import java.util.concurrent.CancellationException

internal class OperationSubmitter(
    private val viewModel: LearningViewModel,
    private val text: String,
    private val operation: Operation,
    private val version: Long,
) {
    suspend fun submit() {
        try {
            viewModel.dsl.play(
                clips = listOf(Clip(null, text)),
                speed = viewModel.stateHolder.value.rate,
                loadAudio = LoadOperationCoroutine(viewModel, operation),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // canApply gates the report, so an error from a superseded operation is dropped
            // silently.
            if (viewModel.canApply(operation)) viewModel.handleError(e)
        } finally {
            // Only clear the marker if no newer request has started meanwhile.
            if (version == viewModel.generation) {
                viewModel.updateState(viewModel.stateHolder.value.copy(speakingText = null))
            }
        }
    }
}
