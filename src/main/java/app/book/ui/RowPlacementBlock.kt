package app.book.ui

import androidx.compose.ui.layout.Placeable
import java.util.ArrayList
import kotlin.math.roundToInt

// Placement block: kind 0 places a single placeable with a fading layer, any other kind places
// the row's placeables side by side, each offset by its index times the spacing.
internal class RowPlacementBlock(
    private val spacing: Float,
    private val kind: Int,
    private val items: Any,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Kind 1 and up shift each item by i times spacing, rounded: with spacing 10.6, item 1 sits at
     * x 11 and item 2 at x 21.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        // items must be a Placeable for kind 0 and an ArrayList of Placeable otherwise; a mismatch
        // throws ClassCastException.
        when (kind) {
            // Here spacing is the fade fraction, not a distance.
            0 -> { with(scope) { (items as Placeable).placeRelativeWithLayer(0, 0, layerBlock = PlacementAlphaBlock(0, spacing)) } }
            else -> { with(scope) { (items as ArrayList<Placeable>).forEachIndexed { i, p -> p.place((i * spacing).roundToInt(), 0) } } }
        }
    }
}
