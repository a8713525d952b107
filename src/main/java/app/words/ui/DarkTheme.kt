@file:JvmMultifileClass
@file:JvmName("WordCardsKt")

package app.words.ui

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Only UI_MODE_NIGHT_YES counts as dark; an undefined night mode reads as light.
 */
@Composable
public fun isDarkTheme(): Boolean =
    (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES

/** The same test read as a property (the lesson's speech bubble reads it so). */
val isDarkTheme: Boolean
    @Composable @JvmName("getDarkTheme") get() = isDarkTheme()
