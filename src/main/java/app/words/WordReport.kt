/*
 * Immutable record holding a title, stars, numeric counts, learned and settled word lists, a
 * pending review count and a review sync failure flag.
 */
package app.words

import com.dalrenex.talk.core.words.MemoryWord

data class WordReport(
    val title: String,
    val stars: Int,
    val secs: Int,
    val first: Int,
    val firstRight: Int,
    val learned: List<Any?>,
    val best: Int,
    val settled: List<MemoryWord>,
    val reviewPending: Int,
    val reviewSyncFailed: Boolean
)
