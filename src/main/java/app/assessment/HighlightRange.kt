package app.assessment

import com.dalrenex.talk.core.Sentence
import sharing.BoxLayoutHelper

/** The karaoke highlight of a page: line [lineIndex] is lit over its first [tail] characters. */
data class HighlightRange(val lineIndex: Int, val tail: Int)

/**
 * The line that the model reading voices now, lit whole: the first of [inputSentences] that
 * [candidate] reads while its control is the model's; null while no model reading plays.
 */
fun findHighlightRange(candidate: BoxLayoutHelper, inputSentences: List<Sentence>): HighlightRange? {
    if (candidate.control != "model") return null
    val index = inputSentences.indexOfFirst { it.en in candidate.sentences }
    return if (index < 0) null else HighlightRange(index, inputSentences[index].en.length)
}
