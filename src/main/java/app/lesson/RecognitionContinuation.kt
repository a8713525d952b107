/*
 * Runs recognition of a clip for a popup with a LearningCallback and returns the result only if
 * the popup is still current.
 */
package app.lesson

import app.audio.Clip
import app.ixnevia.PopupControllerScope
import kotlinx.coroutines.CancellationException
import app.lesson.LearningViewModel as BookViewModel

/**
 * 识别片段；识别结束时弹窗已不再是当前的则取消。
 */
internal class RecognitionContinuation(
    private val viewModel: BookViewModel,
    private val controller: PopupControllerScope,
    private val title: () -> String?,
) {
    suspend operator fun invoke(promotion: Clip): Clip {
        val callback = LearningCallback(controller, viewModel, title)
        val result = viewModel.recognize(promotion, controller, callback)
        // Throwing CancellationException instead of returning makes a closed or replaced popup end
        // the caller's coroutine as a cancellation, and the result is discarded.
        if (!viewModel.isRecognitionCurrent(controller, title)) {
            throw CancellationException()
        }
        return result
    }
}
