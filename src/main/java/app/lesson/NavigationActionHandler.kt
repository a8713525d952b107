/*
 * Turns a navigation callback argument into a pending action for the LearningViewModel. It hands
 * that action, with the surface and a section and action label, to runIfActionEnabled, which
 * decides whether it runs. kind picks the label pair, the argument type and the action code.
 */
package app.lesson

import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import com.dalrenex.talk.core.Group

class NavigationActionHandler(
    val kind: Int,
    val learningViewModel: LearningViewModel,
    val scaffoldState: LearningSurface,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (this.kind) {
            0 -> {
                val identity = it as String
                val pendingCount = CallbackAction(learningViewModel, identity, 1)
                runIfActionEnabled(this.scaffoldState, "weekly", "activate", pendingCount)
            }
            1 -> {
                val identity = it as String
                val pendingCount = CallbackAction(this.learningViewModel, identity, 2)
                runIfActionEnabled(this.scaffoldState, "rewards", "activate", pendingCount)
            }
            2 -> {
                // Only this kind expects a Group, and it wraps the Group in an ActionDispatcher
                // instead of a CallbackAction.
                val identity = it as Group
                val pendingCount = ActionDispatcher(this.learningViewModel, 4, identity)
                runIfActionEnabled(this.scaffoldState, "entries", "open", pendingCount)
            }
            else -> {
                val identity = it as String
                val pendingCount = CallbackAction(this.learningViewModel, identity, 3)
                runIfActionEnabled(this.scaffoldState, "content", "open", pendingCount)
            }
        }
    }
}
