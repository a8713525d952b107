@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated class a_2 that R8 left in androidx.compose.foundation (BackgroundKt +
// ClickableKt), for the first-commit lines. Colors come as raw Long (Color.value bits).
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

object a_2 {
    /** background(color, shape). */
    @JvmStatic fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** background(brush, shape, alpha)$default: the alpha argument was dropped (always defaulted). */
    @JvmStatic fun a(modifier: Modifier, brush: Brush, shape: Shape?, mask: Int): Modifier =
        modifier.background(brush, if (mask and 2 != 0) RectangleShape else shape!!)

    /** clickable(interactionSource, indication, enabled, onClickLabel, role, onClick)$default: onClickLabel dropped (always defaulted). */
    @JvmStatic fun e(
        modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?,
        enabled: Boolean, role: Role?, onClick: () -> Any?, mask: Int,
    ): Modifier = modifier.clickable(
        interactionSource, indication,
        if (mask and 4 != 0) true else enabled, null, if (mask and 16 != 0) null else role,
        onClick as () -> Unit,
    )

    /** clickable(enabled, onClickLabel, role, onClick)$default. */
    @JvmStatic fun f(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Any?, mask: Int): Modifier =
        modifier.clickable(
            if (mask and 1 != 0) true else enabled, if (mask and 2 != 0) null else onClickLabel,
            if (mask and 4 != 0) null else role, onClick as () -> Unit,
        )
}
