/*
 * Draws the word practice's bottom bar for the current phase of a LearningSession, reading the
 * session's feedback, kind and busy state at composition. An answered step that has a result shows
 * the verdict row and a continue button. Without that pair, the intro phase offers skip or start,
 * a LEARN step offers to begin practice, and every other kind shows a hint picked by kind. Each
 * button runs callbacks.performClick() before its session call, and in portrait a settings icon
 * button calls onDismiss. WordFeedback repackages app.words.WordFeedback's title and pass into a
 * WordFeedbackState for wordFeedbackContent.
 */
package app.grammar

// Moved here from WordPracticeContent.kt, unchanged: the word practice's bottom bar, so that it is
// built while the rest of that file (the word book frame) waits on its job.

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.LearningSurface
import app.words.LearningMode
import app.words.LearningSession
import app.words.performClick
import app.words.borderTopSource
import app.words.ui.SourceWordsButton
import app.words.ui.WordColors as H5ThemeColors
import app.words.ui.WordViewport as ViewportUtils
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind

// ─── Phase content ──────────────────────────────────────────────────────────

@Composable
fun WordPhaseContent(
    phase: LearningMode,
    state: LearningSession,
    color: ColorScheme,
    compact: Boolean,
    horizontalPadding: Dp,
    strings: (String) -> String,
    callbacks: LearningSurface,
    onDismiss: () -> Unit,
    result: MemoryWord?,
    goodWords: Boolean
) {
    // REPORT, ERROR and LOADING return before any layout, so no bar is drawn at all in those
    // phases.
    if (phase == LearningMode.REPORT || phase == LearningMode.ERROR || phase == LearningMode.LOADING) return
    val feedback = state.feedback
    // The row tint follows the verdict: a pass picks the "ok-soft" token, a fail "bad-soft", and
    // no feedback yet the plain surface colour.
    val acceptedToken = if (feedback != null) {
        H5ThemeColors.tokenColor(if (feedback.pass) "ok-soft" else "bad-soft")
    } else {
        color.surface
    }
    // The 2dp top border is drawn in outlineVariant only while there is no feedback and becomes
    // transparent once a verdict tints the row; vertical padding is 10/12dp in compact mode and
    // 12/14dp otherwise.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(acceptedToken)
            .borderTopSource(2.dp, if (feedback == null) color.outlineVariant else Color.Transparent)
            .padding(
                start = horizontalPadding,
                top = if (compact) 10.dp else 12.dp,
                end = horizontalPadding,
                bottom = if (compact) 12.dp else 14.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight of 1f gives this box all the row width left beside the settings button, and
        // its content is centred within it.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // Width is capped at 560dp only in compact mode.
            Column(
                modifier = Modifier
                    .widthIn(max = if (compact) 560.dp else Dp.Infinity)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Both feedback and result must be non-null for the verdict branch; feedback with
                // a null result falls through to the phase branches below and shows their buttons
                // or hint instead.
                when {
                    feedback != null && result != null -> {
                        // The feedback row is locked while the session reports the "word" action
                        // as busy, and it is given the current part from currentPart().
                        val goodWordsLock = state.isActionBusy("word")
                        val moreWordsLock = state.currentPart()
                        WordFeedback(
                            word = result,
                            feedback = feedback,
                            showPinyin = goodWords,
                            locked = goodWordsLock,
                            onSpeak = { state.speakWord() },
                            strings = strings,
                            part = moreWordsLock
                        )
                        // The continue button is accented only after a failed answer, because
                        // accent is !feedback.pass, and it moves the session on with next().
                        SourceWordsButton(
                            label = strings("继续"),
                            onClick = {
                                callbacks.performClick()
                                state.next()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            accent = !feedback.pass
                        )
                    }
                    else -> when (phase) {
                        // The two intro buttons are weighted 1:2, so the start button takes two
                        // thirds of the row's width.
                        LearningMode.INTRO -> Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // The skip button passes icon = null explicitly, while the start
                            // button keeps SourceWordsButton's default icon.
                            SourceWordsButton(
                                label = strings("直接练习"),
                                onClick = {
                                    callbacks.performClick()
                                    state.skipIntro()
                                },
                                modifier = Modifier.weight(1f),
                                icon = null
                            )
                            // The start button calls startLearning(), whereas the skip button
                            // calls skipIntro().
                            SourceWordsButton(
                                label = strings("开始学习"),
                                onClick = {
                                    callbacks.performClick()
                                    state.startLearning()
                                },
                                modifier = Modifier.weight(2f)
                            )
                        }

                        else -> when {
                            // Only LEARN steps get a button here. Other kinds get a centred hint:
                            // SPELL explains filling and removing letters, LISTEN_WORD and
                            // LISTEN_PICTURE point to the replay control, and any other kind asks
                            // for an answer. Each hint key is passed through strings before it is
                            // shown.
                            state.currentKind == WordKind.LEARN -> SourceWordsButton(
                                label = strings("记住了，练一练"),
                                onClick = {
                                    callbacks.performClick()
                                    state.startPractice()
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                            else -> Text(
                                text = strings(
                                    if (state.currentKind == WordKind.SPELL) {
                                        "点字母填进空格，点空格里的字母可以退回"
                                    } else if (state.currentKind in listOf(
                                            WordKind.LISTEN_WORD,
                                            WordKind.LISTEN_PICTURE
                                        )
                                    ) {
                                        "没听清可以点右上角的 ▶ 再听"
                                    } else {
                                        "点一个答案"
                                    }
                                ),
                                modifier = Modifier.fillMaxWidth(),
                                color = color.onSurfaceVariant,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center,
                                lineHeight = 24.sp
                            )
                        }
                    }
                }
            }
        }
        // The settings button is shown only when the viewport is not landscape.
        if (!ViewportUtils.isLandscapeViewport()) {
            // A 44dp square, icon-only button (showLabel = false) aligned to the row's bottom
            // edge; a tap runs performClick and then onDismiss.
            SourceWordsButton(
                label = strings("学习设置"),
                onClick = {
                    callbacks.performClick()
                    onDismiss()
                },
                modifier = Modifier.size(44.dp).align(Alignment.Bottom),
                icon = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
                showLabel = false
            )
        }
    }
}

/** The feedback row of an answered step: the verdict, the word and its meaning, and its play button. */
@Composable
fun WordFeedback(
    word: MemoryWord,
    feedback: app.words.WordFeedback,
    showPinyin: Boolean,
    locked: Boolean,
    onSpeak: () -> Unit,
    strings: (String) -> String,
    part: com.dalrenex.talk.core.words.WordPart?,
) = app.words.ui.wordFeedbackContent(word, app.words.ui.WordFeedbackState(feedback.title, feedback.pass), showPinyin, locked, onSpeak, strings, part)
