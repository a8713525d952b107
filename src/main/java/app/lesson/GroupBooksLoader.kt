/*
 * Publishes state twice: first the chosen group with an emptied book list, then the books once the
 * library call returns.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.Group

/** Loads one group's books while publishing the selected group immediately. */
internal class GroupBooksLoader(
    private val viewModel: BookViewModel,
    private val group: Group,
) {
    suspend fun invokeSuspend() =
        with(viewModel) {
            // Clearing books first keeps the previous group's books from showing under the new
            // group while loading.
            updateState(stateHolder.value.copy(group = group, books = emptyList()))
            val books = bookLibrary.books(group)
            // Reading stateHolder.value again keeps changes made during the suspension; only books
            // is replaced.
            updateState(stateHolder.value.copy(books = books))
        }
}
