/*
 * Shows a brief speaking state before submitting an answer, and drops the submission if the
 * operation stops applying or the session ends.
 */
package app.lesson

import android.animation.ValueAnimator
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.delay

private class DelayedHide(
    private val session: BookViewModel,
    private val operation: Operation,
    private val state: BookState,
    private val key: String,
  ) {
    suspend fun run() {
      delay(450)
      if (!session.canApply(operation) || !session.isActive) return
      session.setSpeaking(true)
      // The extra 220 ms wait happens only when system animations are enabled.
      if (ValueAnimator.areAnimatorsEnabled()) delay(220)
      if (!session.canApply(operation) || !session.isActive) return@run
      session.setSpeaking(false)
      session.busyFlow.value = false
      session.submitAnswer(state, key, true)
    }
}
