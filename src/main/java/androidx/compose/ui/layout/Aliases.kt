@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated class a_2 that R8 left in androidx.compose.ui.layout (LayoutModifierKt),
// for the first-commit lines. Their measure blocks are (Any?, Any?, Any?) -> Any?.
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Constraints

object a_2 {
    /** Modifier.layout(measure). */
    @JvmStatic fun b(modifier: Modifier, measure: MeasureScope.(Measurable, Constraints) -> Any?): Modifier =
        modifier.layout(measure as MeasureScope.(Measurable, Constraints) -> MeasureResult)
}
