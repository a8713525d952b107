/*
 * Builds a draw result by running s on q once, caches it behind r and replays it on each draw; J0,
 * reached from l0 and t0, clears the cache and requests a redraw.
 */
package d0

import T0.k_2
import Z.p_2
import y0.F
import y0.b0_2
import y0.o_2

class c_2(
    val q: d_2,
    var s: d_2.() -> Unit,
) : p_2(), b0_2, b_2, o_2 {
    var r = false

    init {
        // Gives q a reference back to this node.
        q.a = this
    }

    override fun C0() {}

    // Drops the cached draw result and asks for a redraw
    fun J0() {
        r = false
        q.d = null
        y0.f_2.n(this)
    }

    override fun a(): T0.b_2 = y0.f_2.v(this).t

    override fun c(): Long = S2.a_2.i0(y0.f_2.t(this, 128).f)

    override val layoutDirection: k_2
        get() = y0.f_2.v(this).u

    @Suppress("UNCHECKED_CAST")
    override fun F.b() {
        val node = this@c_2
        // Rebuilds only while r is false; q.d is cleared first so a missing result is caught.
        if (!node.r) {
            node.q.d = null
            y0.f_2.s(node) {
                node.s.invoke(node.q)
            }
            if (node.q.d == null) {
                Z1.l_2.M(
                    "DrawResult not defined, did you forget to call onDraw?"
                )
            }
            node.r = true
        }
        val result = node.q.d!!
        (result.d as (F) -> Unit).invoke(this)
    }

    override fun l0() {
        J0()
    }

    override fun t0() {
        J0()
    }
}
