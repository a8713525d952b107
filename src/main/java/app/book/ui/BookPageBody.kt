/*
 * Renders one page of book lines as a column that, while active, scrolls, is padded and fades out
 * at the bottom. Each rendered line writes its measured pixel height into scrollState under the
 * line's index, and ScrollToLineJob reads that map to work out how far to scroll. A snapshot of
 * the map is one of the effect's keys, so a new measurement restarts the scroll with the updated
 * heights. The highlight range comes from matching the page's sentences against source and is
 * passed only to the line it belongs to.
 */
package app.book.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.booklearning.BookPageView
import com.dalrenex.talk.core.booklearning.BookReadView
import app.common.renderBookLine
import app.assessment.findHighlightRange
import sharing.BoxLayoutHelper

@Composable
internal fun BookPageBody(
    pageView: BookPageView,
    source: BoxLayoutHelper,
    bookState: BookState,
    isActive: Boolean,
    scrollState: SnapshotStateMap<Int, Int>,
    progressKey: Int,
    scroller: ScrollState,
    density: Density,
    converter: Density,
    isBusy: Boolean,
    isFinal: Boolean,
    showAnswers: Boolean,
    textSizeSp: Int,
    formatTurn: (String) -> String,
    readView: BookReadView,
    turnPrefix: String,
    onSentenceTap: (BookLine) -> Unit,
    showTranslation: Boolean,
    onWordTap: (KeywordToken) -> Unit,
) {
    // Keyed on pageView.lines, so the sentence list is rebuilt only when the page's lines change,
    // not on every recomposition.
    val sentences = remember(pageView.lines) { pageView.lines.map { it.sentence } }
    val highlight = findHighlightRange(
        candidate = source,
        inputSentences = sentences,
    )
    // toMap() gives a plain copy, so any new or changed line height changes this key. Compose then
    // cancels the running scroll and starts one that uses the new heights.
    LaunchedEffect(bookState.id, pageView.page, bookState.progress.readIdx, isActive, scrollState.toMap()) {
        ScrollToLineJob(
            enabled = isActive,
            targetLine = progressKey,
            scroller = scroller,
            scrollState = scrollState,
            lineHeightDensity = density,
            converter = converter,
            isCompact = isBusy,
        ).invoke()
    }
    val scrollModifier = if (isActive) Modifier.verticalScroll(scroller) else Modifier
    // Uses the same condition as the 12dp bottom padding below, so the fade and the extra bottom
    // space always appear together.
    val fadeModifier = if (isActive && !isBusy && !isFinal) {
        // Offscreen compositing makes the DstIn blend act only on this layer's pixels, so the
        // gradient masks the lines and not whatever is drawn behind them.
        Modifier
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                // The lines are drawn first and then masked by DstIn. Alpha stays full down to 90%
                // of the height and falls to transparent at the bottom edge.
                drawContent()
                // fade the lines out towards the bottom edge
                drawRect(
                    brush = Brush.verticalGradient(0.9f to Color.Black, 1f to Color.Transparent),
                    blendMode = BlendMode.DstIn,
                )
            }
    } else {
        Modifier
    }
    // The fade comes before verticalScroll, so it covers the visible viewport; the padding comes
    // after it and scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(fadeModifier)
            .then(scrollModifier)
            .padding(horizontal = if (isActive) 4.dp else 0.dp)
            .padding(
                top = if (isActive && !isBusy) 10.dp else 0.dp,
                bottom = if (isActive && !isBusy && !isFinal) 12.dp else 0.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        pageView.lines.forEachIndexed { lineIndex, line ->
            val turnLabel = formatTurn(readView.turnLabel)
            // The same for every line: true in READING or FEEDBACK while bookState.through is
            // false.
            val isEmphasis = bookState.stage in setOf(Stage.READING, Stage.FEEDBACK) && !bookState.through
            // Only the line whose index equals highlight.lineIndex gets its tail; every other
            // line, and every line when highlight is null, gets 0.
            val range = highlight?.takeIf { it.lineIndex == lineIndex }?.tail
            // isSpeaking depends only on text size: 8sp gives false and 9sp gives true.
            renderBookLine(
                line = line,
                showAnswers = showAnswers,
                showCn = isBusy,
                isActive = isActive,
                isSpeaking = textSizeSp > 8,
                turnLabel = turnLabel,
                emphasis = isEmphasis,
                turnPrefix = turnPrefix,
                onTap = { onSentenceTap(it) },
                // remember each line's measured height for scrolling to a line
                modifier = Modifier.fillMaxWidth().onSizeChanged { scrollState[line.index] = it.height },
                showTranslation = showTranslation,
                highlightLength = range ?: 0,
                onWordTap = onWordTap,
            )
        }
    }
}
