/*
 * Loads the daily review into the UI state, then fetches today's app tasks and updates the rewards
 * claimable flag. Each result is applied only if the owner's session is still current, so a
 * response that arrives after an account switch is dropped.
 */
package app.lesson

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.data.AccountOwner
import java.time.LocalDate
import java.util.concurrent.CancellationException

internal class TaskClaimableSync(
    private val viewModel: LearningViewModel,
    private val owner: AccountOwner,
) {
    // Failures are ignored; only cancellation is propagated.
    suspend fun run() {
        try {
            val daily = viewModel.apiClient.request("/api/ai-learning/daily-review").asJsonObject
            if (!viewModel.accountSession.current(owner)) return
            viewModel.setUiState(viewModel.uiState.value.copy(homeDaily = daily))
            // The date is read after the first request and comes from the device's local date in
            // ISO year-month-day form.
            val date = LocalDate.now().toString()
            val payload = viewModel.apiClient
                .request("/api/app-tasks/date/$date?clientCapabilities=obteno_v3")
                .asJsonObject
            if (viewModel.accountSession.current(owner)) {
                // This is true if at least one task has claimable set, and an empty task list
                // gives false.
                viewModel.rewards.syncClaimable(payload.arrayObjects("tasks").any { it.boolean("claimable") })
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
        }
    }
}
