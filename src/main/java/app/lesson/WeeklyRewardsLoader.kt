/*
 * Suspends until the view model's rewards finish loading the week.
 */
package app.lesson

internal class WeeklyRewardsLoader(private val viewModel: LearningViewModel) {
    suspend operator fun invoke() {
        viewModel.rewards.loadWeek()
    }
}
