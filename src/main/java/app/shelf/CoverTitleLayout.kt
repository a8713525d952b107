package app.shelf

import w0.Q_2
import w0.S_2

class CoverTitleLayout(
    val coverFrame: S_2,
    val coverHeight: Int,
    val text: S_2?,
    val gap: Int,
    val kind: Int,
) : (Q_2) -> Unit {

    override fun invoke(layoutScope: Q_2) {
        when (kind) {
            0 -> {
                // Each placeable is centred vertically in coverHeight. For coverHeight 142 and a
                // height of 100, y is 21.
                Q_2.f(layoutScope, coverFrame, 0, (coverHeight - coverFrame.d) / 2)
                // Kind 0 requires text, so a null text throws here. Other kinds skip a null text.
                val textVertical = text!!
                val textY = (coverHeight - textVertical.d) / 2
                Q_2.f(layoutScope, textVertical, gap, textY)
            }
            else -> {
                Q_2.f(layoutScope, coverFrame, 0, (coverHeight - coverFrame.d) / 2)
                val textVertical = text
                if (textVertical != null) {
                    // Placed after the first placeable's width plus the gap
                    Q_2.f(layoutScope, textVertical, coverFrame.a_3 + gap, (coverHeight - textVertical.d) / 2)
                }
            }
        }
    }
}
