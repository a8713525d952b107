/*
 * Describes one displayed token of a page line, with hidden, keyword and mark flags.
 */
package com.dalrenex.talk.core.booklearning

data class BookPageToken(
    val text: String,
    val bare: String,
    val hidden: Boolean,
    val punctuation: String,
    val keyword: Boolean,
    val mark: String?,
)
