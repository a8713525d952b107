package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Moves the session from modelling back to ready if it is still modelling the same task after the wait. */
class ModellingTimeoutTask(
    private val viewModel: ObtenoSession,
    private val stamp: Long,
    private val task: PhonTask,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(30_000)
        // A newer run, a different task or a state already past MODELLING makes this timeout
        // stale, so it must leave the state alone.
        if (viewModel.isCurrentRun(stamp) && viewModel.currentTask == task && viewModel.state == ModelState.MODELLING) {
            viewModel.state = ModelState.READY
            viewModel.notifyStateChanged()
        }
    }
}
