@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated class b_2 that R8 left in androidx.compose.foundation.selection
// (SelectableKt), for the first-commit lines.
package androidx.compose.foundation.selection

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

object b_2 {
    /** selectable(selected, interactionSource, indication, enabled, role, onClick)$default. */
    @JvmStatic fun a(
        modifier: Modifier, selected: Boolean, interactionSource: MutableInteractionSource?, indication: Indication?,
        enabled: Boolean, role: Role?, onClick: () -> Any?, mask: Int,
    ): Modifier = modifier.selectable(
        selected, interactionSource, indication,
        if (mask and 8 != 0) true else enabled, if (mask and 16 != 0) null else role, onClick as () -> Unit,
    )
}
