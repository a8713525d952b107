package app.common

import androidx.compose.runtime.MutableState
import com.dalrenex.talk.core.MapNodeView

/**
 * A map popup's action on its node: kind 7 closes the popup ([selected] is cleared) and hands the
 * action's key ("start", "skip") with the node to [onAction].
 */
class NodeActionCallback(
    private val onAction: (MapNodeView, String) -> Unit,
    private val node: MapNodeView,
    private val selected: MutableState<MapNodeView?>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(key: String) {
        if (kind != 7) return
        selected.value = null
        onAction(node, key)
    }
}
