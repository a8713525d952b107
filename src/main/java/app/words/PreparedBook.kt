/*
 * Pairs a word book with an owner string as one value.
 */
package app.words

import com.dalrenex.talk.core.words.WordBook

data class PreparedBook(
    val book: WordBook,
    val owner: String,
)
