package app.words.ui

/** The standard library's string cuts under the names the project calls them by (merged library code). */
object CollectionOps {
    /** The first [length] characters of [text] (all of it when shorter): StringsKt.take. */
    @JvmStatic
    fun limit(length: Int, text: String): String = text.take(length)

    /** The first [length] characters of [text] (all of it when shorter): StringsKt.take. */
    @JvmStatic
    fun shorten(length: Int, text: String): String = text.take(length)
}
