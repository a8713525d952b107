/*
 * Tap handler for one sentence in the reader. It holds a sentence index, a 1-based page index and
 * a prompt flag. When invoked, it checks these against the current reader state. It then either
 * finishes the matching playback or asks the view model to show that sentence.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import com.dalrenex.talk.core.ReaderPhase

internal class SentenceClickAction internal constructor(
    private val vm: BookViewModel,
    private val index: Int,
    private val pageIndex: Int,
    private val isPrompt: Boolean
) : Function0<Unit> {
    override fun invoke() {
        val current = vm.stateHolder.value
        val currentBook = current.reader ?: return
        // Ignore taps outside the (1-based) pages reached so far or past the
        // sentences of the tapped page.
        if (pageIndex < 1 || pageIndex > currentBook.page) return
        if (index < 0 || index >= currentBook.lesson.pages[pageIndex - 1].sentences.size) return
        // Finished books and the PASS phase take no taps.
        if (currentBook.finished || currentBook.phase == ReaderPhase.PASS) return
        // Taps made while capture is not idle are dropped.
        if (vm.stateHolder.value.captureState == CaptureState.IDLE) {
            // Tapping the sentence that is already playing finishes it instead
            // of starting it again.
            val key = if (isPrompt) "prompt:$pageIndex:$index" else "page"
            if (vm.stateHolder.value.playing && vm.currentKey.value == key) {
                vm.setSpeaking(true)
                vm.finishReading()
                return
            }
            vm.showState(currentBook, index, pageIndex, isPrompt)
        }
    }
}
