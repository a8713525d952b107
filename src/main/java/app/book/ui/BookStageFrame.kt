/*
 * Picks the one panel to compose for the current book stage by testing conditions in order, so the
 * first match wins. A through state or a dialogue redo gets FixPanel, a question stage gets
 * QuestionPanel, and a dialogue stage or forced dialogue gets DialoguePanel. The compact and
 * interaction flags are on only when neither the answer nor the hint is hidden.
 */
package app.book.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.booklearning.BookLearningView

class BookStageFrame(
    val state: BookState,
    val onPlay: (String) -> String,
    val onSubmit: (String) -> String,
    val mode: String,
    val modelText: String,
    val hideAnswer: Boolean,
    val hideHint: Boolean,
    val forceDialogue: Boolean,
    val exampleText: String,
    val isPreview: Boolean,
) {
    @Composable
    operator fun invoke() {
        when {
            // Checked first, so a through state overrides any stage; a null throughStamp counts as
            // not leaving.
            state.through || state.stage == Stage.DIALOGUE_REDO -> FixPanel(state = state, onPlay = onPlay, onSubmit = onSubmit, modifier = null, scene = if (mode == "redo") "model" else "", visible = modelText, compact = (!hideAnswer && !hideHint) && state.throughStamp?.leaving != true)
            // If BookLearningView.quiz returns null, nothing is composed.
            state.stage == Stage.QUESTION -> BookLearningView.quiz(state)?.let {
                QuestionPanel(quiz = it, onPlay = onPlay, onSubmit = onSubmit, interaction = (!hideAnswer && !hideHint))
            }
            // forceDialogue is only reached when no earlier branch matched; it swaps onPlay for a
            // remembered lambda that returns its line unchanged.
            state.stage == Stage.DIALOGUE || forceDialogue -> DialoguePanel(state = state, onPlay = if (forceDialogue) { remember { { line: String -> line } } } else { onPlay }, onSubmit = onSubmit, modifier = null, scene = if (mode == "example") "example" else "", visible = exampleText, preview = isPreview, compact = (!hideAnswer && !hideHint))
        }
    }
}
