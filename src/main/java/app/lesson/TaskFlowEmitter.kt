/*
 * Passes the collector and the supplied ContinueCondition straight to the view model's audio
 * resolution.
 */
package app.lesson

import app.audio.Clip
import kotlinx.coroutines.flow.FlowCollector

internal class TaskFlowEmitter(
    private val viewModel: LearningViewModel,
    private val source: ContinueCondition,
) {
    suspend fun run(collector: FlowCollector<Clip>) = viewModel.resolveAudio(collector, source)
}
