/*
 * A single comparator whose mode number picks the ordering: cache entries by last use, readers of
 * kind chant first, natural order, or index.
 */
package app.audio

import kotlin.comparisons.compareValues as compareNullable
import com.dalrenex.talk.core.obteno.PhonReader

class SortOrder(private val comparator: Int) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = when (comparator) {
        // Smaller timestamps come first, so the least recently used entry sorts earliest.
        0 -> compareNullable((a as CacheEntry).lastUsed, (b as CacheEntry).lastUsed)
        1 -> compareNullable( // chant readers first
            (a as PhonReader).let { if (it.kind == "chant") 0 else 1 },
            (b as PhonReader).let { if (it.kind == "chant") 0 else 1 },
        )
        2 -> (a as Comparable<Any>).compareTo(b as Comparable<*>)
        else -> compareNullable((a as IndexedValue<*>).index, (b as IndexedValue<*>).index)
    }
}
