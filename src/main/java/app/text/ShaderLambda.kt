/*
 * Wraps one of two deferred actions in a no-argument function: creating a brush's shader at a
 * packed Size, or measuring a layout node's lookahead delegate with packed Constraints.
 * StyledTextPaint uses the first inside derivedStateOf.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.unit.Constraints

internal class ShaderLambda(
    private val target: Any,
    private val packedValue: Long,
    private val kind: Int // 0 = shader of a brush at a size, otherwise = measure with constraints
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Brush
                val brush = target as ShaderBrush
                brush.createShader(Size(packedValue))
            }
            else -> {
                val layoutDelegate = target as androidx.compose.ui.node.LayoutNodeLayoutDelegate
                // Throws when the node has no lookahead delegate; the measure result is discarded
                // and Unit is returned.
                val measurable = layoutDelegate.outerCoordinator.lookaheadDelegate!!
                measurable.measure(Constraints(packedValue))
                Unit
            }
        }
    }
}
