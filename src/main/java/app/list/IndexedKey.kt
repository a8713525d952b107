package app.list

/** A lazy row's key by index: [keyOf] of the item there, or the index when it gives none. */
@Suppress("UNUSED_PARAMETER")
class IndexedKey(private val keyOf: (Any?) -> Any?, private val kind: Int, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index]) ?: index
}
