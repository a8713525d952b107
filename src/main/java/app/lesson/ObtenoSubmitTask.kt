/*
 * Runs an obteno submit step: it returns early when there are no items or when a words page has no
 * source page, otherwise makes a call on a value built from the store and then scrolls to the
 * current node.
 */
package app.lesson

import app.ui.UiHelpers
import com.dalrenex.talk.core.MapNodeView

internal class ObtenoSubmitTask(
    private val word: String,
    private val sourcePage: String?,
    private val items: List<H5ObtenoQuestion>,
    private val store: N.a0_2,
    private val node: MapNodeView?,
    private val nodeList: List<MapNodeView>,
    private val pendingList: List<MapNodeView>,
    private val options: T0.b_2,
    private val config: u.A_2,
    private val limit: Int,
) {

    suspend fun run() {
        // A words run needs a source page; without one nothing is done.
        if (word == "words" && sourcePage == null) {
            return
        }

        if (items.isEmpty()) {
            return
        }

        val answers = N.d_2.X(CallbackWrapper(store, 23))

        c3.u_2.g(
            answers,
            PositiveFloatCheck(
                2,
                null,
            ),
        )

        UiHelpers.scrollToCurrentNode(items, node, nodeList, pendingList, options, config, limit, word, store, sourcePage)
    }
}
