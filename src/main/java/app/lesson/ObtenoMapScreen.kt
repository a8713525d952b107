/*
 * Lists the obteno units as a scrolling column of tappable nodes, and first asks the view model to
 * load the units when the state holds none. The view model supplies the nodes, the text lookup and
 * the actions. A MapNodeLabeler, keyed by each unit's id through Obteno.key, gives each node its
 * title and label. Tapping a node calls openObtenoNode with a null second argument.
 */
package app.lesson

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

/** The obteno (phonics) map: the account's units in order, each opening its next lesson. */
@Composable
fun ObtenoMapScreen(state: AppUi, viewModel: LearningViewModel) {
    // The effect is keyed on whether the list is empty, so it reruns only when that changes, and
    // the load is requested only while the list is empty.
    LaunchedEffect(state.obtenoUnits.isEmpty()) { if (state.obtenoUnits.isEmpty()) viewModel.loadObtenoUnits() }
    Column(Modifier.fillMaxSize().testTag("screen-obteno_map")) {
        MapTopBar("自然拼读", { viewModel.goBack(state) }, viewModel::showShelf, viewModel::uiText)
        val nodes = viewModel.obtenoMapNodes()
        // Each node is labelled with its unit's number, or as a review unit (MapNodeLabeler kind 2).
        val labeler = MapNodeLabeler(2, state.obtenoUnits.associateBy { com.dalrenex.talk.core.obteno.Obteno.key(it.id) })
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            nodes.forEach { view ->
                val (title, label) = labeler(view) as Pair<*, *>
                Column(
                    Modifier.fillMaxWidth().testTag("map-node-${view.node.key}").semantics(mergeDescendants = true) { stateDescription = view.status }
                        .clickable { viewModel.openObtenoNode(view, null) }.padding(12.dp),
                ) {
                    // Only the label goes through uiText, and the title is shown as the labeler
                    // gave it.
                    Text(viewModel.uiText(label.toString()))
                    Text(title.toString())
                }
            }
        }
    }
}
