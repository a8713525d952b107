/*
 * Implements a one-argument function whose branch is fixed by kind at construction; each call
 * casts its argument to that branch's type, wraps it with the model in an action object and hands
 * that to runIfActionEnabled.
 */
package app.lesson

import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import app.placement.ReaderUiState
import app.placement.TaskViewModel

// Forwards task events (answer, continue, play) to the model, each through the
// surface's enabled-action check.
class ActionCallback(
    val kind: Int,
    val controller: LearningSurface,
    val model: TaskViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Kind 0 expects an Int, 1 a Boolean, 2 a String and any other kind a ReaderUiState; a
        // wrong type throws before the enabled check runs.
        when (kind) {
            0 -> {
                val c = p1 as Int
                runIfActionEnabled(controller, "task", "answer", ChannelSendLambda(model, c, 0))
            }
            1 -> {
                val c = p1 as Boolean
                runIfActionEnabled(controller, "controls", "continue", WindowInsetsAction(model, c, 1))
            }
            2 -> {
                val c = p1 as String
                runIfActionEnabled(controller, "task", "answer", ActionDispatcher(model, 9, c))
            }
            else -> {
                val c = p1 as ReaderUiState
                runIfActionEnabled(controller, "content", "play", ActionDispatcher(model, 10, c))
            }
        }
    }
}
