/*
 * Pairs an optional animated state with a kind and casts the invoke parameter to match that kind.
 * Kind 0 returns an IntOffset, kinds 1 and 2 call setters on the scope, and any other kind draws
 * while the value is below 1. Kinds 0 and 1 treat a null state as 0, while the others throw
 * through !!.
 */
package app.lesson

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import g0.*
import i0.*
import n.*

/** Offset, graphics-layer and draw-behind blocks driven by one animated value, picked by [kind]. */
class AnimatedGraphicsLambda(val state: n.F?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val sheet: Density = p as Density
                val progress: Float = if (state != null) (state.f.value as Number).toFloat() else 0f
                // A value of 20 gives a vertical offset of -100dp, rounded to pixels with the
                // given density.
                return IntOffset(0, with(sheet) { (-80f - progress).dp.roundToPx() })
            }
            1 -> {
                val scope = p as g0.T_2
                val raw: Float = if (state != null) (state.f.value as Number).toFloat() else 0f
                // A raw value of 0 passes 1.0 here and 0.45 below; a raw value of 1 passes 1.08
                // and 0.15.
                scope.o(0.08f * raw + 1f)
                scope.r(scope.d)
                scope.b(0.45f - raw * 0.3f)
                return Unit
            }
            2 -> {
                val wholeScreen = p as g0.T_2
                val smoothScale: Float = (state!!.f.value as Number).toFloat()
                wholeScreen.o(smoothScale)
                // Both calls receive the same animated value.
                wholeScreen.r(smoothScale)
                return Unit
            }
            else -> {
                val drawScope = p as i0.d_2
                val animated = state!!
                // Drawing stops once the value reaches 1; at 0.5 the factor passed in is 0.275 and
                // the distance is half the ring plus the radius.
                if ((animated.f.value as Number).toFloat() < 1f) {
                    val color = g0.w_2.b((1f - (animated.f.value as Number).toFloat()) * 0.55f, g0.w_2.c)
                    val radius = f0.f_2.c(drawScope.c()) / 2f
                    val ring = drawScope.T(10)
                    i0.d_2.a0(drawScope, color, (animated.f.value as Number).toFloat() * ring + radius, 0L, null, 124)
                }
                return Unit
            }
        }
    }
}
