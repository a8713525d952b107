package app.fonts

import androidx.compose.ui.text.font.FontFamily
import app.lesson.appScreensFontWeights

/** The app's font, with its registered weights. */
val AppFontFamily: FontFamily get() = appScreensFontWeights
