package app.shelf

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.h5ui.tokenColor

/** Ink of a word that can be played or learned: the H5 palette's "blue-ink". */
@Composable
fun playWordColor(): Color = tokenColor("blue-ink")
