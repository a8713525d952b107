/*
 * Draws one cover: a non-blank url goes with the modifier to A1.z_2.c, while a blank one leaves
 * only the modifier for t.r.a. Both branches open with composer.V and close with
 * composer.p(false), and bits taken from flags and composer.f decide whether composer.P() runs
 * instead.
 */
package app.review2

import N.*

object CoverImage : (String, Z.q_2, N.p_2, Int) -> Unit {

    override fun invoke(url: String, modifier: Z.q_2, composer: N.p_2, flags: Int) {
        var bits = if ((flags and 6) == 0) {
            (if (composer.f(url)) 4 else 2) or flags
        } else {
            flags
        }
        if ((flags and 0x30) == 0) {
            bits = bits or (if (composer.f(modifier)) 32 else 16)
        }
        if ((bits and 0x93) == 146 && composer.B()) {
            composer.P()
        } else {
            if (!url.isBlank()) {
                composer.V(-476109513)
                A1.z_2.c(url, null, modifier, null, w0.i_2.a, 0.0f, null, composer, (bits and 0xe) or 0x180030 or ((bits shl 3) and 0x380), 4024)
            } else {
                // Empty placeholder box when there is no cover URL.
                composer.V(-476107480)
                t.r.a(modifier, composer, (bits shr 3) and 0xe)
            }
            composer.p(false)
        }
    }
}
