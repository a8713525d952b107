// Aliases of the made-up package layout onto androidx.compose.foundation.layout (Row/Box measure
// policies, Arrangement), for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import app.composables.composeInline

typealias BoxWithConstraintsScope = androidx.compose.foundation.layout.BoxWithConstraintsScope

// RowKt: measurePolicy = the composable rowMeasurePolicy (changed flags ignored)
object RowLayout {
    @JvmStatic fun measurePolicy(
        horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int,
    ): MeasurePolicy = composeInline(composer) { rowMeasurePolicy(horizontalArrangement, verticalAlignment) }
}

// BoxKt: measurePolicy = maybeCachedBoxMeasurePolicy
object BoxLayout {
    @JvmStatic fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

// Arrangement: spaced = spacedBy (the callers pass the dp as an Int), centered = Center
object Arrangements {
    @JvmStatic fun spaced(space: Int): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
    val centered: Arrangement.HorizontalOrVertical get() = Arrangement.Center
}
