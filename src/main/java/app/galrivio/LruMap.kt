package app.galrivio

/**
 * A map of keys to values kept in access order, so the least recently used entry comes first.
 */
class LruMap(
    initialCapacity: Int,
    loadFactor: Float,
    accessOrder: Boolean,
) : LinkedHashMap<String, Any?>(initialCapacity, loadFactor, accessOrder)
