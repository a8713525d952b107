/*
 * Returns the kind of the item at an index, reading it as ChatMessage when kind is 0, else as
 * ReviewHistory.
 */
package app.obteno.ui

import app.review.ReviewHistory
import R.c_2

internal class IndexedItemMapper(
    private val items: c_2<Any>,
    private val kind: Int,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        when (kind) {
            0 -> (items[index] as ChatMessage).kind
            else -> (items[index] as ReviewHistory).kind
        }
}
