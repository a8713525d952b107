/*
 * Delegates a suspending membership refresh to the view model's membership object.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

/** Refreshes the membership state. */
internal class MembershipRefresher(private val viewModel: BookViewModel) {
    suspend fun refresh() {
        viewModel.membership.refresh()
    }
}
