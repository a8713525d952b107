package app.lesson

import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.MapNodeView

private class OpenEntriesHandler(private val nodeBinder: LearningSurface, private val viewModel: BookViewModel, private val action: Map<*, *>) : (MapNodeView, String) -> Unit {
    /**
     * The item string is not passed on; runAction runs inside nodeActionRunEnabled("entries",
     * "open").
     */
    override operator fun invoke(node: MapNodeView, item: String): Unit { runIfActionEnabled(nodeBinder, "entries", "open") { viewModel.runAction(node, action) } }
}
