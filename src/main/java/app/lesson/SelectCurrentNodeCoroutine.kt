/*
 * Once the grammar controller reaches the map, opens the node marked "current" without
 * auto-starting it.
 */
package app.lesson

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import app.lesson.LearningViewModel as BookViewModel
import app.lesson.HomeMode as AppScreen

private suspend fun SelectCurrentNodeCoroutine(
    navigationVersion: Long,
    vm: BookViewModel,
): Unit {
    // Wait until the grammar screen shows the map or an error.
    snapshotFlow { vm.grammarController.mode }.first { MapOrErrorFilter(it) }
    // Stops if another navigation changed loadVersion, or if the screen left GRAMMAR_MAP while
    // waiting.
    if (navigationVersion != vm.loadVersion || vm.stateHolder.value.screen != AppScreen.GRAMMAR_MAP) return
    val mapState = vm.grammarController
    // An "error" mode ends the wait here.
    if (mapState.mode != "map") return
    // Open the first node whose status is "current".
    val current = vm.getMapNodes().firstOrNull { it.status == "current" }
        ?.let { node ->
        mapState.nodes.firstOrNull { it.key == node.node.key }
    } ?: return
    vm.openGrammarNode(
        node = current,
        autoStart = false,
    )
    return@SelectCurrentNodeCoroutine
}
