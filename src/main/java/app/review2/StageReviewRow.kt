/*
 * One review row; a null book marks the quick-question row.
 */
package app.review2

import com.dalrenex.talk.core.ShelfBook

data class StageReviewRow(val book: ShelfBook?, val title: String, val subtitle: String, val status: String, val done: Boolean)
