@file:JvmMultifileClass
@file:JvmName("WordCardsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.words.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.grammar.AdventureChoiceSheet
import app.h5ui.PlayPauseButton
import app.h5ui.tokenColor
import app.reader.SourceImage
import app.screens.PaperSerif
import com.dalrenex.talk.core.reader.ReaderReport
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.reader.ReaderCue
import app.lesson.AppUi
import app.lesson.CaptureState
import app.lesson.TextStyles
import app.ui.SpeakerButton
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextMotion
import app.common.SpeakButton
import app.ui.screen.rememberScreenInfo
import app.ui.theme.EnglishFontFamily
import app.words.ClozeBlankContent
import app.words.WordFeedbackState
import app.words.WordGrid
import app.words.WordRowsList
import app.words.WordsHeadPart
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.wordKey
import com.dalrenex.talk.core.words.wordPattern
import android.animation.ValueAnimator
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import app.ui.controls.SettingsSection
import app.ui.fonts.WordFontFamily
import app.ui.theme.styledText
import app.ui.theme.themeColor
import app.ixnevia.PartState
import kotlin.math.roundToInt
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import app.words.controls.ListenButton
import app.words.shared.DisplayFontFamily
import app.words.theme.annotatedLabel
import app.words.theme.tokenColor
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordRelation
import com.dalrenex.talk.core.words.questionCopy
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridSlotCache
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import app.composables.LocalScreenState
import app.fonts.AppFontFamily
import app.style.styledText
import app.style.themeColor
import java.util.ArrayList
import java.util.regex.Matcher
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.Divider
import androidx.compose.runtime.mutableStateOf
import app.composables.renderSlots
import app.h5ui.H5ThemeColors
import app.h5ui.rememberViewportMetrics
import app.lesson.ComposeScreenContent
import app.lesson.appFontFamily
import app.slots.NamedSlot
import com.dalrenex.talk.core.ReaderPhase
import com.dalrenex.talk.core.reader.ReaderCueInput
import com.dalrenex.talk.core.reader.ReaderPresentation
import com.dalrenex.talk.core.ui.H5ProgressKind
import java.net.URI
import sharing.BoxLayoutHelper
import app.lesson.HoldButton
import app.lesson.RecordingPhase
import app.ui.LocalColorScheme
import androidx.compose.ui.graphics.RectangleShape
import app.words.ui.TalkComposables.SvgIcon
import app.words.ui.TalkComposables.reviewButton
import app.h5ui.ViewportUtils
import androidx.compose.runtime.currentComposer
import N.*
import K.*
import M0.*

@Composable
private fun OriginalAudioToggle(
    enabled: Boolean,
    onToggle: () -> Unit,
    s: (String) -> String
) {
    PlayPauseButton(
        contentDescription = s("播放本页原声"),
        isPlaying = enabled,
        onClick = onToggle,
        trailingLabel = s("听原声"),
        pauseContentDescription = s("暂停播放")
    )
}

@Composable
private fun softPurpleColor(): Color = tokenColor("purple-soft")

@Composable
private fun BookPlaceholder(title: String, subtitle: String, modifier: Modifier) {
    val paper = MaterialTheme.colorScheme
    // The 6.dp end and bottom padding leaves room for the page layers, whose offsets of up to 6.dp
    // would otherwise spill past this box's measured size.
    Box(
        modifier.testTag("reader-book-picture").padding(end = 6.dp, bottom = 6.dp)
    ) {
        // Two page layers peeking out behind the cover.
        Box(
            Modifier
                .matchParentSize()
                .offset(x = 6.dp, y = 6.dp)
                .background(paper.p, RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
                .border(1.dp, paper.B, RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
        )
        // Children draw in order, so the 6.dp layer sits deepest and this 3.dp layer sits between
        // it and the cover.
        Box(
            Modifier
                .matchParentSize()
                .offset(x = 3.dp, y = 3.dp)
                .background(paper.p, RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
                .border(1.dp, paper.B, RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
        )
        // Clipping before the background keeps both the fill and the image inside the rounded
        // shape. The 7.dp start padding leaves a strip of the fill showing along the left edge.
        Box(
            Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
                .background(Color(0xFFA0703F))
                .padding(start = 7.dp)
        ) {
            SourceImage(
                model = title,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = BiasAlignment(0f, -0.3f),
                contentScale = ContentScale.Crop
            )
            // Declared after the image, so this 44.dp gradient band draws on top of its upper
            // edge.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0x73281905),
                                Color(0x38281905),
                                Color(0x8CFFFAEB),
                                Color.f
                            )
                        )
                    )
            )
            Text(
                text = subtitle,
                modifier = Modifier
                    .padding(10.dp)
                    .background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(99.dp))
                    .padding(horizontal = 9.dp, vertical = 2.dp),
                color = Color(0xFF3C3C3C),
                fontSize = 14.sp,
                fontWeight = FontWeight.m,
                fontFamily = PaperSerif
            )
        }
    }
}

@Composable
fun ReportSheet(
    report: ReaderReport,
    onClose: () -> Unit,
    onAgain: () -> Unit,
    onBack: () -> Unit,
    onReviewMistakes: ((String) -> Unit)?
) {
    val paper = MaterialTheme.colorScheme
    AdventureChoiceSheet(onClose, null, onReviewMistakes) {
        val scrollState = rememberScrollState()
        // Keyed on the session and its mistake count, so the body jumps back to the top when a new
        // report arrives or the count changes. Recomposing with the same keys keeps the reader's
        // scroll position.
        LaunchedEffect(report.sessionId, report.mistakeCount) {
            scrollState.scrollTo(0)
        }
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .testTag("report-choice-sheet-body"),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                CalloutLabel("这次可以这样说：", paper)
                InfoLine("·", report.useNow, paper)
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                CalloutLabel("小笔记本：", paper)
                notebookLinesFor(report).forEach { line -> InfoLine("·", line, paper) }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // At most two suggestions are shown, each taking an equal share of the row. An
                // empty list leaves the row empty. When onReviewMistakes is null, tapping a pill
                // does nothing.
                report.suggestions.take(2).forEach { suggestion ->
                    SuggestionChoicePill(
                        suggestion = suggestion,
                        onClick = { onReviewMistakes?.invoke(suggestion.award.name) },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Button(
                    onClick = onAgain,
                    modifier = Modifier.weight(1f).height(54.dp),
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF7570DC),
                        contentColor = Color.White
                    )
                ) {
                    // The label depends on whether this report counted any mistakes.
                    Text(if (report.mistakeCount > 0) "再试一次" else "再读一遍", fontWeight = FontWeight.Black)
                }
                OutlinedButton(
                    onClick = onBack,
                    modifier = Modifier.weight(1f).height(54.dp),
                    shape = RoundedCornerShape(18.dp),
                    border = BorderStroke(1.5.dp, Color(0xFFE7C9A9)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.White.copy(alpha = 0.88f)
                    )
                ) {
                    Text("返回冒险书", fontWeight = FontWeight.Black)
                }
            }
        }
    }
}

@Composable
fun ReaderPage(
    ui: AppUi,
    cue: ReaderCue,
    onPlay: (Int, Int) -> Unit,
    onCue: (String) -> String,
    modifier: Modifier,
    onSentence: (String) -> String,
    label: String,
) {
    // The reader must be non-null here. Measured heights are dropped when reader.id changes, so
    // another reader's card sizes are never reused.
    val reader = ui.reader!!; val colors = MaterialTheme.colorScheme; val outfit = rememberScrollState(); val scores = remember(reader.id) { mutableStateMapOf<String, Int>() }
    val density = LocalDensity.current; val spacing = with(density) { 12.dp.roundToPx() }
    // These are the scroll targets for earlier pages, in render order: each page's prompt card,
    // then one key per attempt on that page. On page 3, with two attempts on page 1 and none on
    // page 2, the keys are prompt:1, result:1:1, result:1:2, prompt:2.
    val keys = buildList {
        for (page in 1 until reader.page) {
            add("prompt:$page")
            reader.attempts.filter { it.page == page }.forEach { add("result:$page:${it.number}") }
        }
    }
    // Once the current page has been attempted and nothing is being captured, scroll to the end;
    // otherwise scroll past the measured blocks of the earlier pages.
    val needs = reader.attempts.any { it.page == reader.page } && ui.capture == CaptureState.IDLE
    // Each key adds its recorded height, or 0 if none is recorded yet, plus the 12dp gap. At
    // density 3, two 300px cards give 300+36+300+36 = 672. The sum is capped at maxValue.
    val bookH = if (needs) outfit.maxValue else minOf(keys.sumOf { (scores[it] ?: 0) + spacing }, outfit.maxValue)
    // bookH is a key so the scroll runs again as onSizeChanged fills in heights.
    LaunchedEffect(reader.page, reader.attempts.size, ui.capture, bookH) { outfit.animateScrollTo(bookH) }
    Column(modifier.verticalScroll(outfit).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Pages are 1-based, and only pages up to the current one are shown.
        for (page in 1..reader.page) {
            val cur = page == reader.page
            val top = reader.lesson.pages[page - 1]
            val parts = top.sentences
            val result = reader.results[page]
            val latest = result?.latest
            Column(
                Modifier.fillMaxWidth()
                    // Remember the card height so later renders can scroll past this page.
                    .onSizeChanged { scores["prompt:$page"] = it.height }
                    .border(2.dp, if (cur) colors.secondary else colors.outlineVariant, RoundedCornerShape(16.dp))
                    .background(colors.surface, RoundedCornerShape(16.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    SvgIcon(
                        "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\"><rect x=\"9\" y=\"2\" width=\"6\" height=\"12\" rx=\"3\"/><path d=\"M5 10a7 7 0 0 0 14 0M12 17v5\"/></svg>",
                        colors.onSecondaryContainer,
                        Modifier.size(18.dp),
                    )
                    Text(onSentence(if (parts.size > 1) "请读这一页" else "请读这一句"), Modifier.weight(1f), color = colors.onSecondaryContainer, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(onSentence("第 $page / ${reader.lesson.pages.size} 页"), color = colors.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
                // Index of the first word of each sentence within the page's marks.
                var wordOffset = 0
                // A page's marks form one flat list across all its sentences, so each sentence
                // skips the words of the sentences before it. With sentences of 3 and 4 words, the
                // second starts at mark 3.
                parts.forEachIndexed { index, p ->
                    val words = Regex("\\s+").split(p.en.trim())
                    val nextOffset = wordOffset + words.size
                    Column {
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Box(Modifier.weight(1f)) {
                                MarkedSentence(p.en, (latest?.marks ?: emptyList()).drop(wordOffset), 22, 30.8.sp, 5, onCue, Modifier.testTag("reader-prompt-$page-$index"))
                            }
                            // This sentence shows as playing only when both the label and the
                            // playback page and sentence point at it.
                            val playing = label == "prompt:$page:$index" && ui.isPlaying && ui.playingPage == page && ui.playingSentence == index
                            SpeakerButton(playing, onSentence("播放这一句原声")) { onPlay(index, page) }
                        }
                        if (ui.showTranslation && p.zh.isNotEmpty()) {
                            Text(p.zh, Modifier.padding(top = 6.dp), color = colors.onSurfaceVariant, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, lineHeight = 27.sp)
                        }
                    }
                    wordOffset = nextOffset
                }
                // The current page shows the live cue; earlier pages show their last result.
                Text(onSentence(if (cur) cue.cue else if (latest != null && latest.pass) "读对了！" else "跟读记录"), color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            // Attempt bubbles follow their page's card, in the same order as the result keys
            // above.
            for (attempt in reader.attempts.filter { it.page == page }) {
                Column(
                    Modifier.align(Alignment.End).widthIn(max = 420.dp)
                        .border(2.dp, colors.outlineVariant, RoundedCornerShape(16.dp, 16.dp, 5.dp, 16.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(onSentence("第 $page 页 · 第 ${attempt.number} 次跟读"), Modifier.weight(1f), color = colors.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Stars(Reading.stars(attempt.result.score))
                        Text(attempt.result.score.toString(), color = colors.onSurfaceVariant, fontSize = 14.sp, fontFamily = TextStyles.scoreFont)
                    }
                    Text(onSentence(if (attempt.result.pass) "读对了！" else "${attempt.result.reason}，再试一次"), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

@Composable
fun sentenceClozeContent(w: MemoryWord, showAnswer: Boolean, showZh: Boolean) {
    val colors = MaterialTheme.colorScheme
    val blankColor = clozeColor()
    val sentence = w.example?.en ?: ""
    // Only the first occurrence of the word is blanked. A sentence without a match, including the
    // empty one used when there is no example, is shown whole.
    val match = wordPattern(w.en).find(sentence)
    val clozeStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EnglishFontFamily,
        lineHeight = 31.sp,
        textMotion = TextMotion.Animated,
    )
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    // The blank is as wide as the answer once it is shown, otherwise a fixed width.
    val answerWidth = if (showAnswer && match != null) {
        // Measured with the same style as the sentence text so the revealed answer fits its slot.
        // For example, an answer 60dp wide gives a 64dp blank and a 72dp placeholder.
        with(density) { textMeasurer.measure(match.value, clozeStyle, maxLines = 1).size.width.toDp() }
    } else {
        72.dp
    }
    // While hidden, the blank is 72dp and its placeholder is 80dp wide, whatever the answer's
    // length.
    val blankWidth = if (showAnswer) answerWidth + 4.dp else 72.dp

    // Without a match no placeholder is referenced, so no inline content is needed.
    val inlineContent: Map<String, InlineTextContent> = if (match == null) {
        emptyMap()
    } else {
        // Placeholder takes sp, so dp sizes are converted through the current density to keep the
        // blank the same on-screen size at any font scale.
        val placeholder = with(density) {
            Placeholder(
                width = (blankWidth + 8.dp).toSp(),
                height = (if (showAnswer) 39.dp else 3.dp).toSp(),
                placeholderVerticalAlign = if (showAnswer) PlaceholderVerticalAlign.Top else PlaceholderVerticalAlign.AboveBaseline,
            )
        }
        mapOf(
            "source-cloze" to InlineTextContent(placeholder) {
                ClozeBlankContent(colors, showAnswer, match, blankColor, clozeStyle)
            },
        )
    }

    val annotated = buildAnnotatedString {
        if (match == null) {
            append(sentence)
        } else {
            append(sentence.substring(0, match.range.first))
            // The zero-width space keeps the alternate text non-empty, which appendInlineContent
            // requires, while adding nothing visible when the answer is hidden.
            appendInlineContent("source-cloze", if (showAnswer) match.value else "\u200b")
            // range.last is inclusive, so the text after the match starts one index later.
            append(sentence.substring(match.range.last + 1))
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            annotated,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = EnglishFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 31.sp,
            inlineContent = inlineContent,
        )
        if (showZh) {
            val zh = w.example?.zh
            // A missing or blank translation shows nothing rather than an empty line.
            if (zh != null && !zh.isBlank()) {
                Text(
                    w.example!!.zh,
                    color = colors.onSurfaceVariant,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 25.sp,
                )
            }
        }
    }
}

@Composable
fun wordFeedbackContent(
    w: MemoryWord,
    feedback: WordFeedbackState,
    showZh: Boolean,
    playing: Boolean,
    play: () -> Unit,
    translate: (String) -> String,
    part: WordPart?,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            translate(feedback.message),
            color = if (feedback.correct) correctColor() else wrongColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp,
        )
        Column(
            modifier = Modifier.weight(1f).testTag("words-feedback-answer"),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                w.en,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = EnglishFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 36.sp,
            )
            if (showZh && !w.zh.isBlank()) {
                Text(
                    w.zh,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 27.sp,
                )
            }
            if (part != null) {
                showPart(part)
            }
        }
        SpeakButton(playing, translate("听发音"), onClick = play)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun wordPartPiecesContent(
    en: String,
    play: () -> Unit,
    playing: Boolean,
    part: WordPart? = null,
    fontSize: Int = 38,
    label: String?,
    centered: Boolean = true,
) {
    val colors = MaterialTheme.colorScheme
    // Pieces are only shown when they spell out the same word.
    val pieces = if (part != null && wordKey(en) == part.pieces.joinToString("") { it.letters }) {
        var start = 0
        part.pieces.map { piece ->
            val end = (piece.letters.length + start).coerceAtMost(en.length)
            val letters = en.substring(start, end)
            start = end
            WordsHeadPart(letters, piece.kind)
        }
    } else {
        emptyList()
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp, if (centered) Alignment.CenterHorizontally else Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no usable pieces, the word is shown as one block of text.
        if (pieces.isEmpty()) {
            Text(
                en,
                modifier = Modifier.weight(1f, fill = false),
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = EnglishFontFamily,
                textAlign = if (centered) TextAlign.Center else TextAlign.Start,
                lineHeight = (fontSize * 1.1).sp,
            )
        } else {
            FlowRow(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
            ) {
                WordRowsList(pieces, fontSize, colors)
            }
        }
        SpeakButton(playing, label, onClick = play)
    }
}

@Composable
fun wordGroupingSummary(
    words: List<MemoryWord>,
    wrapped: Boolean,
    playing: (MemoryWord) -> Boolean,
    play: (MemoryWord) -> Unit,
    onEdit: ((Int, Int) -> Unit)?,
    translate: (String) -> String,
) {
    val colors = MaterialTheme.colorScheme
    val screen = rememberScreenInfo()
    val compact = screen.isCompact
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(
                translate("这一组有 " + words.size + " 个单词"),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 30.sp,
            )
            Text(
                translate("点一下单词，可以听读音"),
                color = colors.onSurfaceVariant,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
        }
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            WordGrid(compact, words, playing, colors, play, screen, onEdit, wrapped)
        }
    }
}

/**
 * Draws one word part card: a header with the part's kind (unless compact),
 * its pieces in a row, each with its letters and meaning, and the
 * explanation below.
 */
@Composable
fun WordPartCard(
    part: WordPart,
    state: PartState,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    selectedIndex: Int = -1,
    label: (String) -> String
) {
    val colors = MaterialTheme.colorScheme
    val revealed = state.revealed

    val visible = state.active

    // One slot per letter plus one per piece. For example, pieces "un", "break" and "able" give 11
    // + 3 = 14, so the letters are 25sp, or 32sp when compact.
    val total = part.pieces.sumOf { it.letters.length } + part.pieces.size
    // Compact cards have no header or padding, so they can use larger letters at each length.
    val letterSize = when {
        compact && total >= 15 -> 26
        compact && total >= 12 -> 32
        compact -> 40
        total >= 15 -> 21
        total >= 12 -> 25
        else -> 30
    }

    // Whether the system currently lets animators run.
    val animatorsEnabled = ValueAnimator.areAnimatorsEnabled()
    // Keyed on the part so a new word starts at full scale rather than carrying over a partly run
    // animation.
    val splitScale = remember(part) { Animatable(1f) }
    // Eases the pieces row in again when the split is revealed.
    LaunchedEffect(part, revealed, animatorsEnabled) {
        if (state.revealed && animatorsEnabled) {
            // Snapping down first makes every reveal give a visible pop, even if the last
            // animation already ended at 1.
            splitScale.snapTo(0.96f)
            splitScale.animateTo(1f, tween(300))
        } else {
            splitScale.snapTo(1f)
        }
    }
    val explanationAlpha by animateFloatAsState(if (visible) {
        1f
    } else {
        0f
    }, tween(300), label = "word explanation")

    val textFamily = FontFamily.Serif

    val cardTopPad = if (compact) {
        4.dp
    } else {
        10.dp
    }

    // The whole card replays on tap, with no ripple.
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(if (compact) {
            Color.Transparent
        } else {
            colors.surfaceContainerHigh
        }, RoundedCornerShape(14.dp))
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onPlay)
        .padding(start = if (compact) {
            0.dp
        } else {
            12.dp
        },
            top = cardTopPad,
            end = if (compact) {
                0.dp
            } else {
                12.dp
            },
            bottom = if (compact) {
                0.dp
            } else {
                12.dp
            }),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        if (!compact) {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier
                    .width(4.dp)
                    .height(15.dp)
                    .background(Color(0xFFA560D6), RoundedCornerShape(2.dp)))
                Text(text = styledText(label("拆一拆"), FontWeight.SemiBold, textFamily),
                    color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    lineHeight = 24.sp)
                Text(text = styledText(label(part.kind), FontWeight.SemiBold, textFamily),
                    modifier = Modifier
                        .background(purpleSoftColor(), RoundedCornerShape(999.dp))
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    color = purpleInk(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp)
                Spacer(modifier = Modifier.weight(1f))
                SettingsSection(
                    label("再拆一遍"),
                    state.playing,
                    Modifier.height(30.dp),
                    onPlay,
                )
            }
        }
        Row(horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(top = 2.dp)
                .graphicsLayer {
                    scaleX = splitScale.value
                    scaleY = splitScale.value
                }) {
            part.pieces.forEachIndexed { i, piece ->
                val splitRevealed = state.split
                // Gaps go only between pieces, so n pieces get n - 1 gap boxes.
                if (i > 0) {
                    // The gap is 0 until revealed, 4dp once revealed and 22dp once split. The "+"
                    // lives inside the gap, so it has room only when split.
                    val gap = when {
                        splitRevealed -> 22.dp
                        revealed -> 4.dp
                        else -> 0.dp
                    }
                    val gapWidth by animateDpAsState(gap,
                        tween(400, easing = CubicBezierEasing(0.3f, 1.4f, 0.5f, 1f)), label = "word split gap")

                    Box(modifier = Modifier.width(gapWidth)) {
                        val plusAlpha by animateFloatAsState(if (splitRevealed) {
                            1f
                        } else {
                            0f
                        }, tween(300), label = "word plus")
                        Text(text = "+", modifier = Modifier.alpha(plusAlpha), color = colors.onSurfaceVariant,
                            fontSize = 22.sp, fontFamily = WordFontFamily, lineHeight = 40.sp)
                    }
                }

                // If the whole part is revealed, every piece is shown. Otherwise pieces 0 through
                // revealedCount are shown, so a revealedCount of 1 shows the first two.
                val shown = revealed || i <= state.revealedCount

                // Another piece is selected, so this one is drawn muted.
                val isSel = selectedIndex >= 0 && selectedIndex != i
                // Unknown kinds fall back to the blue colours, both here and for the soft
                // background.
                val pieceColor = when (piece.kind) {
                    "s" -> {
                        okInkColor()
                    }
                    "p" -> {
                        softPurpleColor()
                    }
                    "r" -> {
                        purpleInk()
                    }
                    else -> {
                        blueDarkColor()
                    }
                }
                val softColor = when (piece.kind) {
                    "s" -> {
                        themeColor("ok-soft")
                    }
                    "p" -> {
                        themeColor("fix-soft")
                    }
                    "r" -> {
                        purpleSoftColor()
                    }
                    else -> {
                        colors.secondaryContainer
                    }
                }
                // Padding stays at 0 until the part is revealed or split, so unrevealed letters
                // sit flush and read as one word.
                val piecePadding by animateDpAsState(if (!splitRevealed && !revealed) {
                    0.dp
                } else {
                    5.dp
                }, tween(400), label = "word piece padding")
                // Pieces not yet shown keep their letters but lose their
                // background, and their meaning fades out.
                val meaningAlpha by animateFloatAsState(if (shown) {
                    1f
                } else {
                    0f
                }, tween(300), label = "word piece meaning")
                val bg by animateColorAsState(if (shown) {
                    if (isSel) colors.surfaceContainerHigh else softColor
                } else {
                    Color.Transparent
                }, tween(350), label = "word piece color")
                val ink by animateColorAsState(if (shown && !isSel) {
                    pieceColor
                } else {
                    colors.onSurface
                }, tween(350), label = "word piece ink")
                val gloss by animateDpAsState(if (shown) {
                    0.dp
                } else {
                    (-4).dp
                }, tween(300), label = "word piece gloss")
                // The weight without fill lets pieces share a tight row without stretching short
                // pieces to equal widths.
                Column(modifier = Modifier.weight(1f, fill = false),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = piece.letters,
                        modifier = Modifier
                            .background(bg, RoundedCornerShape(10.dp))
                            .then(if (shown && selectedIndex == i) {
                                Modifier.border(2.5.dp, pieceColor, RoundedCornerShape(10.dp))
                            } else {
                                Modifier
                            })
                            .padding(horizontal = piecePadding, vertical = 1.dp)
                            .lineBox((letterSize * 1.2).sp),
                        color = ink, fontSize = letterSize.sp, fontWeight = FontWeight.Bold,
                        fontFamily = WordFontFamily, lineHeight = (letterSize * 1.2).sp)
                    Column(modifier = Modifier
                        .widthIn(max = 126.dp)
                        .padding(top = 4.dp)
                        .alpha(meaningAlpha)
                        .offset(y = gloss),
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // The part label appears only when it differs from the letters, ignoring
                        // hyphens. So "-able" over "able" is not repeated.
                        if (piece.part.replace("-", "") != piece.letters) Text(text = piece.part,
                            modifier = Modifier.lineBox(23.4.sp),
                            color = if (isSel) colors.onSurfaceVariant else pieceColor, fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold, fontFamily = WordFontFamily,
                            textAlign = TextAlign.Center, lineHeight = 23.4.sp)
                        Text(text = styledText(piece.zh, FontWeight.Medium, textFamily),
                            modifier = Modifier.lineBox(23.4.sp),
                            color = if (isSel) colors.onSurfaceVariant else pieceColor, fontSize = 18.sp,
                            fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, lineHeight = 23.4.sp)
                    }
                }
            }
        }
        Text(text = styledText(part.explanation, FontWeight.Medium, textFamily),
            modifier = Modifier
                .lineBox(30.sp)
                .alpha(explanationAlpha),
            fontSize = 20.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, lineHeight = 30.sp)
    }
}

/** Lays the content out exactly one line of [lineHeight] high, centred vertically. */
private fun Modifier.lineBox(lineHeight: TextUnit): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Rounding to whole pixels keeps every row with the same line height exactly the same height.
    val height = lineHeight.toPx().roundToInt()
    layout(placeable.width, height) {
        // Integer halving centres the content. If the content is taller than the line, the offset
        // goes negative and the content overflows evenly above and below: 40px of text in a 36px
        // line is placed at -2.
        placeable.place(0, (height - placeable.height) / 2)
    }
}

@Composable
fun SourceWordsButton(
    label: String,
    action: () -> Unit,
    modifier: Modifier,
    added: Boolean = true,
    enabled: Boolean = true,
    blocked: Boolean = false,
    icon: String? = null,
) {
    val colors = MaterialTheme.colorScheme
    // The same remembered source is handed to clickable below, so its pressed state drives the
    // offset and the shadow.
    val sourceInteraction = remember { MutableInteractionSource() }
    val sourcePressed by sourceInteraction.collectIsPressedAsState()
    // The face sinks onto the shadow layer while pressed.
    val sourceOffset by animateDpAsState(
        targetValue = if (sourcePressed) 4.dp else 0.dp,
        animationSpec = tween(durationMillis = 80),
        label = "source words button",
    )
    // Blocked takes precedence over added, both here and for the shadow colour.
    val container =
        when {
            blocked -> badColor()
            added -> colors.primary
            else -> colors.surface
        }
    val shadow =
        when {
            blocked -> badDarkColor()
            added -> tokenColor("green-strong")
            else -> colors.outlineVariant
        }
    // Icon buttons use a tighter corner radius than text buttons.
    val shape = RoundedCornerShape(if (icon == null) 16.dp else 12.dp)

    Box(
        modifier =
            modifier
                .height(50.dp)
                .semantics(mergeDescendants = true) {
                    // An icon-only button has no text child to merge, so the label becomes its
                    // spoken description. Text buttons get theirs from the merged Text.
                    if (icon != null) contentDescription = label
                    if (!enabled) disabled()
                }
                .clickable(
                    interactionSource = sourceInteraction,
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                    onClick = action,
                ),
        contentAlignment = Alignment.Center,
    ) {
        // While pressed, the shadow layer is dropped at once and the face animates down to the
        // same 4dp offset the shadow sat at, so the button looks pressed flat.
        if (!sourcePressed) {
            Box(
                Modifier
                    .matchParentSize()
                    .offset(y = 4.dp)
                    .background(shadow, shape),
            )
        }
        // Only the unadded face gets an outline, because its surface colour needs an edge.
        Box(
            Modifier
                .matchParentSize()
                .offset(y = sourceOffset)
                .background(container, shape)
                .then(if (!added) Modifier.outlineBorder(2.dp, colors.outlineVariant, shape) else Modifier),
        )
        // Content is white on the filled blocked or added face and uses ink colours on the plain
        // surface.
        if (icon != null) {
            WordIcon(
                icon,
                if (!added && !blocked) tokenColor("blue-ink") else Color.White,
                Modifier
                    .offset(y = sourceOffset)
                    .size(22.dp),
            )
        } else {
            // The same weight goes to annotatedLabel and to fontWeight, so the styled runs and the
            // plain text match.
            val weight = M0.t_2.l
            Text(
                text = annotatedLabel(label, weight, M0.j_2.d),
                modifier =
                    Modifier
                        .offset(y = sourceOffset)
                        .padding(horizontal = 8.dp),
                color = if (!added && !blocked) colors.secondary else Color.White,
                fontSize = 18.sp,
                fontWeight = weight,
                fontFamily = DisplayFontFamily,
                letterSpacing = 0.4.sp,
                textAlign = TextAlign.Center,
                lineHeight = 27.sp,
            )
        }
    }
}

@Composable
fun PlayWordQuestion(
    w: MemoryWord,
    kind: WordKind,
    played: Boolean,
    play: () -> Unit,
    translate: (String) -> String,
) {
    // Only listening and spelling questions get a replay button.
    val playable = kind in listOf(WordKind.LISTEN_WORD, WordKind.LISTEN_PICTURE, WordKind.SPELL)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = translate(questionCopy(kind, w).prompt),
            modifier = Modifier.weight(1f),
            fontSize = 20.sp,
            fontWeight = M0.t_2.m,
            lineHeight = 30.sp,
        )
        // The spelling question shows a different replay label from the listening kinds.
        if (playable) {
            ListenButton(
                played = played,
                label = translate(if (kind == WordKind.SPELL) "听发音" else "再听一遍"),
                onClick = play,
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordRelationList(
    rows: List<WordRelation>,
    compact: Boolean,
    playing: (String) -> Boolean,
    play: (String) -> Unit,
    translate: (String) -> String,
) {
    // An empty list draws nothing, not even the divider.
    if (rows.isEmpty()) return
    val colors = MaterialTheme.colorScheme
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .drawBehind {
                    // The padding before and after this draw places the divider 6dp below the
                    // content above and 16dp above the first relation.
                    drawLine(
                        color = colors.outlineVariant,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx(),
                    )
                }.padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        for (relation in rows) {
            Column {
                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Categorized relations and antonyms get their own marker colour.
                    val markerColor =
                        when {
                            // The category check comes first, so a categorized relation gets the
                            // ok colour even when its tag marks an antonym.
                            relation.category.isNotEmpty() -> okColor()
                            // This compares the raw tag, before translation, so it must match the
                            // untranslated string.
                            relation.tag == "反义词" -> badColor()
                            else -> colors.secondary
                        }
                    Box(
                        Modifier
                            .width(4.dp)
                            .height(15.dp)
                            .background(markerColor, RoundedCornerShape(2.dp)),
                    )
                    Text(
                        text = translate(relation.tag),
                        color = colors.onSurfaceVariant,
                        fontSize = 16.sp,
                        fontWeight = M0.t_2.l,
                        lineHeight = 24.sp,
                    )
                    // The category pill appears only for categorized rows, matching the ok marker
                    // colour.
                    if (relation.category.isNotEmpty()) {
                        // A 999dp radius keeps the pill fully rounded at any text height.
                        Text(
                            text = translate(relation.category),
                            modifier =
                                Modifier
                                    .background(tokenColor("ok-soft"), RoundedCornerShape(999.dp))
                                    .padding(horizontal = 10.dp, vertical = 2.dp),
                            color = okInkColor(),
                            fontSize = 14.sp,
                            fontWeight = M0.t_2.l,
                            lineHeight = 21.sp,
                        )
                    }
                }
                // Related words wrap onto new lines instead of overflowing the row.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    RelationWords(
                        relation = relation,
                        playing = playing,
                        colors = colors,
                        play = play,
                        compact = compact,
                    )
                }
            }
        }
    }
}

@Composable
fun BookSourceLine(
    w: MemoryWord,
    translate: (String) -> String,
) {
    // A blank book hides the whole line.
    if (w.book.isBlank()) return
    // For example, pageNo 12 appends " 第 12 页", and a null pageNo appends nothing.
    val page =
        w.pageNo?.let { " 第 $it 页" } ?: ""
    // The whole assembled string, book name and page included, is passed to translate as one key.
    Text(
        text = translate("出自《${w.book}》$page"),
        modifier = Modifier.testTag("words-source"),
        color = tokenColor("faint-ink"),
        fontSize = 14.sp,
        fontWeight = M0.t_2.k,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp,
    )
}

/** 标题区：插槽 + 星级 +「Level N」徽标 + 标题 + 副标题 + 附注 */
@Composable
fun ScreenHeader(
    title: String,
    subtitle: String,
    stage: Int? = null,
    index: Int? = null,
    badge: String = "",
    action: (@Composable () -> Unit)?,
) {
    // 报告页的 header 组件可经绑定覆写标题与副标题，未覆写时沿用参数
    val header = LocalScreenState.current
        ?.takeIf { it.id == "report" }?.getComponent("header")
    // resolveBinding falls back to the plain parameter when it returns null or there is no report
    // header.
    val bindings = mapOf("/screen/title" to title, "/screen/subtitle" to subtitle)
    val shownTitle = header?.resolveBinding("title", bindings) ?: title
    val shownSubtitle = header?.resolveBinding("subtitle", bindings) ?: subtitle

    Column(
        Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 插槽下方留 8dp 间距
        if (action != null) Box(Modifier.padding(bottom = 8.dp)) { action() }
        if (stage != null) starRating(stage, size = 40f, space = 6f)
        if (index != null) {
            // The bottom padding sits outside the background, so the gap under the badge stays
            // unfilled. The inner padding sizes the pill around the text.
            Text(
                "Level $index",
                Modifier.padding(bottom = 6.dp)
                    .background(
                        Brush.linearGradient(listOf(Color(0xFFA560D6), Color(0xFF6B5BD6))),
                        RoundedCornerShape(18.dp),
                    )
                    .padding(horizontal = 22.dp, vertical = 8.dp),
                color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily,
                textAlign = TextAlign.Center, lineHeight = 45.sp,
            )
        }
        Text(
            styledText(shownTitle, FontWeight.Bold, FontFamily.Monospace),
            Modifier.padding(top = 4.dp),
            color = themeColor("gold-dark"), fontSize = 22.sp, fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily, textAlign = TextAlign.Center, lineHeight = 33.sp,
        )
        if (shownSubtitle.isNotEmpty()) mutedLabel(shownSubtitle)
        if (badge.isNotEmpty()) mutedLabel(badge)
    }
}

/** 进度阶段标签 */
fun stageLabel(maxStage: Int): String = when {
    // The branches rely on this ascending order. Zero and negative stages also fall into the first
    // label.
    maxStage <= 3 -> "启蒙阶段 · Pre-A1"
    maxStage <= 8 -> "入门阶段 · A1（剑桥1/2级）"
    maxStage <= 11 -> "基础阶段 · A2（剑桥3级）"
    maxStage <= 14 -> "提高阶段 · A2（剑桥KET）"
    else -> "强化阶段 · A2+ / B1（剑桥KET，衔接PET）"
}

/** 横向等分的词条卡：每格上为标题、下为说明，第二格起带分隔线 */
@Composable
fun ItemList(items: List<Pair<String, String>>) {
    val colors = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(16.dp)
    // Clipping before the border keeps cell content inside the rounded corners. With an empty
    // list, only the bordered outline remains.
    Row(Modifier.fillMaxWidth().clip(shape).border(2.dp, colors.outlineVariant, shape)) {
        items.forEachIndexed { i, (term, description) ->
            val divider = if (i == 0) {
                Modifier
            } else {
                // The line sits at x=0, the left edge of the cell. Because it is applied before
                // the inner padding, it spans the full cell height.
                Modifier.drawBehind {
                    drawLine(colors.outlineVariant, Offset.Zero, Offset(0f, size.height), 2.dp.toPx())
                }
            }
            Column(
                Modifier.weight(1f, true).then(divider).padding(horizontal = 6.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    term, color = colors.secondary, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily, lineHeight = 39.sp,
                )
                Text(
                    styledText(description, FontWeight.Normal, FontFamily.Monospace),
                    color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp,
                )
            }
        }
    }
}

/** 总量扣除列间隙后均分到各列，余数依次补给靠前的列 */
fun splitEvenly(parts: Int, cols: Int, gapPct: Int): ArrayList<Int> {
    // Gaps are taken off the total first. For example, parts=100, cols=3 and gapPct=3 give w=94,
    // each=31 and extra=1, so the list is [32, 31, 31]. Those sum to 94, and adding the two gaps
    // restores 100.
    val w = parts - (cols - 1) * gapPct
    // cols must be at least 1, because dividing by zero throws here.
    val each = w / cols
    val extra = w % cols
    val list = ArrayList<Int>(cols)
    for (i in 0 until cols) list.add((if (i < extra) 1 else 0) + each)
    return list
}

/** 小节标题：22sp 粗体 */
@Composable
fun SectionTitle(text: String) {
    PlacementText(
        text, weight = FontWeight.Bold, fontSize = 22.sp, lineHeight = 27.5.sp,
    )
}

/** 从 [from] 起查找下一处匹配 */
fun Matcher.findFrom(from: Int, input: CharSequence): MatcherResult? =
    if (find(from)) MatcherResult(this, input) else null

/** 以可保存的 LocaleHolder 接管 LocalLocale，并交给 block */
@Composable
fun ProvideLocale(block: @Composable (LocaleHolder) -> Unit) {
    val locale = app.LocalLocale.current
    // The saved holder is keyed on locale, so a new locale discards it and builds a fresh one. On
    // restore, the saved state is paired with the current locale, not the saved one.
    val held = rememberSaveable(
        locale,
        saver = Saver(save = { it.save() }, restore = { LocaleHolder(locale, it) }),
    ) { LocaleHolder(locale) }
    CompositionLocalProvider(app.LocalLocale provides held) { block(held) }
}

/**
 * The bounds are checked in ascending order, so the first bound not below n wins. For example, n=6
 * gives the text for 8. An n above 16 matches no entry, and first throws NoSuchElementException.
 */
fun levelDescription(n: Int): String = listOf(
    3 to "熟悉字母和拼读，读简单的绘本",
    5 to "积累常用单词，读简单的小故事",
    8 to "会讲事情的经过，读有情节的故事",
    11 to "会用长句表达想法，读更长的故事",
    14 to "掌握常用语法，独立写作",
    16 to "能独立流畅交流、沟通",
).first { n <= it.first }.second

/** 可滚动的纵向网格：按 columns 划分列槽，条目由 content 声明 */
@Composable
fun LevelCard(
    columns: GridCells,
    modifier: Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) {
    // These keys are the inputs the slot calculation uses besides constraints. Changing any of
    // them rebuilds the cache.
    val slots = remember(columns, horizontalArrangement, contentPadding) {
        GridSlotCache { constraints ->
            calculateGridSlots(contentPadding, columns, horizontalArrangement, constraints)
        }
    }
    LazyGrid(
        modifier, state, slots, contentPadding, reverseLayout, flingBehavior, userScrollEnabled,
        verticalArrangement, horizontalArrangement, content,
    )
}

/** The `ok-ink` design token, resolved against the current theme. */
val okInkColor: Color @Composable get() = H5ThemeColors.tokenColor("ok-ink")

@Composable
fun ReaderContent(
    ui: AppUi,
    onSentence: (URI, String, ByteArray?) -> Unit,
    onPage: () -> Unit,
    onWord: (Int) -> Unit,
    onStart: () -> Unit,
    onEnd: () -> Unit,
    onSettings: () -> Unit,
    onAgain: () -> Unit,
    onReportBack: () -> Unit,
    soundMark: String?,
    onAnswer: ((String, String) -> Unit)?,
    onCueDone: ((ReaderCue?) -> Unit)?,
    bridge: BoxLayoutHelper?,
) {
    // Nothing is rendered while there is no reader, including the completion report.
    ui.reader?.let { r ->
        val colors = MaterialTheme.colorScheme
        // The capture state names the phase unless it is idle; then the reader's own phase does.
        val tap = ReaderPresentation.cue(
            ReaderCueInput(
                ui.capture.name.lowercase().takeIf { it != "idle" } ?: r.phase.name.lowercase(),
                r.page,
                r.lesson.pages.size,
                ui.micReady,
                detail = r.results[r.page]?.latest?.reason.orEmpty(),
            ),
        )
        // These viewport metrics drive both the header padding and the wide or stacked layout
        // below.
        val viewport = rememberViewportMetrics()
        // Once dismissed, the completion report stays hidden for this reader session.
        val reportDismissed = rememberSaveable(r.id) { mutableStateOf(false) }
        // The tag carries the lesson id and page, so each page change yields a distinct test tag.
        Column(
            modifier = Modifier.fillMaxSize().testTag("reader-current-task:${r.lesson.id}:${r.page}"),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(
                        top = if (viewport.isCompact) 1.dp else 4.dp,
                        bottom = if (viewport.isCompact) 3.dp else 10.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fraction is the page number over the page count. For example, page 3 of 12
                // fills 0.25, matching the "3/12" label beside it.
                H5ProgressBar(
                    r.page.toFloat() / r.lesson.pages.size,
                    Modifier.weight(1f).testTag("reader-learning-progress"),
                    H5ProgressKind.LEARNING,
                )
                Text(
                    "${r.page}/${r.lesson.pages.size}",
                    color = colors.onSurfaceVariant,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = appFontFamily,
                )
            }
            Divider(thickness = 2.dp, color = colors.outlineVariant)
            Box(modifier = Modifier.weight(1f)) {
                // Wide viewports split the width 58/42, with the cue on the left and the page
                // above the record controls on the right. Other viewports stack the content and
                // controls as named slots.
                if (viewport.isWide) {
                    Row(modifier = Modifier.fillMaxSize()) {
                        ReaderCueView(ui, tap, onSentence, onPage, onAnswer, modifier = Modifier.weight(0.58f).fillMaxHeight(), onCueDone = onCueDone, soundMark = soundMark, bridge = bridge)
                        Column(modifier = Modifier.weight(0.42f).fillMaxHeight().border(BorderStroke(1.dp, colors.outlineVariant))) {
                            ReaderPage(ui, tap, onSentence, onWord, Modifier.weight(1f).fillMaxWidth(), onCueDone, soundMark)
                            renderRecordCue(ui, tap, onStart, onEnd, onSettings, showTitle = false, onCueDone = onCueDone, showCompleteAfter = false)
                        }
                    }
                } else {
                    Column(modifier = Modifier.fillMaxSize()) {
                        renderSlots(
                            arrayOf(
                                NamedSlot("LearningContent") {
                                    ReaderCueView(ui, tap, onSentence, onPage, onAnswer, Modifier, onCueDone, soundMark, bridge)
                                },
                                NamedSlot("LearningControls") {
                                    ComposeScreenContent(ui, tap, onStart, onEnd, onSettings, onCueDone, viewport)
                                },
                            ),
                        )
                    }
                }
            }
        }
        // The report is drawn after the main column only in the COMPLETE phase. Dismissing it sets
        // a saved flag keyed by the reader id, so it stays hidden across recomposition and
        // saved-state restore, and a reader with a new id shows it again.
        if (r.phase == ReaderPhase.COMPLETE && !reportDismissed.value) {
            // Pages with a recorded result are counted as r.results.size, and the review flag only
            // reports whether a review exists.
            val report = ReaderPresentation.report(
                r.lesson.title,
                r.lesson.pages.size,
                r.results.size,
                r.passed,
                r.review != null,
            )
            reportSheet(report, { reportDismissed.value = true }, onAgain, onReportBack, onCueDone)
        }
    }
}

@Composable
fun RecordCue(
  ui: AppUi,
  cue: ReaderCue,
  onRecord: () -> Unit,
  onRetry: () -> Unit,
  onClose: () -> Unit,
  closeRecording: Boolean,
  label: (String) -> String,
  compact: Boolean = false,
  pageVisible: Boolean = true,
) {
  // Requires ui.reader to be set; a null reader throws here before anything is drawn.
  val reader = ui.reader!!
  val c = LocalColorScheme.current
  // Both PREPARING and RECORDING count as recording, so a tap during preparation already goes to
  // onRetry instead of starting a second recording.
  val recording = ui.capture in setOf<RecordingPhase>(RecordingPhase.PREPARING, RecordingPhase.RECORDING)
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .border(BorderStroke(1.dp, app.common.B), RectangleShape)
      .padding(horizontal = 16.dp, vertical = if (compact) 6.dp else 12.dp),
    verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 12.dp),
  ) {
    // When the page is hidden, only the button row remains.
    if (pageVisible) {
      Text(
        label(cue.cue),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 22.4.sp,
        color = when (cue.record.phase) {
          "preparing" -> dangerSurfaceColor()
          "pass" -> c.d
          "retry" -> dangerSurfaceColor()
          "recording" -> c.d
          else -> c.i
        },
      )
    }
    Row(
      modifier = Modifier,
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      HoldButton(
        label(cue.record.label),
        !cue.record.disabled,
        recording,
        "${reader.id}:${reader.revision}",
        Modifier
          .weight(1f)
          .testTag("reader-record:${reader.lesson.id}:${reader.page}"),
        { if (recording) onRetry() else onRecord() },
        onRecord,
        onRetry,
        false,
      )
      if (closeRecording) {
        val iconSize = 44.dp
        // The text is empty, so the contentDescription is the button's only accessible name.
        reviewButton(
          "",
          onClose,
          Modifier
            .size(iconSize)
            .semantics(mergeDescendants = false) { contentDescription = label("close") },
          icon = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
          size = iconSize,
        )
      }
    }
  }
}

@Composable fun purpleInk() = tokenColor("purple-ink")

@Composable fun purpleSoftColor() = tokenColor("purple-soft")

@Composable fun clozeColor() = tokenColor("blue-ink")

@Composable fun correctColor() = tokenColor("ok-ink")

@Composable fun wrongColor() = tokenColor("bad")

@Composable fun okColor() = tokenColor("ok-ink")
