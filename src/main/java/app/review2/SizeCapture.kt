package app.review2

import androidx.compose.ui.text.TextLayoutResult

// Stores a value from a text layout result into slot 0 or 1 of the shared array.
class SizeCapture(val d: IntArray, val idx: Int) : (TextLayoutResult) -> Unit {
    override operator fun invoke(result: TextLayoutResult) {
        // Any idx other than 0 writes slot 1, so d needs at least two entries.
        when (this.idx) {
            0 -> {
                this.d[0] = result.lineCount
            }
            else -> {
                this.d[1] = result.lineCount
            }
        }
    }
}
