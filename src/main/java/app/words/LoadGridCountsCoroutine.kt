package app.words

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.dalrenex.talk.core.words.VocabularyBook

private class LoadGridCountsCoroutine(private val gridState: LazyGridState, private val gold: Int, private val purple: Int, private val viewModel: WordSessionModel, private val book: VocabularyBook) {
    suspend fun run() {
        // Index of the "word-list" header: four fixed items plus the optional rows above it.
        val index = 4 + (if (gold <= 0 && purple <= 0) 0 else 1) + (if (viewModel.summary.reviewLeft > 0) 1 else 0)
        // Adds the recent label and each recent word. For example, with progress, review and three
        // recent words: 4 + 1 + 1 + 3 + 1 = 10.
        val target = index + (if (book.recent.isNotEmpty()) book.recent.size + 1 else 0)
        gridState.animateScrollToItem(target)
    }
}
