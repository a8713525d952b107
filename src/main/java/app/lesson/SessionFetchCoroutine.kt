/*
 * Fetches a session for the book's reference. book.element is read when the block runs, not when
 * it is constructed, so later reassignments are seen.
 */
package app.lesson

import com.dalrenex.talk.core.BookState
import kotlin.jvm.internal.Ref
import app.lesson.LearningViewModel as BookViewModel

class SessionFetchCoroutine(
    private val viewModel: BookViewModel,
    private val book: Ref.ObjectRef<BookState>,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = viewModel.apiClient.soeSession(book.element.reference)
}
