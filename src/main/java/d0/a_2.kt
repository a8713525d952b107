/*
 * Multiplies scope.v.a() by d and f, gives scope.i a q_2 of both products and g or null, then
 * passes r.a to x and h to g.
 */
package d0

import g0.T_2
import g0.q_2
import g0.r
import g0.*

class a_2(
    val d: Float,
    val f: Float,
    val g: Int,
    val h: Boolean,
) : (T_2) -> Unit {
    override fun invoke(scope: T_2) {
        val base = r.a
        val first = scope.v.a() * d
        val second = scope.v.a() * f

        // only built when both scaled values are positive
        scope.i(if (first > 0f && second > 0f) q_2(first, second, g) else null)
        scope.x(base)
        scope.g(h)
    }
}
