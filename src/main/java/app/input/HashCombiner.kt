package app.input

/** R8 outlines of string building: a value class's text form, and two counts joined. */
object HashCombiner {
    /** The tail of a value class's text form: the last field and the closing mark, e.g. "Browse(page=" + 3 + ")". */
    @JvmStatic
    fun appendValue(builder: StringBuilder, value: Int, end: String): String = builder.append(value).append(end).toString()

    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: Int, end: String): String = appendValue(builder, value, end)

    /** Joins two counts with [separator], e.g. 3, 12, "/" gives "3/12". */
    fun joinPair(first: Int, second: Int, separator: String): String = "$first$separator$second"
}
