package app.lesson

import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.words.WordBook
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordStart

// The quick word quiz's pieces that QuickReviewStarter and ParallelLoad take from this package,
// written from their calls.

/** The words of a stage review's books, one word book per book, in the review's order. */
class BooksLoader(private val context: ReviewContext, private val session: LearningViewModel) {
    suspend fun run(): List<WordBook> = context.books.map { session.bookRepository2.findBook(it.lessonId) }
}

/** The account's word memory read again beside the books' load (runReaderDelay). */
class ReaderDelayJob(private val session: LearningViewModel) {
    suspend fun run() = runReaderDelay(session)
}

/** The UI state moved to [screen] with no dialog over it (the app's state has no dialog of its own). */
fun AppUi.copy(screen: HomeMode, dialog: Any?): AppUi = copy(screen = screen)

/** A quick quiz's start under the names QuickReviewStarter builds it by: the review's [wordBooks], one step per word, its progress record [sessionOwner]. */
fun WordStart(mode: WordMode, wordBooks: List<WordBook>, singleFirst: Boolean, sessionOwner: String): WordStart =
    WordStart(mode, books = wordBooks, skipCards = singleFirst, reviewKey = sessionOwner)
