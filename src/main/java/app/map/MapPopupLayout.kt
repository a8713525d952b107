package app.map

import androidx.compose.runtime.Composable

/** The node a map popup shows: its map status ("done", "current", "open") and whether it is the map's current node. */
data class NodeState(val status: String, val current: Boolean)

/**
 * Lays a map popup out: the header, then the node's progress (not for a done node, which has
 * none to show), then the footer with its actions.
 */
@Composable
fun MapPopupLayout(state: NodeState, body: @Composable () -> Unit, header: @Composable () -> Unit, footer: @Composable () -> Unit) {
    header()
    if (state.status != "done") body()
    footer()
}
