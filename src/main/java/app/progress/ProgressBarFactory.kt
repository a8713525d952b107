package app.progress

import com.dalrenex.talk.core.progress.ProgressRules
import com.dalrenex.talk.core.progress.progNum
import com.dalrenex.talk.core.progress.progText
import com.dalrenex.talk.core.progress.progTruth

/**
 * A non-null pressedIndex wins over matching days by the selected date.
 */
fun MarkRecord.buildBars(
    days: ArrayList<v2.r>,
    selected: String? = null,
    pressedIndex: Int? = null
): ArrayList<BookUiState> {
    val r = rules
    // Scale never drops below 5, so a lone day with 2 units fills 2/5 of its bar, not all.
    val max = maxOf(5L, days.maxOfOrNull { r.barN(it) } ?: 0L)
    return days.mapIndexedTo(ArrayList(days.size)) { i, d ->
        BookUiState(
                index = i,
                date = progText(d, "date"),
                studied = progTruth(d, "studied"),
                selected = if (pressedIndex != null) i == pressedIndex else progText(d, "date") == selected,
                label = r.dayLabel(progText(d, "date")),
                segments = ProgressRules.bar.filter { progNum(d, it.first) != 0L }.map {
                    // Each segment is a fraction of the shared max, so bars compare across days.
                    it.second to progNum(d, it.first).toFloat() / max
                },
                nextWeek = r.barN(d) == 0L && progTruth(d, "studied")
        )
    }
}
