package app.grammar

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider
import app.composables.LearningSurface
import app.words.WordFeedback
import app.words.ui.SourceWordsButton
import app.h5ui.ViewportUtils
import app.h5ui.H5ThemeColors
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind
import learning.LearningSession
import learning.LearningMode
import learning.borderTopSource

/**
 * Reads the safe-drawing insets, converts them to dp and passes them with a fade animation to
 * WordBookFrame, which draws the whole book.
 */
@Composable
fun WordBookBorder(
    compact: Boolean,
    onDismiss: () -> Unit,
    color: ColorScheme,
    horizontalPadding: Dp,
    allowBleed: Boolean,
    callbacks: LearningSurface,
    description: String,
    strings: (String) -> String,
    bookMetrics: (Float, Float, Unit?) -> Unit,
    sharedElementScope: @Composable () -> Unit
) {
    val view = LocalView.current
    // Only present when the content is hosted in a dialog window.
    val window = (view.parent as? DialogWindowProvider)?.window
    // Keyed on window, view and compact, so the lambda is rebuilt only when one of them changes.
    // SideEffect still runs it after every successful recomposition, and window is null outside a
    // dialog.
    val offender = remember(window, view, compact) {
        { dispatchWindowAction(window, view, compact) }
    }
    SideEffect(offender)
    val fade = remember { Animatable(0f) }
    // Keyed on Unit, so the fade from 0 to 1 plays once when this enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        fade.animateTo(1f)
    }
    val builder = LocalDensity.current
    val unit = WindowInsets.safeDrawing

    // Insets come in pixels and are turned into dp with the current density. For example, 66px at
    // density 2.75 gives 24dp.
    val topInset = with(builder) { unit.getTop(builder).toDp() }
    val bottomInset = with(builder) { unit.getBottom(builder).toDp() }
    // Left and right are read with LayoutDirection.Ltr forced, so they stay physical sides even in
    // a right-to-left layout.
    val leftInset = with(builder) { unit.getLeft(builder, LayoutDirection.Ltr).toDp() }
    val rightInset = with(builder) { unit.getRight(builder, LayoutDirection.Ltr).toDp() }

    Box(modifier = Modifier.fillMaxSize()) {
        WordBookFrame(
            compact,
            onDismiss,
            topInset,
            bottomInset,
            builder,
            leftInset,
            rightInset,
            fade,
            color,
            horizontalPadding,
            allowBleed,
            callbacks,
            description,
            strings,
            sharedElementScope,
            bookMetrics
        )
    }
}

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
    // Report, error and loading phases draw no bottom bar. Returning here also skips reading
    // feedback.
    if (phase == LearningMode.REPORT || phase == LearningMode.ERROR || phase == LearningMode.LOADING) return
    val feedback = state.feedback
    // With feedback, the bar is tinted by pass or fail. Before an answer it uses the plain surface
    // color.
    val acceptedToken = if (feedback != null) {
        H5ThemeColors.tokenColor(if (feedback.pass) "ok-soft" else "bad-soft")
    } else {
        color.surface
    }
    // The top border is 2dp in both cases. Only its color changes, to transparent once the
    // feedback tint takes over.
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
        // Weight 1 gives this box all the width left after the 8dp spacing and the optional
        // settings button.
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
                when {
                    // The feedback view needs both feedback and a word. If feedback exists but
                    // result is null, the phase-based content below is shown instead.
                    feedback != null && result != null -> {
                        // The feedback stays locked while the "word" action is busy.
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
                        // The continue button is accented only after a failed answer.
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
                        // The weights 1 and 2 give the start button two thirds of the row and the
                        // skip button one third.
                        LearningMode.INTRO -> Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            SourceWordsButton(
                                label = strings("直接练习"),
                                onClick = {
                                    callbacks.performClick()
                                    state.skipIntro()
                                },
                                modifier = Modifier.weight(1f),
                                icon = null
                            )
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
                            // Learn items get a button to move into practice. Every other kind
                            // gets a hint, chosen for spelling, for the two listening kinds, or a
                            // generic one.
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
        // The settings button only shows in portrait. It is a 44dp icon-only button aligned to the
        // bottom of the row.
        if (!ViewportUtils.isLandscapeViewport()) {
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
