/*
 * Renders a Compose panel for one PhonGroup: a header with the group's letter label, its sound and
 * the displayed text, a large view of the word at selectedIndex, a row of clickable word cards,
 * and two playback buttons. The panel holds no state of its own. Selection and playback flags
 * arrive as parameters and every user action goes back through a callback, so the caller must
 * update selectedIndex, paused and resumed for the panel to change. Images are drawn only through
 * the supplied imageLoader, which gets the image string and a sizing Modifier.
 */
package app.obteno.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.obteno.text.displayText
import com.dalrenex.talk.core.obteno.PhonGroup
import com.dalrenex.talk.core.obteno.Obteno

/**
 * The rows are emitted without a wrapping container, so how they stack depends on the layout the
 * caller places the panel in.
 */
@Composable
fun PhonPanel(
    group: PhonGroup,
    selectedIndex: Int,
    text: String,
    imageLoader: @Composable (String, Modifier) -> Unit,
    onWordClick: (Int) -> Unit,
    onPlayFromStart: () -> Unit,
    paused: Boolean,
    resumed: Boolean,
    onPlayClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null letter becomes an empty string before Obteno.label is called, so the header still
        // renders for a group with no letter.
        PhonText(
            text = Obteno.label(group.letter?.letter.orEmpty()),
            size = 38,
            color = MaterialTheme.colorScheme.secondary,
        )
        PhonText(text = group.letter?.sound.orEmpty(), size = 20)
        // The weighted spacer takes all remaining width, which pushes the displayed text to the
        // right end of the header.
        Spacer(Modifier.weight(1f))
        PhonText(
            text = displayText(text),
            size = 13,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    // getOrNull skips the large view when selectedIndex is negative or past the last word, such as
    // index 3 in a three-word group, instead of throwing.
    group.words.getOrNull(selectedIndex)?.let { selected ->
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.Center,
            Alignment.CenterVertically,
        ) {
            selected.image?.let { image ->
                imageLoader(image, Modifier.size(150.dp))
            }
            Text(
                text = highlightedWord(selected),
                fontSize = 44.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
    Row(
        Modifier,
        Arrangement.spacedBy(8.dp),
    ) {
        // Every card gets equal weight, so three words take a third of the width each, and a click
        // reports the card's index rather than the word.
        group.words.forEachIndexed { index, word ->
            val selectedWord = index == selectedIndex
            Column(
                Modifier
                    .weight(1f)
                    .border(
                        width = 2.dp,
                        color = if (selectedWord) MaterialTheme.colorScheme.secondary else Color.LightGray,
                        shape = RoundedCornerShape(14.dp),
                    )
                    .clickable { onWordClick(index) }
                    .padding(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                word.image?.let { image ->
                    imageLoader(image, Modifier.fillMaxWidth().height(90.dp))
                }
                Text(
                    text = highlightedWord(word),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
    Row(
        Modifier,
        Arrangement.spacedBy(10.dp),
    ) {
        ObtenoButton("从头播放", onPlayFromStart, Modifier.weight(1f), outlined = false)
        // Label follows the playback state.
        ObtenoButton(
            text = when {
                // paused is checked first, so when both flags are true the paused label wins.
                paused -> "暂停"
                resumed -> "继续播放"
                else -> "播放"
            },
            onClick = onPlayClick,
            modifier = Modifier.weight(1f),
        )
    }
}
