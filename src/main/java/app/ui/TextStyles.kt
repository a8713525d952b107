package app.ui

import androidx.compose.ui.text.font.FontFamily
import app.lesson.appScreensFontWeights

/** The app's text faces: every role uses the registered app font except the serif one. */
object TextStyles {
    val fontFamily: FontFamily get() = appScreensFontWeights
    val fontWeights: FontFamily get() = appScreensFontWeights
    val bodyFontFamily: FontFamily get() = appScreensFontWeights
    val wordFontFamily: FontFamily get() = appScreensFontWeights
    val scoreFont: FontFamily get() = appScreensFontWeights
    val serif: FontFamily get() = FontFamily.Serif
}
