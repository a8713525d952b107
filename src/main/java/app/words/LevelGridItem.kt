/*
 * Lays out a vocabulary book's levels as a column of rows with two cards each, and highlights the
 * card whose code equals the selected code. Each card gets its own click action, built from the
 * shared selection state, coroutine scope, list scroll state, span bounds and view model. The word
 * callback is handed to every card unchanged.
 */
package app.words

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.words.ui.WordComposables
import com.dalrenex.talk.core.words.VocabularyBook
import kotlinx.coroutines.CoroutineScope

class LevelGridItem(
    val vocabulary: VocabularyBook,
    val selectedCode: MutableState<String>,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val spanStart: Int,
    val spanEnd: Int,
    val viewModel: WordsViewModel,
    val onWordClick: (String) -> String
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {

        val modifier = Modifier.padding(bottom = 6.dp)
        val arrangement = Arrangement.spacedBy(10.dp)
        Column(modifier, arrangement) {
            // Levels are laid out two per row
            val rows = vocabulary.levels.chunked(2)
            // Five levels give rows of 2, 2 and 1 cards.
            rows.forEach { row ->
                val fillMaxWidth = Modifier.fillMaxWidth(1.0f)
                val rowArrangement = Arrangement.spacedBy(10.dp)
                Row(fillMaxWidth, rowArrangement) {
                    val levelIterator = row.iterator()
                    while (levelIterator.hasNext()) {
                        val level = levelIterator.next()
                        val code = level.code
                        // Reading selectedCode.value here makes this item recompose when the
                        // selection changes, so the highlight follows the current selection.
                        val selected = code == selectedCode.value
                        // The action is remembered per card and rebuilt only when one of these
                        // keys changes, so ordinary recompositions reuse the same click object.
                        val onClick = remember(
                            selectedCode,
                            level,
                            scope,
                            listState,
                            spanStart,
                            spanEnd,
                            viewModel,
                            vocabulary
                        ) {
                            LevelSelectAction(
                                level,
                                scope,
                                selectedCode,
                                listState,
                                spanStart,
                                spanEnd,
                                viewModel,
                                vocabulary
                            )
                        }
                        // A weight with fill set splits the row evenly between its cards. A lone
                        // card in the last row is the only weighted child, so it takes the full
                        // width.
                        WordComposables.showLevelCard(
                            level,
                            selected,
                            onClick,
                            Modifier.weight(1.0f, true),
                            onWordClick
                        )
                    }
                }
            }
        }
    }
}
