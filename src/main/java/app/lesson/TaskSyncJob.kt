package app.lesson

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.data.AccountOwner
import app.lesson.LearningViewModel as BookViewModel
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDate
import java.util.concurrent.CancellationException

// Loads today's app tasks and tells the rewards controller whether any can be claimed,
// as long as the account that started the request is still the current one.
internal class TaskSyncJob(
    private val viewModel: BookViewModel,
    private val owner: AccountOwner,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val response = try {
            // The date uses LocalDate.now() in the system default time zone.
            viewModel.apiClient.request(("/api/app-tasks/date/" + LocalDate.now()) + "?clientCapabilities=obteno_v3")
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: Exception) {
            return
        }

        try {
            val data = response.asJsonObject
            // Results are discarded if another account became current while the request was in
            // flight.
            if (viewModel.accountSession.current(owner)) {
                val rewards = viewModel.rewards
                val tasks = data.arrayObjects("tasks")
                // Claimable is true when at least one task is flagged claimable. An empty task
                // list reports false.
                rewards.syncClaimable(tasks.any { task -> task.boolean("claimable") })
            }
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: Exception) {
        }
    }
}
