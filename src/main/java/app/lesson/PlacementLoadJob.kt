/*
 * Speaks the given placements through the audio player at the state's current rate, with a
 * TaskFlowEmitter reporting playback state under the isActive guard. After success, failure or
 * cancellation, the finally block completes requestId in the answer buffer and clears speaking
 * only if the guard still holds.
 */
package app.lesson

import java.util.concurrent.CancellationException

internal class PlacementLoadJob(
    private val viewModel: LearningViewModel,
    private val placements: List<Placement>,
    private val requestId: Long,
    private val isActive: StateGuard
) {
    suspend operator fun invoke() {
        try {
            viewModel.audioPlayer.speakAll(
                assetNames = placements,
                rate = viewModel.stateHolder.value.rate,
                onState = TaskFlowEmitter(viewModel, isActive)
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Playback errors are ignored.
        } finally {
            viewModel.answerBuffer.complete(requestId)
            if (isActive()) {
                viewModel.updateState(viewModel.stateHolder.value.copy(speaking = false))
            }
        }
    }
}
