package app.ui

import androidx.compose.ui.text.font.FontFamily

/** The app's display font under the name the placement and word screens use. */
val AppFontFamily: FontFamily get() = app.lesson.appScreensFontWeights
