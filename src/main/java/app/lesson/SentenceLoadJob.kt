/*
 * Reads one page's sentence audio aloud, either the single requested sentence or all of them in
 * order. Before each clip it moves the highlighted index and page in the view model's state. Each
 * step, the playback check and the cleanup compare the view model's operation with the expected
 * one, so a run that has been replaced stops and leaves the state alone.
 */
package app.lesson

import app.audio.Clip
import app.ui.home.BookViewModel
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.ReaderSession
import com.dalrenex.talk.core.ReaderState
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

suspend fun runSentenceLoad(
    sentenceIndex: Int?,
    readerState: ReaderState,
    pageNumber: Int,
    viewModel: BookViewModel,
    activeState: ReaderState,
    expectedId: Long,
    expectedOperation: Operation,
) {
    try {
        // Short pause before reading a whole page.
        if (sentenceIndex == null) delay(250)

        // Page numbers start at 1, so page 1 maps to list index 0.
        val page = readerState.lesson.pages[pageNumber - 1]
        // A given index reads only that sentence, while null reads all of them; a three-sentence
        // page gives 0, 1, 2.
        val sentenceIndexes = if (sentenceIndex != null) listOf(sentenceIndex) else page.sentences.indices.toList()

        sentenceIndexes.forEach { index ->
            if (!BookViewModel.isSameOperation(expectedId, viewModel, expectedOperation)) {
                // Stops the loop once another operation has replaced this one.
                throw CancellationException()
            }
            viewModel.updateState(viewModel.state.value.copy(idx = index, page = pageNumber))
            val sentence = page.sentences[index]
            val clips = listOf(Clip(sentence.audio, sentence.en))
            viewModel.audioPlayer.speakAll(
                clips,
                viewModel.state.value.rate,
                object : SpeechPlaybackListener {
                    override fun onSpeechDone() {
                        val currentState = viewModel.state.value
                        // Only the last sentence of a whole-page read goes on; single-sentence
                        // reads and pages that are no longer shown return early.
                        if (pageNumber != currentState.page || sentenceIndex != null || index != sentenceIndexes.last()) return
                        val nextPage = pageNumber + 1
                        // On page 3 of 3, nextPage is 4, so reading stops instead of selecting
                        // another page.
                        if (nextPage <= currentState.reader!!.lesson.pages.size && currentState.reader.mode == BookViewModel.ReaderMode.MONOLOGUE) {
                            viewModel.selectPage(nextPage, autoRead = true)
                        } else {
                            viewModel.updateState(
                                currentState.copy(idx = 0, page = readerState.lesson.pages.size, reading = false)
                            )
                        }
                    }
                },
                shouldContinue = { viewModel.operation == expectedOperation },
            )
        }
    } catch (error: Exception) {
        // Errors are reported only while this operation is still the current one.
        if (error !is CancellationException && BookViewModel.isSameOperation(expectedId, viewModel, expectedOperation)) {
            viewModel.handleError(error)
        }
        if (error is CancellationException) {
            throw error
        }
    } finally {
        // Cleanup is skipped when a newer operation owns the state, so its highlighting is kept.
        if (BookViewModel.isSameOperation(expectedId, viewModel, expectedOperation)) {
            viewModel.setTextInput("")
            viewModel.updateState(viewModel.state.value.copy(idx = null, page = null, reading = false))
            // The reader session is saved only when this load targeted the active page.
            if (pageNumber == activeState.page) {
                viewModel.saveReaderState(ReaderSession.ready(viewModel.state.value.reader!!))
            }
        }
    }
}
