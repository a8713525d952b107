/*
 * Lays out every word family of one vocabulary as a grid of cards whose column count follows the
 * available width. Each card shows how many of the family's words have a memory box of at least 1
 * in the session. Each card opens through a WordEpisodeRepository that receives the shared
 * revision counter, part state and family index. Rows use intrinsic minimum height with
 * fillMaxHeight, so the cards in one row stretch to the tallest.
 */
package app.words

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.words.WordVocabulary

@Composable
fun WordListContent(
    vocabularyIndex: Int,
    actions: LearningSurface,
    session: LearningSession,
    callback: (String) -> String,
    revisionCounter: MutableIntState,
    partState: MutableState<GeminiPart>,
    familyIndex: MutableIntState,
) {
    BoxWithConstraints {
        // Number of cards per row: one per 160dp of available width, at least one
        var cardWidth = ((maxWidth.value + 10) / 160).toInt()
        // For example, 330dp gives (330 + 10) / 160 = 2.125, which truncates to 2. Any width under
        // 150dp gives 0 and is raised to 1 here.
        if (cardWidth < 1) cardWidth = 1
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The families are fetched again on each recomposition, then split into rows of
            // cardWidth.
            val families = WordVocabulary.families(vocabularyIndex)
            for (chunk in families.chunked(cardWidth)) {
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    for (family in chunk) {
                        // Words of the family that have reached at least the first memory box
                        val learned = family.words.count { word ->
                            (session.memoryByKey[word]?.box ?: 0) >= 1
                        }
                        // The click handler is rebuilt only when actions, session or family
                        // changes. The shared counters are passed in but are not keys.
                        val onClick = remember(actions, session, family) {
                            WordEpisodeRepository(actions, session, family, revisionCounter, partState, familyIndex)
                        }
                        wordFamilyCard(
                            family = family,
                            learned = learned,
                            onClick = onClick,
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            translate = callback,
                        )
                    }
                    // Fill the last row so its cards keep the same width
                    repeat(cardWidth - chunk.size) {
                        // For example, seven families at three per row leave one card in the last
                        // row, followed by two spacers.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
