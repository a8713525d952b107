/*
 * Returns column content that lists playback speeds as selectable rows and reports the picked
 * speed as a float. Option keys are ten times the speed as text, so the current scale is matched
 * after rounding and a chosen key is divided by ten.
 */
package app.lesson

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.assessment.SelectionList
import kotlin.math.roundToInt as roundFloatToInt
import app.composables.LearningSurface
import java.util.Locale

internal fun SpeedSettingsGroup(
    compact: Boolean,
    scale: Float,
    palette: LearningSurface,
    onSpeedChanged: (Float) -> Unit
): @Composable ColumnScope.() -> Unit = {
    // Speeds 0.8x to 1.5x, split into rows of 4 (or one row of 8 when compact).
    val speeds = (8..15).toList().chunked(if (compact) 8 else 4)
    speeds.forEach { choices ->
        val options = choices.map { choice ->
            choice.toString() to String.format(Locale.ROOT, "%.1fx", choice / 10f)
        }
        SelectionList(
            options,
            (scale * 10).roundFloatToInt().toString(),
            remember(palette, onSpeedChanged) {
                { value: String -> onSpeedChanged(value.toFloat() / 10f) }
            },
            remember { { _: String -> } },
            false,
            true
        )
    }
}
