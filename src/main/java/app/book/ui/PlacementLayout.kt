/*
 * Places one child at a vertical offset chosen by variant, using size as the offset or as the
 * height to centre in. Variants 0, 2, 3 and 4 lift the child up by size, 1 and 5 centre it, and
 * any other value pushes it down by size.
 */
package app.book.ui

import androidx.compose.ui.layout.Placeable
import app.assessment.roundFloatToInt

// variant selects which of the shared placement behaviours runs
internal class PlacementLayout(
    private val size: Int,
    private val variant: Int,
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // For size 100 and a child 40 high, variants 1 and 5 both give 30. With size 101,
            // variant 5 truncates 61/2 to 30 while variant 1 passes 30.5 to roundFloatToInt.
            when (variant) {
                0 -> placeable.place(0, -size)
                1 -> placeable.place(0, roundFloatToInt((size - placeable.height) / 2f))
                // placeRelative mirrors x in right-to-left layouts, unlike place in variant 0.
                2, 3, 4 -> placeable.placeRelative(0, -size)
                5 -> placeable.place(0, (size - placeable.height) / 2)
                else -> placeable.placeRelative(0, size)
            }
        }
    }
}
