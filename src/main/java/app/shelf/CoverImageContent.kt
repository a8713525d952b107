/*
 * Draws a book cover from a path through z_2.c. When dimmed is true it uses alpha 0.4 and a
 * remembered colour-matrix filter; otherwise it uses alpha 1.0 and no filter. Before drawing, the
 * caller's reps bits are widened with a change check on the composer for each argument, and the
 * combined mask decides whether the call returns early.
 */
package app.shelf

import A1.z_2
import N.*
import androidx.compose.ui.graphics.ColorMatrix
import g0.x_2

object CoverImageContent : (String, Z.q_2, Boolean, N.p_2, Int) -> Unit {

    override fun invoke(path: String, modifier: Z.q_2, dimmed: Boolean, composer: N.p_2, reps: Int) {
        var i: Int
        if ((reps and 6) == 0) {
            i = (if (composer.f(path)) 4 else 2) or reps
        } else {
            i = reps
        }
        if ((reps and 48) == 0) {
            i = i or (if (composer.f(modifier)) 32 else 16)
        }
        if ((reps and 384) == 0) {
            i = i or (if (composer.g(dimmed)) 256 else 128)
        }
        // If the mask says no argument changed and composer.B() returns true, composer.P() is
        // called and nothing is drawn.
        if ((i and 1171) == 1170 && composer.B()) {
            composer.P()
            return
        }
        composer.V(-1909894239)
        // The colour-matrix filter for dimmed covers is built once and remembered
        var nextSlot: Any? = composer.K()
        if (nextSlot == N.l_2.a) {
            val colorMatrix = g0.r.q()
            g0.r.F(colorMatrix)
            val colorFilter = x_2.colorMatrix(ColorMatrix(colorMatrix))
            composer.f0(colorFilter)
            nextSlot = colorFilter
        }
        val colorMatrixColorFilter = nextSlot as x_2
        composer.p(false)
        // Only the path bits (mask 14) of the combined mask are forwarded, merged with a fixed
        // constant.
        z_2.c(
            path,
            null,
            Y2.o_2.E(modifier, if (dimmed) 0.4f else 1.0f),
            null,
            w0.i_2.a,
            0.0f,
            if (dimmed) colorMatrixColorFilter else null,
            composer,
            (i and 14) or 0x180030,
            0xEB8,
        )
    }
}
