/*
 * Holds one cached key's creation time, last-use time and size.
 */
package app.audio

internal data class CacheEntry(val key: String, val born: Long, val lastUsed: Long, val size: Long) {
    override fun toString(): String = "Entry(key=$key, born=$born, used=$lastUsed, size=$size)"
}
