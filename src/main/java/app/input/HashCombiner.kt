package app.input

/** The tail of a value class's text form: the last field and the closing mark, e.g. "Browse(page=" + 3 + ")". */
object HashCombiner {
    @JvmStatic
    fun appendValue(builder: StringBuilder, value: Int, end: String): String = builder.append(value).append(end).toString()

    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: Int, end: String): String = builder.append(value).append(end).toString()
}
