package app.shop.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as j_2
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

private class ItemSemanticsBlock(private val selected: Boolean, private val enabled: Boolean)
: Function1<j_2, Unit> {
    /**
     * Selection is applied on every call. The extra call runs only for disabled items.
     */
    override fun invoke(receiver: j_2) { receiver.role = Role.Button; receiver.selected = selected
        if (!enabled) receiver.disabled() }
}
