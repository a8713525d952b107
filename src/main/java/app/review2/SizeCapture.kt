package app.review2

// Stores a value from a text layout result into slot 0 or 1 of the shared array.
class SizeCapture(val d: IntArray, val idx: Int) : (H0.G) -> Unit {
    override operator fun invoke(result: H0.G) {
        // Any idx other than 0 writes slot 1, so d needs at least two entries.
        when (this.idx) {
            0 -> {
                this.d[0] = result.b_3.f
            }
            else -> {
                this.d[1] = result.b_3.f
            }
        }
    }
}
