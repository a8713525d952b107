/*
 * Holds the map data given at construction and hands it unchanged to
 * UiHelpers.scrollToCurrentNode, with null as its last argument.
 */
package app.lesson

import app.ui.UiHelpers
import com.dalrenex.talk.core.MapNodeView

/** Syncs the study map with its current node. */
internal class MapNodeSync(
    private val items: List<MapPath>,
    private val mapNode: MapNodeView?,
    private val nodes: List<MapNode>,
    private val completed: List<String>,
    private val progress: T0.b_2,
    private val words: u.A_2,
    private val reviewDue: Int,
    private val reviewSoon: String,
    private val anchor: N.a0_2,
) {
    suspend fun sync() {
        // sync adds no logic and suspends for as long as that call does.
        UiHelpers.scrollToCurrentNode(items, mapNode, nodes, completed, progress, words, reviewDue, reviewSoon, anchor, null)
    }
}
