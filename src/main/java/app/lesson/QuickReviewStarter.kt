/*
 * Loads a review's word books and, if the request is still current and navigation allows a start
 * with their word counts, switches to the words screen and starts a quick word session owned by
 * the review's key; otherwise it shows a toast or reports the error.
 */
package app.lesson

import app.lesson.HomeMode as AppScreen
import app.lesson.LearningViewModel as BookViewModel

import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.words.QuickWordNavigation
import com.dalrenex.talk.core.words.WordBook
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordStart
import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.CancellationException

private class QuickReviewStarter(
      private val session: BookViewModel,
      private val navigation: QuickWordNavigation,
      private val mode: AppScreen,
      private val context: ReviewContext,
      private val bookId: Long,
      private val owner: AccountOwner,
      private val key: String,
    ) {
      suspend fun run() {
        try {
            val books =
              ParallelLoad(context, session).run()
                  .let { it as List<WordBook> }
            // This check runs after the load suspends, so a result for a different book, owner,
            // screen or key is dropped without any message.
            if (!session.isStillCurrent(bookId, owner, mode, key)) return@run
            session.clearToasts()
            if (!navigation.canStart(books.map { it.words.size })) {
                session.showToast("\u8fd9\u91cc\u8fd8\u6ca1\u6709\u53ef\u4ee5\u7ec3\u7684\u5355\u8bcd")
                return@run
              }
            // Clears the previous session and remembers the screen to return to, then switches to
            // WORDS with no dialog.
            session.resetSession2()
            session.previousScreen = mode
            session.updateState(session.stateHolder.value.copy(screen = AppScreen.WORDS, dialog = null))
            session.bookRepository2.startSession(
              WordStart(
                mode = WordMode.QUICK,
                wordBooks = books,
                singleFirst = true,
                sessionOwner = context.key,
              ),
            )
          } catch (exception: CancellationException) {
            // Cancellation is rethrown so it is not reported as an error.
            throw exception
          } catch (exception: Exception) {
            if (session.isStillCurrent(bookId, owner, mode, key)) session.handleError(exception)
          }
        }
}

/** Loads the review's books and starts their quick word quiz (the view model's startQuickReview runs it). */
internal suspend fun startQuickReview(
    session: BookViewModel, navigation: QuickWordNavigation, mode: AppScreen, context: ReviewContext, bookId: Long, owner: AccountOwner, key: String,
) = QuickReviewStarter(session, navigation, mode, context, bookId, owner, key).run()
