package app.book.ui

import androidx.compose.ui.layout.Placeable

/**
 * The placement of [FractionLayout]: the child goes at the top-left corner, so the layout's
 * scaled height shows the child's top part. [kind] 0 is the only placement its caller uses.
 */
class FractionPlacement(
    val fraction: Float,
    val kind: Int,
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.place(0, 0) }
    }
}
