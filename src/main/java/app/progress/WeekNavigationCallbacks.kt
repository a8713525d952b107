/*
 * Gives the tracker a handler that selects a bucket by index, plus content descriptions for the
 * previous- and next-week controls. Those descriptions are looked up through host.getTranslation.
 */
package app.progress

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.progress.ProgressTracker as MarkRecord
import com.dalrenex.talk.core.progress.progArray

/**
 * Returns without any change when no cached progress exists.
 */
internal fun MarkRecord.onWeek(): (Int) -> Unit =
    onWeek1@{ index ->
        val b = cachedProgress ?: return@onWeek1
        // Taps are ignored unless the section is "progress", the period is not "week" and the
        // state is "ready".
        if (section != "progress" || period == "week" || state != "ready") return@onWeek1
        val arr = b.progArray("buckets")
        // An index outside the cached "buckets" array is ignored, so selectedIndex always points
        // at an existing bucket.
        if (index !in arr.indices) return@onWeek1
        selectedIndex = index; bumpCounter()
    }

internal fun MarkRecord.prevWeekSemantics(): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = host.getTranslation("上一周")
}

internal fun MarkRecord.nextWeekSemantics(): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = host.getTranslation("下一周")
}
