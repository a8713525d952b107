/*
 * Lays out a vocabulary book's screen as one lazy grid. Fixed full-row sections come first, then
 * optional progress, review and recent-word sections, then the filtered word list and a footer.
 * The gold and purple counts are computed here. They drive the progress row and are also passed to
 * collectionProgress.
 */
package app.words

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import app.composables.LearningSurface
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordLevel
import com.dalrenex.talk.words.WordSeen
import kotlinx.coroutines.CoroutineScope

private class WordListContent(private val viewModel: WordSessionModel, private val book: VocabularyBook, private val words: ArrayList<ListedWord>, private val onWordClick: (String) -> Unit, private val seenState: MutableState<WordSeen?>, private val navigation: LearningSurface, private val onStartReview: () -> Unit, private val reviewState: MutableState<WordSeen?>, private val scope: CoroutineScope, private val gridState: LazyGridState, private val columns: Int, private val level: WordLevel, private val levelState: MutableState<String>, private val onLevelSelect: (String) -> Unit) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        with(grid) {
            // Every section except the word cells uses maxLineSpan, so it takes a whole row
            // whatever the column count.
            item(span = { GridItemSpan(maxLineSpan) }) {
                hero(book, viewModel, onWordClick)
            }
            // Words newly lit or mastered since the last seen snapshot.
            val gold = seenState.value?.let { book.lit - it.lit } ?: 0
            val purple = seenState.value?.let { book.mastered - it.mastered } ?: 0
            // For example, a snapshot lit of 10 against a book lit of 13 gives gold 3, so the row
            // shows. With no snapshot both counts are 0 and the row is hidden.
            if (gold > 0 || purple > 0) item(span = { GridItemSpan(maxLineSpan) }) {
                progress(gold, purple, onWordClick)
            }
            if (viewModel.summary.reviewLeft > 0) item(span = { GridItemSpan(maxLineSpan) }) {
                review(viewModel, navigation, onStartReview, onWordClick)
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                bookStats(book, onWordClick)
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                modeRow(onWordClick)
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                collectionProgress(book, reviewState, scope, gridState, gold, purple, viewModel, onWordClick)
            }
            if (book.recent.isNotEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    recentLabel(onWordClick)
                }
                // The "r" prefix keeps keys unique when a recent word also appears in the main
                // list, since lazy grid keys must not repeat.
                items(book.recent, key = { "r" + it.gridKey }) { listed ->
                    gridWord(listed, navigation, viewModel, columns)
                }
            }
            // This header's index depends on the optional rows above it. There are four fixed
            // rows, plus one if gold or purple is positive, one if reviews are left, and
            // recent.size + 1 when there are recent words. For example, gold 2, no review and 3
            // recent words give 4 + 1 + 0 + 4 = 9. LoadGridCountsCoroutine computes this same
            // index to scroll here, so the two must change together.
            item(key = "word-list", span = { GridItemSpan(maxLineSpan) }) {
                path(level, navigation, levelState, onWordClick, onLevelSelect)
            }
            items(words, key = { it.gridKey }) { listed ->
                gridWord(listed, navigation, viewModel, columns)
            }
            // The empty-filter row replaces the missing cells and sits directly before the footer.
            if (words.isEmpty()) item(span = { GridItemSpan(maxLineSpan) }) {
                emptyFilter(onWordClick, onLevelSelect, levelState)
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                footer(onWordClick, onLevelSelect)
            }
        }
    }
}
