/*
 * Everything needed to draw one book page: its position, navigation flags, return label and lines.
 */
package com.dalrenex.talk.core.booklearning

data class BookPageView(
        val page: Int,
        val count: Int,
        val browsing: Boolean,
        val pictureOnly: Boolean,
        val lines: List<BookPageLine>,
        val canPrevious: Boolean,
        val canNext: Boolean,
        val returnLabel: String,
)
