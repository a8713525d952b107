package palette

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.h5ui.tokenColor

/** The H5 palette's dark blue and dark gold inks. */
@Composable
fun blueDarkColor(): Color = tokenColor("blue-dark")

@Composable
fun goldDarkColor(): Color = tokenColor("gold-dark")
