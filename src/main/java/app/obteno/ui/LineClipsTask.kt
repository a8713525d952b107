package app.obteno.ui

import app.keys.singletonListOf
import com.dalrenex.talk.core.obteno.PhonTask
import kotlinx.coroutines.CoroutineScope

/** Speaks a line's clips, falling back to the line's own text when it has none. */
class LineClipsTask(
    private val viewModel: ObtenoSession,
    private val line: PhonTask.Line,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.runWithStatus(
            "model",
            PairSpeakLoop(viewModel, line.clips.ifEmpty { singletonListOf(line.en to line.zh) }, false)::invoke
        )
    }
}
