package app.lesson

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

private class SemanticsSetter(
    private val variant: Int,
    private val description: String,
    private val active: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Variants 1 and any other value behave the same: c applies only when inactive, while variant
     * 0 always passes active to i.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (variant) {
            0 -> {
                receiver.contentDescription = description
                receiver.role = Role.Button
                receiver.selected = active
            }
            1 -> {
                receiver.contentDescription = description
                receiver.role = Role.Button
                if (!active) {
                    receiver.disabled()
                }
            }
            else -> {
                receiver.contentDescription = description
                receiver.role = Role.Button
                if (!active) {
                    receiver.disabled()
                }
            }
        }
    }
}
