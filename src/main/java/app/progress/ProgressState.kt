package app.progress

import androidx.compose.ui.graphics.Color

/** How the book's progress is drawn: the bar's track and fill colours. */
data class ProgressState(val track: Color, val fill: Color)
