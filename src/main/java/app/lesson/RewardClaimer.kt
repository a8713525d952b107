package app.lesson

import app.lesson.LearningViewModel as BookViewModel

/** Claims the reward tasks of a campaign. */
internal class RewardClaimer(
    private val viewModel: BookViewModel,
    private val campaign: String,
) {
    suspend fun claim() {
        // Always claims for the campaign fixed at construction.
        viewModel.rewards.claimTasks(campaign)
    }
}
