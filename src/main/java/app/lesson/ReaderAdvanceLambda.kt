/*
 * Runs one delayed auto-advance step for the page reader after a spoken attempt is scored. It
 * waits briefly, then stops if the screen, account revision, reader id or page has changed, or if
 * auto-advance is off. A PASS may wait for the image at readerState.page to preload, then moves
 * through ReaderSession.advance and opens the resulting page unless the lesson is finished. A
 * RETRY reopens the current page, but only while capture is idle.
 */
package app.lesson

import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.ReaderPhase
import com.dalrenex.talk.core.ReaderSession
import com.dalrenex.talk.core.ReaderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class ReaderAdvanceLambda(private val viewModel: LearningViewModel, private val operation: Operation, private val state: ReaderState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val readerState = this.state
        val viewModel = this.viewModel
        val operation = this.operation
        // A pass waits 1100 ms before moving on, and any other phase waits 500 ms.
        delay(if (readerState.phase === ReaderPhase.PASS) 1100L else 500L)
        // These checks run after the delay because the user may have left the reader or the
        // account revision may have moved on while it slept.
        if (viewModel.uiState.value.screen != LearningScreen.READER || viewModel.session.revision != operation.accountRevision) {
            return
        }
        val textViewState = viewModel.uiState
        if (textViewState.value.reader?.id != readerState.id || textViewState.value.reader?.page != readerState.page || !viewModel.autoAdvance) {
            return
        }
        // For a pass, the operation must also still be current, which stops an old scoring result
        // from advancing the page.
        if (readerState.phase === ReaderPhase.PASS && !viewModel.isCurrent(operation)) {
            return
        }
        if (readerState.phase === ReaderPhase.PASS) {
            // The page field is used as an index into the lesson pages; when it equals or exceeds
            // the page count, there is no image to wait for.
            if (readerState.page < readerState.lesson.pages.size) {
                val imageSpec = readerState.lesson.pages[readerState.page].image
                if (imageSpec != null) {
                    val repository = viewModel.imagePreloader
                    val str = repository.keyFor(imageSpec)
                    if (str != null) {
                        val pending = repository.pending[str]
                        if (pending != null) {
                            // Give the next page image a short time to finish loading.
                            withTimeoutOrNull(1000L) { pending.await() }
                        }
                    }
                }
                // The checks are repeated because up to a second may have passed while waiting for
                // the image.
                if (!viewModel.isCurrent(operation) || !viewModel.autoAdvance) {
                    return
                }
            }
            val advance = ReaderSession.advance(readerState, operation, viewModel.session.revision)
            viewModel.setReaderState(advance)
            if (!advance.finished) {
                // A finished advance only stores the state; no page is opened.
                viewModel.openReaderPage(advance, null, advance.page, false)
            }
        } else if (readerState.phase === ReaderPhase.RETRY && textViewState.value.captureState === CaptureState.IDLE) {
            val readerPage = textViewState.value.reader
            if (readerPage != null) {
                // The page is reopened from the live UI state rather than the captured
                // readerState.
                viewModel.openReaderPage(readerPage, null, readerPage.page, false)
            }
        }
    }
}
