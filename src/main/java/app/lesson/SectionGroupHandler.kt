/*
 * Routes map section group callbacks to the view model's recorder, choosing the action by the kind
 * given at construction: chest opening under grammar, name adding, or chest opening in the current
 * map tab.
 */
package app.lesson

import com.dalrenex.talk.core.MapSectionGroup
import app.lesson.LearningViewModel as BookViewModel
import app.lesson.AppUi as BookUiState

/** Harita bölüm grubu seçimlerini kaydediciye iletir. */
private class SectionGroupHandler(
    private val kind: Int,
    private val state: BookUiState,
    private val viewModel: BookViewModel
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // The cast throws when arg is not a MapSectionGroup, and so does the one in the
                // else branch.
                val group = arg as MapSectionGroup
                viewModel.recorder.openChest("grammar", group.name, group.nodes, state.mapProgress)
            }
            1 -> {
                viewModel.recorder.addNames(state.mapTab, arg as List<String>)
            }
            else -> {
                val group = arg as MapSectionGroup
                viewModel.recorder.openChest(state.mapTab, group.name, group.nodes, state.mapProgress)
            }
        }
    }
}
