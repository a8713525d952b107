// kotlin.math.roundToInt under the made-up name that the first-commit lines call (app.assessment.roundFloatToInt).
package app.assessment

import kotlin.math.roundToInt

fun roundFloatToInt(value: Float): Int = value.roundToInt()
