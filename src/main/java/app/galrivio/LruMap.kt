package app.galrivio

/**
 * A map kept in access order, so the least recently used entry comes first.
 */
class LruMap<K, V>(
    initialCapacity: Int,
    loadFactor: Float,
    accessOrder: Boolean,
) : LinkedHashMap<K, V>(initialCapacity, loadFactor, accessOrder)
