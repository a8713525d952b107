/*
 * Records the learner's spoken answer for one operation and routes it to judging. With asrEnabled
 * it first asks the judge client whether recognition is ready. If it is, speech recognition runs
 * and its text is submitted; if not, it falls back to scored recording, which needs a reference
 * sentence. The recording path holds audio focus, shares bookStateRef with its progress and start
 * handlers, and dispatches the result by stage ordinal. After each suspension it rechecks
 * isCurrentOperation so that a superseded operation changes nothing. The finally block releases
 * focus and resets the capture flags.
 */
package app.lesson

import android.media.AudioFocusRequest
import app.lesson.RecordingPhase
import com.dalrenex.talk.core.BookDialogue
import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import app.lesson.LearningViewModel as BookViewModel

/**
 * 录下回答并交给判定：要口答且识别服务可用时走语音识别，否则录音评分。
 */
internal class ReadingResultContinuation(
    private val asrEnabled: Boolean,
    private val viewModel: BookViewModel,
    private val operation: Operation,
    private val bookStateRef: Ref.ObjectRef<BookState>,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Declared outside try so that finally can abandon whatever focus request was obtained; it
        // stays null if the failure came before any request.
        var request: AudioFocusRequest? = null
        try {
            if (asrEnabled) {
                val asrReady = viewModel.dialogueJudgeClient.asrEnabled()
                // The readiness query suspends, so the operation and canRecord are checked again
                // before listening; a stale call returns here, and only finally runs.
                if (!viewModel.isCurrentOperation(operation) || !viewModel.canRecord()) {
                    return
                }
                if (asrReady) {
                    request = viewModel.audioFocus.request()
                    val text = viewModel.speechRecognizer.listen(AsrUpdateHandler(viewModel, operation))
                    if (viewModel.isCurrentOperation(operation) && viewModel.canRecord()) {
                        viewModel.submitAnswer(bookStateRef.element, text)
                    }
                    // Returns even when the operation went stale, so a recognised answer never
                    // falls through into the recording path.
                    return
                }
                // From here the fallback to recording applies, so the listening indicator is
                // cleared first.
                viewModel.setUiState(viewModel.uiState.value.copy(listening = false))
                // 没有参考句时无法改用录音评分
                if (bookStateRef.element.reference.isBlank()) {
                    viewModel.message = "口答识别服务暂未连接，可以点键盘输入回答。"
                    return
                }
            }
            val onStart = RecordingStartHandler(viewModel, operation, bookStateRef)
            request = viewModel.audioFocus.request()
            val result = viewModel.recorder.record(
                viewModel.recordingTarget(operation, bookStateRef.element.reference),
                RecordingProgressHandler(viewModel, bookStateRef),
                onStart,
            )
            // Checked before clearing capture, so a superseded operation cannot reset UI that a
            // newer operation now owns.
            if (!viewModel.isCurrentOperation(operation)) {
                return
            }
            viewModel.setUiState(viewModel.uiState.value.copy(capture = RecordingPhase.IDLE))
            if (!result.hasSpeech) {
                // Interrupts the book state currently shown in the UI, which can differ from the
                // one captured in bookStateRef.
                viewModel.uiState.value.bookState?.let { viewModel.applyBookUpdate(BookSession.interrupt(it)) }
                viewModel.message = "没录到声音，请再读一次"
                return
            }
            // 按阶段的序号分派
            when (bookStateRef.element.stage.ordinal) {
                // For ordinal 6, free text is derived against the reference; null means no text
                // was obtained, and the learner is asked to repeat.
                6 -> {
                    val text = BookDialogue.freeReferenceText(bookStateRef.element.reference, result)
                    if (text != null) {
                        // 有 bad/miss 标记时不带分数
                        val score = if (result.marks.none { it in listOf("bad", "miss") }) result.score else null
                        viewModel.submitAnswer(bookStateRef.element, text, score = score)
                    } else {
                        viewModel.message = "没听清，照着例句再说一次"
                    }
                }
                7 -> {
                    // Both remaining branches use the UI's book state, asserted non-null, and the
                    // account revision read at this moment rather than bookStateRef.
                    val state = viewModel.uiState.value.bookState!!
                    viewModel.judgeRecording(state, result, operation, viewModel.accountSession.revision)
                }
                else -> {
                    val state = viewModel.uiState.value.bookState!!
                    viewModel.applyRecordingUpdate(
                        BookSession.recordingResult(state, result, operation, viewModel.accountSession.revision)
                    )
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Errors reset the same flags as finally, but they also interrupt the book and report,
            // and only for the current operation.
            if (viewModel.isCurrentOperation(operation)) {
                viewModel.setUiState(
                    viewModel.uiState.value.copy(
                        capture = RecordingPhase.IDLE,
                        listening = false,
                        partialText = "",
                    )
                )
                viewModel.uiState.value.bookState?.let { viewModel.applyBookUpdate(BookSession.interrupt(it)) }
                viewModel.handleError(e)
            }
        } finally {
            viewModel.audioFocus.abandon(request)
            // The flags are reset only while this operation is current and no active recordingJob
            // exists; otherwise the UI is left as it is.
            if (viewModel.isCurrentOperation(operation) && viewModel.recordingJob?.isActive != true) {
                viewModel.setUiState(
                    viewModel.uiState.value.copy(
                        capture = RecordingPhase.IDLE,
                        listening = false,
                        partialText = "",
                    )
                )
            }
        }
    }
}
