/*
 * Builds a composable that lays out the reader's current page as a vertical, scrollable list of
 * sentence cards, each showing the sentence with its word marks, an optional translation, and a
 * highlighted word. A running word count walks through the sentences in order so that each card
 * reads its own slice of the page's mark list. Card colors and click handling come from the shared
 * reader state and settings: clicks are enabled only while recording is idle and the reader has
 * neither passed nor finished. The first card can carry a badge showing the formatted cue turn.
 */
package app.reader.sentences

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.book.ui.KaraokePosition
import app.book.ui.PositionCallback

import app.h5ui.HintState
import app.h5ui.themeColor

import app.lesson.AppUi
import app.lesson.RecordingPhase
import app.lesson.ValueSetterAction

import app.ui.Palette
import app.ui.RevisionCounter

import app.words.ui.ScoredSentence
import app.words.ui.SvgIcon

import com.dalrenex.talk.core.ReaderPhase
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.reader.ReaderCue

/**
 * Nothing is drawn when this is called; it only captures the arguments and returns a lambda that
 * the caller invokes later with the modifier the column should use, so the same parameters apply
 * on every invocation.
 */
internal fun ReaderSentenceList(
    scrollState: ScrollState,
    compact: Boolean,
    onSentenceClick: RevisionCounter,
    readerState: ReaderState,
    mode: String,
    settings: AppUi,
    active: Boolean,
    colors: Palette,
    onSentenceSelect: Function3<*, *, *, *>,
    hintState: HintState,
    highlight: KaraokePosition?,
    turnFormatter: (String) -> String,
    cue: ReaderCue,
): @Composable (Modifier) -> Unit = { sentenceModifier ->
    Column(
        modifier = sentenceModifier
            .testTag("reader-book-sentences")
            .verticalScroll(scrollState)
            .padding(horizontal = 4.dp, vertical = if (compact) 2.dp else 10.dp)
            .onGloballyPositioned(remember(onSentenceClick) { PositionCallback(2, onSentenceClick) }),
        verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 10.dp),
    ) {
        // Number of words in the sentences before the current one; the page's word marks are indexed by it.
        var wordOffset = 0
        // Sentences must be visited in page order, because the word offset for each card is the
        // total word count of all earlier sentences.
        readerState.currentPage.sentences.forEachIndexed { index, sentence ->
            val words = sentence.en.trim().split(Regex("\\s+"))
            // A card counts as playing only in page mode with playback on and both the playing
            // page and the playing sentence index matching, so a sentence at the same index on
            // another page stays unhighlighted.
            val isPlaying = mode == "page" && settings.isPlaying &&
                settings.playingPage == readerState.page && settings.playingSentence == index
            // The outer Box lets the badge below be aligned to this card's top-end corner and
            // drawn over the card.
            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                // The active flag is checked first, so it overrides the playing color, and it
                // applies to every card on the page at once.
                val cardColor = if (active) {
                    themeColor("green-soft")
                } else if (isPlaying) {
                    themeColor("gold-soft")
                } else {
                    colors.surface
                }
                // The same condition applies to every card, so either all sentences on the page
                // can be selected or none can.
                val canSelect = settings.recordingPhase == RecordingPhase.IDLE &&
                    readerState.phase != ReaderPhase.PASS && !readerState.finished
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(cardColor)
                        .border(2.dp, if (active) colors.accent else colors.border, RoundedCornerShape(16.dp))
                        .clickable(
                            enabled = canSelect,
                            onClick = remember(onSentenceSelect, index, readerState) {
                                // Remembered per index and reader state, so a new click action is
                                // created only when one of these keys changes.
                                ValueSetterAction(index, 2, onSentenceSelect, readerState)
                            },
                        )
                        .padding(horizontal = 14.dp, vertical = if (compact) 4.dp else 10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Marks are the latest result's marks for this page minus those of earlier
                    // sentences, or an empty list when there is no result; karaokeWord falls back
                    // to 0 when there is no highlight or the highlight is on another sentence.
                    ScoredSentence(
                        text = sentence.en,
                        marks = (readerState.results[readerState.page]?.latest?.marks ?: emptyList()).drop(wordOffset),
                        fontSize = 24,
                        lineHeight = 32.4.sp,
                        maxLines = 3,
                        onWordClick = null,
                        passed = readerState.results[readerState.page]?.latest?.pass == true,
                        karaokeWord = highlight?.takeIf { it.sentence == index }?.word ?: 0,
                    )
                    // An empty translation string hides the translation line even when
                    // translations are enabled.
                    if (settings.showTranslation && sentence.zh.length > 0) {
                        Text(
                            text = sentence.zh,
                            modifier = Modifier.padding(top = 6.dp),
                            color = colors.mutedText,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 27.sp,
                        )
                    }
                }
                // The badge appears only on the first sentence and only until the hint is
                // dismissed.
                if (index == 0 && !hintState.isDismissed()) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = (-12).dp, y = (-10).dp)
                            .background(if (active) colors.badge else colors.border, RoundedCornerShape(99.dp))
                            .padding(horizontal = 8.dp, vertical = 1.dp),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon tint matches the text color below, so the icon and label change
                        // color together when the list is active.
                        SvgIcon(
                            "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\"><rect x=\"9\" y=\"2\" width=\"6\" height=\"12\" rx=\"3\"/><path d=\"M5 10a7 7 0 0 0 14 0M12 17v5\"/></svg>",
                            if (active) colors.onBadge else Color.White,
                            Modifier.size(11.dp),
                        )
                        Text(
                            text = turnFormatter(cue.turn),
                            color = if (active) colors.onBadge else Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            wordOffset += words.size
        }
    }
}
