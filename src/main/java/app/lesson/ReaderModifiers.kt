/*
 * Runs one of several effects, picked by modifierIndex, with enabled as the only other input.
 * Index 0, 2, 3 and every other index cast the argument to F0.j_2 and pass it to F0.u_2 helpers.
 * Index 1 builds a full path and an even-odd cutout path from a d0.d_2 and hands them to cache.b
 * inside a ShadowDraw. Index 4 and 5 draw the y0.F scope's content, clipped to a rounded path only
 * when enabled.
 */
package app.lesson

import android.graphics.Path
import android.graphics.RectF

class ReaderModifiers(
    @JvmField val modifierIndex: Int,
    @JvmField val enabled: Boolean
) : (Any?) -> Any? {
    /**
     * Each branch casts p1 to the type it expects, so a caller passing another type for that index
     * gets a ClassCastException; only branch 1 returns something other than Unit, namely the
     * result of cache.b.
     */
    override fun invoke(p1: Any?): Any? {
        return when (modifierIndex) {
            0 -> {
                val semantics = p1 as F0.j_2
                F0.u_2.h(semantics, 3)
                F0.u_2.i(semantics, enabled)
                Unit
            }

            1 -> {
                val cache = p1 as d0.d_2
                // The depth scales cache.a() by 3 when enabled and by 5 when not; for cache.a() =
                // 2 the oval is shifted up by 6 or 10.
                val pressOffset = if (enabled) 3f else 5f
                val depth = cache.a() * pressOffset
                val fullPath = g0.r.i()
                g0.N_2.b(fullPath, Y2.k_2.F(0L, cache.a.c()))
                // Even-odd path: the full rect minus an oval shifted up by the depth
                val cutoutPath = g0.r.i()
                cutoutPath.i(1)
                g0.N_2.b(cutoutPath, Y2.k_2.F(0L, cache.a.c()))
                val top = -depth
                val width = f0.f_2.d(cache.a.c())
                val bottom = f0.f_2.b(cache.a.c()) - depth
                // The RectF is created lazily on the path's b field and then reused, so bounds and
                // ovalBounds are the same object and set() also fixes the oval's bounds.
                if (cutoutPath.b == null) {
                    cutoutPath.b = RectF()
                }
                val bounds = cutoutPath.b!!
                bounds.set(0f, top, width, bottom)
                val ovalBounds = cutoutPath.b!!
                val direction: Path.Direction = g0.r.m(1)
                cutoutPath.a.addOval(ovalBounds, direction)
                // Only the first argument depends on enabled: 0.14 when enabled, 0.16 otherwise.
                val shadowColor = g0.w_2.b(if (enabled) 0.14f else 0.16f, g0.w_2.b)
                cache.b(ShadowDraw(fullPath, cutoutPath, shadowColor, 1))
            }

            2 -> {
                val semantics = p1 as F0.j_2
                F0.u_2.i(semantics, enabled)
                Unit
            }

            3 -> {
                val semantics = p1 as F0.j_2
                F0.u_2.h(semantics, 0)
                if (!enabled) {
                    F0.u_2.c(semantics)
                }
                Unit
            }

            // Both paths call scope.b() exactly once; only the enabled path wraps that call in the
            // clip.
            4, 5 -> {
                val scope = p1 as y0.F
                if (enabled) {
                    // Clip the content to a rounded rect 2 units shorter than the node
                    val clipPath = g0.r.i()
                    val drawScope = scope.a
                    val width = f0.f_2.d(drawScope.c())
                    val height = a.a_2.G(f0.f_2.b(drawScope.c()) - scope.T(2f), 0f)
                    val radiusPx = scope.T(10f)
                    val radius = Z1.h_2.d(radiusPx, radiusPx)
                    val cornerRadius = Z1.h_2.d(f0.a_2.b(radius), f0.a_2.c(radius))
                    g0.N_2.a(
                        clipPath,
                        f0.e_2(0f, 0f, width, height, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                    )
                    val drawContext = drawScope.d
                    // The value read here is handed back in the finally block, so it is restored
                    // even when scope.b() throws.
                    val previousSize = drawContext.p()
                    drawContext.k().h()
                    try {
                        (drawContext.a_3 as A.s0_2).j(clipPath, 1)
                        scope.b()
                    } finally {
                        b.b_2.v(drawContext, previousSize)
                    }
                } else {
                    scope.b()
                }
                Unit
            }

            else -> {
                // Any index outside 0 to 5 behaves exactly like index 3.
                val semantics = p1 as F0.j_2
                F0.u_2.h(semantics, 0)
                if (!enabled) {
                    F0.u_2.c(semantics)
                }
                Unit
            }
        }
    }
}
