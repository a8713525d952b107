package app.lesson

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/** Offset, graphics-layer and draw-behind blocks driven by one animated value, picked by [kind]. */
class AnimatedGraphicsLambda(val state: State<Float>?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val sheet: Density = p as Density
                val progress: Float = if (state != null) (state.value as Number).toFloat() else 0f
                // A value of 0 gives a -80dp offset, and a value of 20 gives -100dp, so a larger
                // value moves the block further up.
                return IntOffset(0, with(sheet) { (-80f - progress).dp.roundToPx() })
            }
            1 -> {
                val scope = p as GraphicsLayerScope
                val raw: Float = if (state != null) (state.value as Number).toFloat() else 0f
                // A value of 0 yields 1.0 and 0.45. A value of 1 yields 1.08 and 0.15.
                scope.scaleX = 0.08f * raw + 1f
                scope.scaleY = scope.scaleX
                scope.alpha = 0.45f - raw * 0.3f
                return Unit
            }
            2 -> {
                val wholeScreen = p as GraphicsLayerScope
                val smoothScale: Float = (state!!.value as Number).toFloat()
                wholeScreen.scaleX = smoothScale
                wholeScreen.scaleY = smoothScale
                return Unit
            }
            else -> {
                val drawScope = p as DrawScope
                val animated = state!!
                // Nothing is drawn once the value reaches 1. At 0.5 the alpha is 0.275, fading to
                // 0 as the value nears 1, while the radius grows by value times ring.
                if ((animated.value as Number).toFloat() < 1f) {
                    val color = Color.White.copy(alpha = (1f - (animated.value as Number).toFloat()) * 0.55f)
                    val radius = drawScope.size.minDimension / 2f
                    val ring = with(drawScope) { 10.dp.toPx() }
                    drawScope.drawCircle(color, (animated.value as Number).toFloat() * ring + radius)
                }
                return Unit
            }
        }
    }
}
