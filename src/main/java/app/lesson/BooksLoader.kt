/*
 * Loads the words of every book in the review context through loadOrdered, using one
 * lessonWordsLoader call per book.
 */
package app.lesson

import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.data.loadOrdered

internal suspend fun BookViewModel.booksLoader(context: ReviewContext): Result<List<Word>> {
    val books = context.books
    return books.loadOrdered { book -> lessonWordsLoader(book) }
}
