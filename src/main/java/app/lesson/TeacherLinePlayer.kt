package app.lesson

import app.ui.UiHelpers
import com.dalrenex.talk.core.BookSpeechPart
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation

// Plays the given speech parts while the operation is still current, using the
// book's teacher line items when the parts are that line's own.
class TeacherLinePlayer(
    val token: Long,
    val viewModel: LearningViewModel,
    val state: BookState,
    val operation: Operation,
) {
    suspend fun playParts(list: List<BookSpeechPart>) {
        // A stale token or operation returns before any state change, so an outdated call neither
        // sets the playing flag nor starts audio.
        if (!viewModel.isAnsweringCurrent(token, operation)) return
        viewModel.updateState(viewModel.stateHolder.value.copy(playingTeacherLine = true))
        val teacherLine = state.teacherLine
        // The teacher line's own items are used only when the list equals its parts. Any other
        // list gets items built with null text.
        val items: List<SpeechItem> = if (teacherLine != null && teacherLine.parts == list) {
            viewModel.teacherSpeechItems(teacherLine)
        } else {
            list.map { UiHelpers.toSpeechItem(part = it, text = null) }
        }
        val rate = viewModel.stateHolder.value.rate
        viewModel.audioPlayer.playQueue(
            items,
            rate,
            BookStateListener(token, viewModel, state, operation),
            OperationHandler2(token, viewModel, operation),
            OperationRunner(viewModel, operation),
        )
    }
}
