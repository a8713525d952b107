/*
 * A no-argument callback whose kind picks one of three grammar-screen actions: 0 turns a pending
 * report line into the "lookback" state, 1 leaves the session, and any other kind moves on to the
 * learning map's current node.
 */
package app.grammar

import app.lesson.LearningViewModel
import app.lesson.HomeMode as AppScreen

class GrammarAction(
    private val controller: GrammarController,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (controller.pendingLine != null) {
                    controller.stopCurrent()
                    controller.state = "lookback"
                    controller.bumpRevision()
                }
            }
            1 -> {
                controller.exit()
            }
            else -> {
                val requestId = controller.sessionId
                // Each isCurrent check ends the step once sessionId has moved on, for example
                // after an exit or a newer open has reset the controller.
                if (!controller.isCurrent(requestId)) return
                val viewModel = controller.host3.secondary as LearningViewModel
                viewModel.updateMapCursor("grammar", viewModel.buildLearningMap())
                if (!controller.isCurrent(requestId)) return
                // The map is built again here, so the node chosen is the one marked "current"
                // after the cursor update.
                val current = controller.nodes.find { it.key == viewModel.buildLearningMap().find { item -> item.status == "current" }?.node?.key }
                if (!controller.isCurrent(requestId)) return
                when {
                    current == null || current.key == controller.currentNode?.key -> controller.exit()
                    else -> {
                        viewModel.pendingScreen = AppScreen.GRAMMAR_MAP
                        if (!controller.isCurrent(requestId)) return
                        controller.openNode(current, false)
                    }
                }
            }
        }
    }
}
