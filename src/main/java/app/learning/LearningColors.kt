package app.learning

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.h5ui.tokenColor

/** The colour of warnings (a membership about to end): the theme palette's "fix-ink". */
@Composable
fun warningColor(): Color = tokenColor("fix-ink")
