/*
 * Holds one review-history entry: its kind, English and Chinese text, optional grammar task,
 * reading state and result, tries, pass flag, image and hint.
 */
package app.review

import com.dalrenex.talk.core.ReadingResult
import com.dalrenex.talk.core.grammar.GrammarTaskState

/**
 * replayReady is the only var, so it can be changed on a stored entry without copy().
 */
data class ReviewHistory(
    val kind: String, val en: String = "", val zh: String = "",
    val sequence: List<Any?>? = null, val showSub: Boolean? = null,
    val task: GrammarTaskState? = null, val read: ReviewRead? = null,
    val result: ReadingResult? = null, val tries: Int = 0, val pass: Boolean = false,
    var replayReady: Boolean = false, val image: String? = null,
    val hint: String? = null,
)
