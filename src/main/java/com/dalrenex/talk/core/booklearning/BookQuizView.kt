/*
 * Holds one quiz screen's prompt, text, layout columns, status strings, flags and BookQuizOption
 * list. The trailing fields have defaults, so callers can leave out image, meaning and the later
 * flags, and copy() gives an updated screen.
 */
package com.dalrenex.talk.core.booklearning

data class BookQuizView(
    val prompt: String,
    val text: String,
    val spelling: Boolean,
    val columns: Int,
    val badge: String,
    val step: String,
    val status: String,
    val primary: String,
    val hint: String,
    val solved: Boolean,
    val revealed: Boolean,
    val options: List<BookQuizOption>,
    val off: Boolean,
    val tip: String,
    val image: String? = null,
    val meaning: String = "",
    val showText: Boolean = true,
    val fill: Boolean = false,
    val blank: Boolean = false,
    val optionPicturesPresent: Boolean = false,
)
