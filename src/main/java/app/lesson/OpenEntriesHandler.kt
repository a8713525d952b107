/*
 * Handles a node tap by running the stored action on that node, through the surface's enable check
 * for entries/open.
 */
package app.lesson

import app.ui.home.BookViewModel
import com.dalrenex.talk.core.MapNodeView

private class OpenEntriesHandler(private val nodeBinder: LearningSurface, private val viewModel: BookViewModel, private val action: Map<*, *>) : (MapNodeView, String) -> Unit {
    override operator fun invoke(node: MapNodeView, item: String): Unit { nodeBinder.nodeActionRunEnabled("entries", "open") { viewModel.runAction(node, action) } }
}
