/*
 * Turns day JSON objects into bar UI states. Each bar's segments are the nonzero fields listed in
 * ProgressRules.bar, scaled against the largest barN value. Selection follows pressedIndex when it
 * is given and otherwise the matching date.
 */
package app.progress

import app.progress.ProgressTracker as MarkRecord
import com.dalrenex.talk.core.progress.ProgressRules
import com.google.gson.JsonObject
import app.progress.ProgressBar as BookUiState
import com.dalrenex.talk.core.progress.progNum
import com.dalrenex.talk.core.progress.progText
import com.dalrenex.talk.core.progress.progTruth

fun MarkRecord.buildBars(
    days: ArrayList<JsonObject>,
    selected: String? = null,
    pressedIndex: Int? = null
): ArrayList<BookUiState> {
    val r = rules
    // The largest barN is raised to at least 5, so small counts never fill a bar. If the largest
    // day is 2, max becomes 5 and a value of 2 fills 0.4 of the height.
    val max = maxOf(5L, days.maxOfOrNull { r.barN(it) } ?: 0L)
    return days.mapIndexedTo(ArrayList(days.size)) { i, d ->
        BookUiState(
                index = i,
                date = d.progText("date"),
                studied = d.progTruth("studied"),
                selected = if (pressedIndex != null) i == pressedIndex else d.progText("date") == selected,
                label = r.dayLabel(d.progText("date")),
                parts = ProgressRules.bar.filter { d.progNum(it.first) != 0L }.map {
                    // Each pair holds a channel and the field's share of max. For example, 3
                    // against a max of 6 gives 0.5.
                    it.second to d.progNum(it.first).toFloat() / max
                },
                dot = r.barN(d) == 0L && d.progTruth("studied")
        )
    }
}
