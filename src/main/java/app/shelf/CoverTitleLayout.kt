/*
 * Places a cover placeable and an optional text placeable, centring each vertically within
 * coverHeight. Kind 0 needs the text and puts it at x = gap; any other kind puts the text, if any,
 * at the cover's width plus gap.
 */
package app.shelf

import androidx.compose.ui.layout.Placeable.PlacementScope as Q_2
import androidx.compose.ui.layout.Placeable as S_2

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
                with(layoutScope) { coverFrame.placeRelative(0, (coverHeight - coverFrame.height) / 2) }
                val textVertical = text!!
                // With coverHeight 142 and a text 40 high, textY is (142 - 40) / 2 = 51; the
                // text!! above throws if kind 0 gets no text.
                val textY = (coverHeight - textVertical.height) / 2
                with(layoutScope) { textVertical.placeRelative(gap, textY) }
            }
            else -> {
                with(layoutScope) { coverFrame.placeRelative(0, (coverHeight - coverFrame.height) / 2) }
                val textVertical = text
                if (textVertical != null) {
                    // Placed after the first placeable's width plus the gap
                    with(layoutScope) { textVertical.placeRelative(coverFrame.width + gap, (coverHeight - textVertical.height) / 2) }
                }
            }
        }
    }
}
