/*
 * Draws a full-width row with a bottom border, holding a progress bar that fills the remaining
 * width and a right-aligned done/total label at least 36dp wide. The bar fraction and the label
 * both come from the queue's done and total counts. Both are blanked in intro mode or when no
 * queue is given.
 */
package app.words

import M0.*
import v2.*

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import app.input.HashCombiner
import app.words.ui.WordComposables
import com.dalrenex.talk.core.ui.H5ProgressKind
import com.dalrenex.talk.core.words.WordQueue

@Composable
fun WordProgressBar(
    style: ColorScheme,
    horizontalPadding: Dp,
    queue: WordQueue?,
    mode: LearningMode,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind(BottomBorder(2, 0, style.B))
            .padding(
                start = horizontalPadding,
                top = 4.dp,
                end = horizontalPadding,
                bottom = 10.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.n,
    ) {
        WordComposables.showProgressBar(
            fraction = if (queue == null || queue.total == 0 || mode == LearningMode.INTRO) {
                0f
            } else {
                (queue.done.toFloat() / queue.total).coerceIn(0f, 1f)
            },
            modifier = Modifier
                .weight(1f)
                .testTag("words-learning-progress"),
            kind = H5ProgressKind.LEARNING,
        )
        Text(
            text = if (queue == null || mode == LearningMode.INTRO) {
                ""
            } else {
                HashCombiner.joinPair(queue.done, queue.total, "/")
            },
            modifier = Modifier.widthIn(min = 36.dp),
            color = style.s,
            fontSize = 16.sp,
            fontWeight = FontWeight.m,
            textAlign = TextAlign.End,
            lineHeight = 24.sp,
        )
    }
}
