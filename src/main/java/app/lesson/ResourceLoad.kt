/*
 * Suspends until the quiz controller reports the given target dismissed.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

private class ResourceLoad(
  private val session: BookViewModel,
  private val target: AsyncResult,
) {
    suspend fun run() {
        session.quizController.awaitDismiss(target)
    }
}
