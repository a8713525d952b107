/*
 * Fetches the next lesson after a review and opens it, but only if nothing changed while the fetch
 * ran.
 */
package app.lesson

import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.data.AccountOwner
import app.lesson.LearningViewModel as BookViewModel
import app.lesson.HomeMode as AppScreen

internal suspend fun BookViewModel.reviewCompletion(book: ShelfBook, account: AccountOwner, context: ReviewContext) {
    val reviewVersion = loadVersion
    val next = offlineLessons.fetch(book.lessonId, false)
    // The fetch suspends, so the version and account are checked again afterwards. A newer load or
    // a different account drops the result.
    if (reviewVersion != loadVersion || !accountSession.current(account)) {
        return
    }
    // The result is also dropped when the user has left the review screen or moved to another
    // review.
    if (stateHolder.value.screen != AppScreen.REVIEW || stateHolder.value.review?.key != context.key) {
        return
    }
    speechPlayer.stop()
    actionCount++
    resetSession2()
    openLesson(next, context)
}
