package app.lesson

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.unit.dp

/**
 * One callable serves several modifier lambdas, chosen by modifierIndex. enabled is read
 * differently in each branch.
 */
class ReaderModifiers(
    @JvmField val modifierIndex: Int,
    @JvmField val enabled: Boolean
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (modifierIndex) {
            0 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                semantics.role = Role.RadioButton
                semantics.selected = enabled
                Unit
            }

            1 -> {
                val cache = p1 as CacheDrawScope
                // The depth is cache.a() times 3 or 5. With a value of 2.0 that gives 6 or 10.
                val pressOffset = if (enabled) 3f else 5f
                val depth = cache.density * pressOffset
                val fullPath = Path()
                fullPath.addRect(Rect(Offset.Zero, cache.size))
                // Even-odd path: the full rect minus an oval shifted up by the depth
                val cutoutPath = Path()
                cutoutPath.fillType = PathFillType.EvenOdd
                cutoutPath.addRect(Rect(Offset.Zero, cache.size))
                val top = -depth
                val width = cache.size.width
                val bottom = cache.size.height - depth
                // The RectF is allocated once per path and reused on later calls.
                val bounds = Rect(0f, top, width, bottom)
                // The oval reuses the rect just set, so it is the full size moved up by depth.
                val ovalBounds = bounds
                cutoutPath.addOval(ovalBounds)
                // The shadow alpha is 0.14 when enabled and 0.16 when not.
                val shadowColor = Color.Black.copy(alpha = if (enabled) 0.14f else 0.16f)
                cache.onDrawBehind(ShadowDraw(fullPath, cutoutPath, shadowColor, 1))
            }

            2 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                semantics.selected = enabled
                Unit
            }

            3 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                semantics.role = Role.Button
                // Extra semantics are added only when not enabled. The final branch repeats this
                // logic.
                if (!enabled) {
                    semantics.disabled()
                }
                Unit
            }

            // Both indices share one clip-and-draw routine.
            4, 5 -> {
                val scope = p1 as ContentDrawScope
                if (enabled) {
                    // Clip the content to a rounded rect 2 units shorter than the node
                    val clipPath = Path()
                    val drawScope = scope
                    val width = drawScope.size.width
                    val height = (drawScope.size.height - with(scope) { 2f.dp.toPx() }).coerceAtLeast(0f)
                    val radiusPx = with(scope) { 10f.dp.toPx() }
                    val radius = CornerRadius(radiusPx, radiusPx)
                    val cornerRadius = CornerRadius(radius.x, radius.y)
                    clipPath.addRoundRect(
                        RoundRect(0f, 0f, width, height, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                    )

                    // finally restores the saved state even if drawing the content throws, so the
                    // clip never leaks into later drawing.
                    scope.clipPath(clipPath, ClipOp.Intersect) {
                        scope.drawContent()
                    }
                } else {
                    // When not enabled, the content is drawn without the clip.
                    scope.drawContent()
                }
                Unit
            }

            else -> {
                val semantics = p1 as SemanticsPropertyReceiver
                semantics.role = Role.Button
                if (!enabled) {
                    semantics.disabled()
                }
                Unit
            }
        }
    }
}
