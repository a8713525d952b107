/*
 * Renders the word at the given item index as a row. The row's remembered action is built from the
 * guard, the view model, the word, the fixed index field and a kind derived from the mode.
 */
package app.words

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.selection.SelectionGuard
import app.words.ui.WordComposables
import com.dalrenex.talk.core.words.ListedWord

class ListedWordItem(
    val words: List<ListedWord>,
    val selectedGuard: SelectionGuard,
    val viewModel: WordsViewModel,
    val index: Int,
    val mode: Int
) {

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        itemIndex: Int
    ) {

        // itemIndex must lie within the list, or this lookup throws.
        val word = words[itemIndex]
        // Mode 0 builds the action of kind 1, every other mode the action of kind 0
        val actionKind = if (mode == 0) 1 else 0
        val onAction = remember(selectedGuard, viewModel, word, index, actionKind) {
            WordRowAction(selectedGuard, viewModel, word, index, actionKind)
        }
        WordComposables.showWordRow(word, onAction, null)
    }
}
