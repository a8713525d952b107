/*
 * Steps a reveal through timed frames, writing each frame's end index into answerLoading at its
 * time measured from startedAt, and clears it at the end. Frame 0 is skipped. Each delay subtracts
 * the uptime already passed, and a delay that is zero or less returns at once, so late frames
 * catch up immediately.
 */
package app.lesson

import android.animation.ValueAnimator
import android.os.SystemClock
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.booklearning.BookTeacherRevealFrame
import kotlinx.coroutines.delay

suspend fun revealFrames(
    frames: List<BookTeacherRevealFrame>,
    startedAt: Long,
    viewModel: LearningViewModel,
    session: Operation,
) {
    val lastIndex = frames.lastIndex
    // With zero or one frame there is nothing to reveal.
    if (lastIndex < 1) {
        viewModel.answerLoading.value = null
        return
    }

    var index = 1
    var frame = frames[index]
    delay(frame.atMs - (SystemClock.uptimeMillis() - startedAt))

    while (true) {
        // A stale session or an inactive model stops without clearing the state.
        if (!viewModel.canApply(session) || !viewModel.isActive) return
        // When system animations are off, the loop stops and clears the state.
        if (ValueAnimator.areAnimatorsEnabled()) {
            viewModel.answerLoading.value = frame.endIndex
            if (index == lastIndex) break
            index += 1
            frame = frames[index]
            delay(frame.atMs - (SystemClock.uptimeMillis() - startedAt))
        } else {
            break
        }
    }
    viewModel.answerLoading.value = null
}
