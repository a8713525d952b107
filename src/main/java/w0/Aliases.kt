// Aliases of the obfuscated package w0 onto androidx.compose.ui.layout (measure/place types,
// ContentScale), for the first-commit lines. Value classes come raw (Constraints as Long, Dp as Float).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w0

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeSlotReusePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

typealias H = MeasurePolicy
typealias I = MeasureResult
typealias r = LayoutCoordinates
typealias d0_2 = SubcomposeSlotReusePolicy
typealias c0_2 = SubcomposeSlotReusePolicy.SlotIdsSet

// Measurable: b = measure
typealias G = Measurable
fun Measurable.b(constraints: Long): Placeable = measure(Constraints(constraints))

// MeasureScope: f = Dp.roundToPx (CenteredLayout passes an Int literal), i0 = layout
typealias J_2 = MeasureScope
fun MeasureScope.f(dp: Float): Int = dp.dp.roundToPx()
fun MeasureScope.f(dp: Int): Int = dp.dp.roundToPx()
fun MeasureScope.i0(
    width: Int,
    height: Int,
    alignmentLines: Map<AlignmentLine, Int>,
    placementBlock: Placeable.PlacementScope.() -> Unit,
): MeasureResult = layout(width, height, alignmentLines, placementBlock)

// Placeable: a_3 = width, d = height
typealias S_2 = Placeable
val Placeable.a_3: Int get() = width
val Placeable.d: Int get() = height

// Placeable.PlacementScope. Its callers also use it as a static holder, `Q_2.f(scope, placeable, x, y)`
// (placeRelative$default), which a typealias cannot give (no companion): 6 lines each way, the type kept.
typealias Q_2 = Placeable.PlacementScope

// ContentScale.Companion (R8 dropped the unused FillHeight/FillWidth; coil maps b/c to FIT)
object i_2 {
    @JvmField val a: ContentScale = ContentScale.Crop
    @JvmField val b: ContentScale = ContentScale.Fit
    @JvmField val c: ContentScale = ContentScale.Inside
}
