package app.progress

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.dalrenex.talk.core.progress.progArray

internal fun MarkRecord.onWeek(): (Int) -> Unit =
    onWeek1@{ index ->
        val b = cachedProgress ?: return@onWeek1
        // Ignored unless the progress section is ready and not already in week period.
        if (section != "progress" || period == "week" || state != "ready") return@onWeek1
        val arr = progArray(b, "buckets")
        // Out-of-range indices are dropped, not clamped.
        if (index !in arr.indices) return@onWeek1
        pendingWeek = index; bumpCounter()
    }

internal fun MarkRecord.prevWeekSemantics(): SemanticsPropertyReceiver.() -> Unit = {
    F0.u_2.f(this, host.localize("上一周"))
}

internal fun MarkRecord.nextWeekSemantics(): SemanticsPropertyReceiver.() -> Unit = {
    F0.u_2.f(this, host.localize("下一周"))
}
