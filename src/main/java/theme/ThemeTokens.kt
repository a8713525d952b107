package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The H5 palette's colour named [token] (app.h5ui.tokenColor). */
@Composable
fun tokenColor(token: String): Color = app.h5ui.tokenColor(token)
