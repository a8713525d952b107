/*
 * Carries one immutable snapshot of a progress screen's state. It holds text fields, flags, the
 * week number with per-day flags, and lists of stats, metrics, bars, labels, lines, sections and
 * nodes. As a data class, copy replaces single fields.
 */
package app.progress

import com.dalrenex.talk.core.progress.ProgressLabel
import com.dalrenex.talk.core.progress.ProgressLine
import com.dalrenex.talk.core.progress.ProgressMetric
import com.dalrenex.talk.core.progress.ProgressSection

/**
 * Equality compares every field, with lists compared element by element.
 */
data class ProgressView(
    val mode: String,
    val status: String,
    val range: String,
    val histogram: Boolean,
    val title: String,
    val week: Int,
    val weekDays: List<Pair<String, Boolean>>,
    val stats: List<ProgressStat>,
    val metrics: List<ProgressMetric>,
    val bars: List<DayBar>,
    val labels: List<ProgressLabel>,
    val dense: Boolean,
    val heading: String,
    val note: String,
    val dayPicked: Boolean,
    val bucketWhen: String,
    val bucketNote: String,
    val lines: List<ProgressLine>,
    val sections: List<ProgressSection>,
    val nodes: List<ProgressNode>,
    val weeklySections: List<ProgressSection>,
    val review: String,
    val practice: String,
    val level: String,
    val empty: String,
)
