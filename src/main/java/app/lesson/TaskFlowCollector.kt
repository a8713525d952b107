/*
 * Passes the collector to the view model's audio resolution, with an AttemptOutcome built from
 * this owner, the limit and the constant 1.
 */
package app.lesson

import app.audio.Clip
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.flow.FlowCollector

internal class TaskFlowCollector(
    private val limit: Long,
    private val viewModel: LearningViewModel,
    private val owner: AccountOwner,
) {
    suspend fun run(collector: FlowCollector<Clip>) = viewModel.resolveAudio(
        collector,
        AttemptOutcome(
            viewModel,
            owner,
            limit,
            1,
        ),
    )
}
