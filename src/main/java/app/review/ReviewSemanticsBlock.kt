/*
 * Sets accessibility semantics for a review action control. It is always exposed as a button under
 * the given test tag. It is then either marked disabled or given a click action labelled
 * actionLabel, which runs an ActionHandler built from enabled, onAction, the session and the
 * callback.
 */
package app.review

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import app.composables.LearningSurface
import app.lesson.ActionHandler

class ReviewSemanticsBlock(
    private val tag: String,
    private val showAction: Boolean,
    private val actionLabel: String,
    private val enabled: Boolean,
    private val onAction: () -> Unit,
    private val state: PracticeSession,
    private val callback: LearningSurface,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
        receiver.testTag = tag
        // Without showAction no click action exists, so accessibility services cannot trigger
        // onAction.
        if (!showAction) {
            receiver.disabled()
        } else {
            // enabled is handed to the handler rather than checked here, so the action is still
            // announced when enabled is false.
            receiver[SemanticsActions.OnClick] =
                AccessibilityAction(actionLabel, ActionHandler(enabled, onAction, state, callback, 4))
        }
    }
}
