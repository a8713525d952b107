package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.words.WordBook
import com.dalrenex.talk.data.loadOrdered

internal suspend fun BookViewModel.booksLoader(context: ReviewContext): Result<List<WordBook>> {
    val books = context.books
    // Each book's words come from lessonWordsLoader; loadOrdered combines them into one Result.
    return runCatching { loadOrdered(books) { book -> lessonWordsLoader(book) } }
}
