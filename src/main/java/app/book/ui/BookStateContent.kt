/*
 * Maps a book's state, the reader view and capture flags onto RecordingPanel's parameters in a
 * single call.
 */
package app.book.ui

import app.lesson.AppUi
import app.lesson.CaptureState
import app.ui.UiHelpers
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.booklearning.BookReadView

@Composable
// Combines book state and UI flags into the recording panel.
internal fun BookStateContent(bookState: BookState, pageKey: String, speechActive: Boolean, visible: AppUi, readView: BookReadView, showAnswer: Boolean, onNext: (String) -> Unit, onBack: (String) -> Unit, enabled: Boolean, currentPageIsFinal: Boolean, m: Modifier) {
    // The stage key joins id and revision, e.g. "b7:3", so a new revision gives a new key;
    // recording is allowed only while speech is inactive and capture is not JUDGING, hasNext holds
    // when the reader view is active or the book is through, and onNext is wired to onRecord.
    UiHelpers.RecordingPanel(stage = "${bookState.id}:${bookState.revision}", pageKey = pageKey, canRecord = !speechActive && visible.captureState != CaptureState.JUDGING, passed = visible.micReady, hasNext = readView.active || bookState.through, stuck = bookState.stage == Stage.DIALOGUE_REDO, showAnswer = showAnswer, onRecord = onNext, onBack = onBack, modifier = m, favoriteMarked = enabled, removeFavoriteReady = currentPageIsFinal, recording = visible.recognizing)
}
