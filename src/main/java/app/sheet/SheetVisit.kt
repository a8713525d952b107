package app.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.progress.ProgressTracker

/** One opening of a sheet showing [mode]; finishing it logs how long it was open. */
class SheetVisit(private val mode: String) {
    fun finish(feature: ProgressTracker, openedAt: Long) {
        feature.app.trackEvent("progress_sheet:$mode:${(System.currentTimeMillis() - openedAt) / 1000}s")
    }
}

@Composable
fun rememberSheetVisit(mode: String): SheetVisit = remember(mode) { SheetVisit(mode) }
