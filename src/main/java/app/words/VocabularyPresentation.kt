package app.words

import com.dalrenex.talk.core.words.ListedWord

/** Word, level and answer bank shown for one vocabulary prompt. */
data class VocabularyPresentation(
    val word: ListedWord,
    val level: Int,
    val bank: ArrayList<Any>,
)
