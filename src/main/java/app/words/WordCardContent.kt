/*
 * Draws one word family's card: a review area for the current part, a flowing row of study content
 * for the key, and previous and next buttons around a position counter. The review area appears
 * only when a part is given, and the public overload passes null when the part has no pieces. The
 * part state given to the review engine comes either from the popup or from the session. It is
 * replaced by an empty PartState when its key does not match the shown key under wordKey.
 * familyOrder is read both to pick the shared index for the review engine and for the counter, and
 * both step buttons get the same familyOrder, partState and showLastOrder.
 */
package app.words

import M0.*
import v2.*

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.words.WordFamily
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.wordKey

/**
 * This is the positional form that the public overload calls after it maps a missing surface to
 * LearningSurfaceNone.surface and casts the reset state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun WordCardContent(
    currentWord: WordPart?,
    session: LearningSession,
    key: String?,
    actions: LearningSurface,
    family: WordFamily,
    speaker: (String) -> String,
    familyOrder: MutableIntState,
    theme: K.M_2,
    partState: MutableState<GeminiPart>,
    showLastOrder: MutableIntState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 14.dp,
                top = 18.dp,
                end = 14.dp,
                bottom = 16.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (currentWord != null) {
            val formattedDate = session.popup
            // When the popup's combinator() is true, the popup supplies both the key and the state
            // below; otherwise the session's partsKey and partsState are used.
            val liveUserId = if (formattedDate.combinator()) {
                formattedDate.isTapped
            } else {
                session.partsKey
            }
            // The stored part state only applies when it belongs to the word shown here
            val artistsId = if (wordKey(liveUserId ?: "") == wordKey(key ?: "")) {
                if (formattedDate.combinator()) {
                    formattedDate.state
                } else {
                    session.partsState
                }
            } else {
                // A mismatch gives a fresh PartState, so the card never shows another word's
                // progress.
                PartState()
            }
            // The hub is rebuilt only when actions, session, currentWord or key changes.
            val onAction = remember(actions, session, currentWord, key) {
                SessionHub(actions, session, currentWord, key, 5)
            }
            val sharedIndices = family.sharedIndices
            // An out-of-range order gives -1. For example, order 3 with three shared indices fails
            // the size check.
            val order = familyOrder.intValue
            wordReviewEngine(
                part = currentWord,
                state = artistsId,
                onAction = onAction,
                handleActionClicks = true,
                value = if (order >= 0 && order < sharedIndices.size) sharedIndices[order] else -1,
                onSpeakWord = speaker,
            )
        }
        // The key is shown as study content even when there is no current word, so this row always
        // renders.
        val paragraph = key
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            StudyContentLambda(paragraph, 15, theme)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Button labels are looked up through the speaker function using these fixed keys.
            val messageRes = speaker("上一个")
            // remember is keyed only on actions, so the step action keeps the state objects it
            // first received. The final 0 and 1 are what tell the previous and next actions apart.
            val onPrevious = remember(actions) {
                WordStepAction(actions, familyOrder, partState, showLastOrder, 0)
            }
            SourceWordsButton(
                onClick = onPrevious,
                modifier = Modifier.weight(1f),
                text = messageRes,
            )
            // The counter is 1-based. For example, order 0 in a five-word family shows "1 / 5".
            Text(
                text = "${familyOrder.intValue + 1} / ${family.words.size}",
                color = themeColor("faint-ink"),
                fontSize = 16.sp,
                fontWeight = FontWeight.l,
                fontFamily = AppFonts.primary,
                lineHeight = 24.sp,
            )
            val me = speaker("下一个")
            val onNext = remember(actions) {
                WordStepAction(actions, familyOrder, partState, showLastOrder, 1)
            }
            SourceWordsButton(
                onClick = onNext,
                modifier = Modifier.weight(1f),
                text = me,
            )
        }
    }
}

/**
 * The open family's word card under the argument names WordTierItem passes (the card above takes
 * them by position); [compact] is the card's only layout.
 */
@Composable
fun WordCardContent(
    part: WordPart,
    controller: WordSessionModel,
    text: String,
    onPlay: LearningSurface?,
    family: WordFamily,
    textByCode: (String) -> String,
    onSelect: MutableIntState,
    style: K.M_2,
    onReset: MutableState<Any?>,
    onHint: MutableIntState,
    compact: Boolean = false,
) = @Suppress("UNCHECKED_CAST") WordCardContent(part.takeIf { it.pieces.isNotEmpty() }, controller, text, onPlay ?: LearningSurfaceNone.surface, family, textByCode, onSelect, style, onReset as MutableState<GeminiPart>, onHint)
