/*
 * Loads the week's rewards state if needed, then saves the new days-per-week goal silently. It
 * skips the save if the owner's session is no longer current or the goal is unchanged. Failures
 * other than cancellation are logged and dropped.
 */
package app.lesson

import android.util.Log
import com.dalrenex.talk.data.AccountOwner
import app.lesson.LearningViewModel as BookViewModel
import kotlinx.coroutines.CancellationException

/** Submits a newly chosen weekly-goal target after the current week is known. */
internal class WeeklyGoalSaver(
    private val viewModel: BookViewModel,
    private val owner: AccountOwner,
    private val daysPerWeek: Int,
) {
    suspend fun invokeSuspend() {
        try {
            if (!viewModel.rewards.state.loaded) {
                viewModel.rewards.loadWeek()
            }
            // This check follows the possible load, so a session switch during loading still drops
            // the save.
            if (!viewModel.session.current(owner)) {
                return
            }
            // A null week compares unequal, so the goal is then saved.
            if (viewModel.rewards.state.week?.daysPerWeek == daysPerWeek) {
                return
            }
            viewModel.rewards.saveGoal(daysPerWeek, silent = true)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops, rather than being logged as a
            // failed save.
            if (e is CancellationException) {
                throw e
            }
            Log.w("WeeklyPlan", "weekly goal not saved: ${e.message}")
        }
    }
}
