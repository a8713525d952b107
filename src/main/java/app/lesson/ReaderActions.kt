/*
 * Dispatches two reader callbacks by kind. Kind 0 casts its arguments to an id and a ResultDetail,
 * launches updateState in viewModelScope, and returns Unit before that finishes. Other kinds
 * prepare a Clip and return its id.
 */
package app.lesson

import androidx.lifecycle.viewModelScope
import app.audio.Clip
import app.evaluation.ResultDetail
import kotlinx.coroutines.launch

class ReaderActions(
    val viewModel: LearningViewModel,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val id = p1 as Long
                val detail = p2 as ResultDetail
                viewModel.viewModelScope.launch {
                    viewModel.updateState(id, detail)
                }
                Unit
            }
            else -> {
                val text = p1 as String
                val language = p2 as String
                // The boolean is true only for the exact string zh.
                viewModel.audio.prepare(
                    Clip(null, text, language == "zh", "tina", 1.0f)
                ).id
            }
        }
    }
}
