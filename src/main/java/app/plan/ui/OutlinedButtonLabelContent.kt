/*
 * Supplies the text labels of three outlined buttons through shared companion instances, one per
 * kind. invoke shows that kind's label with Y2.k_2.t. Kind 0 also passes a size from a_2.e0(18)
 * and M0.t_2.l, while kinds 1 and 2 pass only the text. Any kind other than 0 and 1 shows "+".
 */
package app.plan.ui

import M0.*
import N.*

class OutlinedButtonLabelContent(
    val kind: Int,
) : (t.s0_2, N.p_2, Int) -> Unit {
    companion object {
        @JvmField
        val RETRY_BUTTON = OutlinedButtonLabelContent(0)

        @JvmField
        val MINUS_BUTTON = OutlinedButtonLabelContent(1)

        @JvmField
        val PLUS_BUTTON = OutlinedButtonLabelContent(2)
    }

    override fun invoke(OutlinedButton: t.s0_2, content: N.p_2, changed: Int) {
        when (kind) {
            0 -> {
                // changed = 0x10 with B() true only calls P(); changed = 0x11 draws the label.
                if ((changed and 0x11) == 16 && content.B()) {
                    content.P()
                } else {
                    Y2.k_2.t("\u91cd\u65b0\u6d4b\u8bd5", null, 0L, a.a_2.e0(18), M0.t_2.l, null, 0L, null, content, 27654, 230)
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && content.B()) {
                    content.P()
                } else {
                    Y2.k_2.t("\u2212", null, 0L, 0L, null, null, 0L, null, content, 6, 254)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && content.B()) {
                    content.P()
                } else {
                    Y2.k_2.t("+", null, 0L, 0L, null, null, 0L, null, content, 6, 254)
                }
            }
        }
    }
}
