/*
 * Claims the reward for weekId through the view model's rewards.
 */
package app.lesson

import kotlinx.coroutines.CoroutineScope

class ClaimWeekReward(
  val viewModel: LearningViewModel,
  val weekId: String,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.rewards.claimWeek(weekId)
  }
}
