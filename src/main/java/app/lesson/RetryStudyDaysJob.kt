/*
 * When run, asks the view model's rewards to retry study days.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

private class RetryStudyDaysJob(private val viewModel: BookViewModel) {
    suspend operator fun invoke() { viewModel.rewards.retryStudyDays() }
}
