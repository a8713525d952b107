package app.review2

import kotlin.math.roundToInt

// Places the measured content at a fixed x offset, vertically centred in the available height.
class CenteredLayout(
    val measured: w0.S_2,
    val density: w0.J_2,
    val maxW: Int
) : (w0.Q_2) -> Unit {
    override fun invoke(layout: w0.Q_2) {
        val x = density.f(14)
        // Float division keeps the half pixel before rounding. For example, maxW 100 and d 41 give
        // 29.5, which rounds to 30. When d exceeds maxW, the offset is negative.
        w0.Q_2.f(layout, measured, x, ((maxW - measured.d) / 2.0f).roundToInt())
    }
}
