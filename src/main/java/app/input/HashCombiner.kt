package app.input

/** Joins two counts with [separator], e.g. 3, 12, "/" gives "3/12". */
object HashCombiner {
    fun joinPair(first: Int, second: Int, separator: String): String = "$first$separator$second"
}
