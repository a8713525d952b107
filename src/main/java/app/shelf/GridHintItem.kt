/*
 * Draws one hint text as a lazy-grid item: kind 0 shows a short message for a level with no books,
 * and any other kind shows a longer paragraph. Both run their string through text before display
 * and pass theme.s with it.
 */
package app.shelf

import K.M_2
import K.f2_2

import M0.t_2
import K.*
import M0.*
import N.*

class GridHintItem(
    val text: (String) -> String,
    val theme: M_2,
    val kind: Int,
) : (v.m_2, N.p_2, Int) -> Unit {

    override fun invoke(
        content: v.m_2,
        composer: N.p_2,
        changed: Int,
    ) {
        // ShelfGridContent builds kind 0 only when its item list is empty.
        when (kind) {
            0 -> {
                // Each branch checks the change bits itself; when they pass and composer.B()
                // returns true, composer.P() is called and no text is emitted.
                if ((changed and 17) == 16 && composer.B()) {
                    composer.P()
                    return
                }
                val text2 = text("这一级还没有绘本")
                val paddedModifier = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.layout.c_2.f(Z.n_2.a, 1.0f),
                    0.0f,
                    14f,
                    1,
                )
                val fontSize = a.a_2.e0(14)
                val lineHeight = a.a_2.e0(21)
                val fontWeight = t_2.h
                val theme = this.theme
                val textAlign = S0.g_2(3)
                // Kind 0 is the only branch that sets a font weight and a text alignment, both
                // passed here.
                f2_2.b(
                    text2,
                    paddedModifier,
                    theme.s,
                    fontSize,
                    null,
                    fontWeight,
                    null,
                    0L,
                    null,
                    textAlign,
                    lineHeight,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199728,
                    6,
                    129488,
                )
            }
            else -> {
                if ((changed and 17) == 16 && composer.B()) {
                    composer.P()
                    return
                }
                val text2 = text("怎么点亮：在绘本和单词地图里学会一个词，它就亮起来（绿色，正在记）；在今日复习里复习通过，它就变成金色（已掌握）。每个词算在它最早出现的那一级。")
                val paddedModifier = androidx.compose.foundation.layout.a_2.p(Z.n_2.a, 0.0f, 4f, 0.0f, 0.0f, 13)
                val fontSize = a.a_2.e0(16)
                // 25.6 is 1.6 times the font size 16, while kind 0 pairs 14 with 21, a ratio of
                // 1.5.
                val lineHeight = a.a_2.d0(25.6)
                f2_2.b(
                    text2,
                    paddedModifier,
                    this.theme.s,
                    fontSize,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    lineHeight,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3120,
                    6,
                    130032,
                )
            }
        }
    }
}
