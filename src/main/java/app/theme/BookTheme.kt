package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.h5ui.tokenColor

/** A colour of the H5 palette by its name ("gold-soft", "ok-ink", ...). */
@Composable
fun paletteColor(name: String): Color = tokenColor(name)
