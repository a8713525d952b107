package app.ui

import androidx.compose.ui.graphics.Color

/** How a chip row draws its chips: the chip and text colours, plain and selected, and the corner radius in dp. */
data class RowStyle(
    val background: Color,
    val text: Color,
    val selected: Color,
    val selectedText: Color,
    val radius: Float = 10f,
)
