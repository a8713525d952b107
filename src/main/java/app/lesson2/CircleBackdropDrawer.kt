/*
 * Builds two offsets that share one y, f_2.b of c() minus T(2f): the first x is T(16f) and the
 * second is f_2.d of c() minus T(16f). Both offsets, color and a width of T(4f) then go to d_2.n.
 */
package app.lesson2

import i0.d_2
import f0.f_2
import Y2.a_2
import i0.*

// 在底部画一条左右各缩进 16dp、离底 2dp、粗 4dp 的横线。
class CircleBackdropDrawer(val color: Long) : Function1<d_2, Unit> {
    override fun invoke(p1: d_2) {
        val boxWithConstraintsScope: d_2 = p1
        val offset = a_2.k(boxWithConstraintsScope.T(16f), f_2.b(boxWithConstraintsScope.c()) - boxWithConstraintsScope.T(2f))
        val offset2 = a_2.k(f_2.d(boxWithConstraintsScope.c()) - boxWithConstraintsScope.T(16f), f_2.b(boxWithConstraintsScope.c()) - boxWithConstraintsScope.T(2f))
        d_2.n(boxWithConstraintsScope, color, offset, offset2, boxWithConstraintsScope.T(4f), 0, null, 496)
    }
}
