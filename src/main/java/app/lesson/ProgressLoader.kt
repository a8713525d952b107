/*
 * Copies today's review progress into the state; a null fetch result leaves the state untouched.
 */
package app.lesson

internal class ProgressLoader(private val viewModel: LearningViewModel) {
    suspend operator fun invoke() {
        val progress = viewModel.dialogueStore.fetchTodayReview() ?: return
        viewModel.updateState(viewModel.stateHolder.value.copy(progress = progress))
    }
}
