/*
 * Dispatches on id to small one-argument lambdas for the word grid. Ids 0 to 4 return a full-row
 * span, 5 returns a piece's letters, and 6 and 7 read a word's canPicture flag. Id 8 returns true
 * for any word, and every other id takes a semantics receiver and returns Unit.
 */
package app.words

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.PartPiece

private class GridLambdas(private val id: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (id) {
            0 -> {
                // maxLineSpan is the grid's current column count, so with 3 columns this is
                // GridItemSpan(3) and the item fills the row.
                with(value as LazyGridItemSpanScope) { GridItemSpan(maxLineSpan) }
            }
            1 -> {
                with(value as LazyGridItemSpanScope) { GridItemSpan(maxLineSpan) }
            }
            2 -> {
                with(value as LazyGridItemSpanScope) { GridItemSpan(maxLineSpan) }
            }
            3 -> {
                with(value as LazyGridItemSpanScope) { GridItemSpan(maxLineSpan) }
            }
            4 -> {
                with(value as LazyGridItemSpanScope) { GridItemSpan(maxLineSpan) }
            }
            5 -> {
                (value as PartPiece).letters
            }
            6 -> {
                (value as MemoryWord).canPicture
            }
            7 -> {
                (value as MemoryWord).canPicture
            }
            8 -> {
                // The cast still throws ClassCastException on a non-MemoryWord even though the
                // result is always true.
                value as MemoryWord
                true
            }
            else -> {
                value as SemanticsPropertyReceiver
                Unit
            }
        }
    }
}
