package app.lesson

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import app.ui.UiHelpers
import com.dalrenex.talk.core.MapNode
import com.dalrenex.talk.core.MapNodeView
import kotlinx.coroutines.CoroutineScope

/** Syncs the study map with its current node. */
internal class MapNodeSync(
    private val items: List<MapPath>,
    private val mapNode: MapNodeView?,
    private val nodes: List<MapNode>,
    private val completed: List<String>,
    private val progress: Density,
    private val words: LazyListState,
    private val reviewDue: Int,
    private val reviewSoon: String,
    private val anchor: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sync()

    suspend fun sync() {
        // Uses the values captured at construction, even if the map has changed since.
        UiHelpers.scrollToCurrentNode(items, mapNode, nodes, completed, progress, words, reviewDue, reviewSoon, anchor, null)
    }
}
