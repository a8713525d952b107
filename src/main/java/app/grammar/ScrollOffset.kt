package app.grammar

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

// Moves content down with the scroll position once it has scrolled past the inset.
class ScrollOffset(
    private val reverse: Boolean,
    private val scrollState: ScrollState,
    private val inset: Int,
    private val kind: Int,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = when (kind) {
        0 -> {
            // The content stays put until the scroll value passes inset, then moves by the excess.
            // For example, value 130 with inset 100 gives y = 30. When not reversed, y stays 0.
            val y = if (reverse) maxOf(0, scrollState.value - inset) else 0
            IntOffset(0, y)
        }

        else -> {
            val y = if (reverse) maxOf(0, scrollState.value - inset) else 0
            IntOffset(0, y)
        }
    }
}
