package app.reader

/**
 * Reads the line counts that a row's texts wrote into [values] (kind 10: the stage review row's
 * title and subtitle), summed, for the row's layout.
 */
class IntArrayLambda(val kind: Int, private val values: IntArray) : () -> Any? {
    override fun invoke(): Any? = values.sum()
}
