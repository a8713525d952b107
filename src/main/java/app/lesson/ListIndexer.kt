package app.lesson

// Reads the item at the given index and yields no value for it.
private class ListIndexer(
  private val kind: Int,
  private val items: List<*>,
) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    value as Int
    // Throws for an index outside items; the element itself is discarded.
    items[value]
    return null
  }
}
