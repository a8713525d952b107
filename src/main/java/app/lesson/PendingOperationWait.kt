/*
 * Suspends until the book holder finishes loading the latest progress.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

private class PendingOperationWait(
  private val session: BookViewModel,
) {
    suspend fun run() {
        session.bookHolder.loadLatestProgress()
    }
}
