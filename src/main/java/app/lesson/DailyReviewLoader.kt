/*
 * Refreshes the daily review for one account while a metrics snapshot sync for that account runs
 * alongside it. The sync starts as a child of the given scope before the request is made. The
 * result is written into the view model's UI state only if the owner is still the current account.
 */
package app.lesson

import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class DailyReviewLoader(
  @get:JvmName("viewModel") val viewModel: LearningViewModel,
  @get:JvmName("owner") val owner: AccountOwner,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    val sync = scope.async<Unit>({ this@DailyReviewLoader.viewModel.metricsSync.syncSnapshot(owner); });
    try {
      val review = this@DailyReviewLoader.viewModel.apiClient.request("/api/ai-learning/daily-review").asObject();
      // Drop the result if the account changed while the request was running.
      if (this@DailyReviewLoader.viewModel.accounts.current(owner)) {
        this@DailyReviewLoader.viewModel.setUiState(
          this@DailyReviewLoader.viewModel.uiState.value.copy(dailyReview = review));
      }
    } finally {
      // The sync is awaited whether or not the request or the state update throws, so this call
      // never returns while the sync is still running.
      sync.await();
    };
  }
}
