/*
 * Supplies Compose building blocks for the reading and word screens: an original-audio play/pause
 * toggle, a layered book cover with an image and a subtitle pill, an end-of-session report sheet,
 * a word-group summary around WordGrid, a centred screen header and a lazy grid whose column slots
 * are cached. Pure helpers sit alongside them. Two map a stage or level number to a label by
 * walking ordered thresholds, and one splits an integer total across columns after gaps. The
 * composables share no state with one another and hand user actions back only through the
 * callbacks they receive. ProvideLocale is the piece that owns saved state: it keeps a
 * LocaleHolder per current locale and re-provides it as LocalLocale to its block.
 */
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
    // Every visible label and content description goes through s, so the caller decides the
    // wording. isPlaying simply mirrors enabled, and each click calls onToggle whatever the state,
    // so the caller must flip enabled itself for the icon to change.
    PlayPauseButton(
        contentDescription = s("播放本页原声"),
        isPlaying = enabled,
        onClick = onToggle,
        trailingLabel = s("听原声"),
        pauseContentDescription = s("暂停播放")
    )
}

/**
 * The cover is stacked by draw order inside one Box: the 6dp-offset page layer first, then the 3dp
 * one, then the clipped cover on top. The outer end and bottom padding of 6dp reserves room for
 * the offset layers, because offset moves drawing without changing the measured size.
 */
@Composable
private fun BookPlaceholder(title: String, subtitle: String, modifier: Modifier) {
    val paper = MaterialTheme.colorScheme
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
        // Drawn after the 6dp layer, so it covers that layer except for a 3dp stepped edge on the
        // right and bottom.
        Box(
            Modifier
                .matchParentSize()
                .offset(x = 3.dp, y = 3.dp)
                .background(paper.p, RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
                .border(1.dp, paper.B, RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
        )
        // Clipping with the same asymmetric shape as the page layers keeps the image and gradient
        // inside the cover's corners. The 7dp start padding leaves a strip of the solid background
        // visible along the left edge, next to the smaller-radius corners.
        Box(
            Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(7.dp, 16.dp, 16.dp, 7.dp))
                .background(Color(0xFFA0703F))
                .padding(start = 7.dp)
        ) {
            // The title string is the image model here, so it is what SourceImage resolves. With
            // Crop, a bias of -0.3 on the vertical axis shifts the kept window 30% of the way from
            // centre toward the top when the image is taller than the box.
            SourceImage(
                model = title,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = BiasAlignment(0f, -0.3f),
                contentScale = ContentScale.Crop
            )
            // Placed after the image and before the Text, so this 44dp gradient band paints over
            // the top of the picture and under the subtitle pill.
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
            // Modifier order matters. The first 10dp padding acts as an outer margin, the
            // background fills only what is inside it, and the inner padding spaces the text from
            // the pill edge. A 99dp corner radius rounds both ends fully for any pill under 198dp
            // tall.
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

/**
 * Renders the report inside AdventureChoiceSheet, passing onClose and onReviewMistakes straight
 * through. onAgain and onBack are wired only to the two bottom buttons.
 */
@Composable
fun ReportSheet(
    report: ReaderReport,
    onClose: () -> Unit,
    onAgain: () -> Unit,
    onBack: () -> Unit,
    onReviewMistakes: ((String) -> Unit)?
) {
    val paper = MaterialTheme.colorScheme
    // The second argument to the sheet is passed as null. The body lambda builds all visible
    // content.
    AdventureChoiceSheet(onClose, null, onReviewMistakes) {
        val scrollState = rememberScrollState()
        // Keyed on sessionId and mistakeCount, so the body jumps back to the top when a different
        // report arrives or its mistake count changes. Otherwise the scroll position survives
        // recomposition.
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
                // notebookLinesFor derives the lines from the whole report. Each line gets the
                // same bullet row as useNow above, and an empty result leaves only the label.
                notebookLinesFor(report).forEach { line -> InfoLine("·", line, paper) }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // At most two suggestions are shown. Each takes weight 1f, so a single pill fills
                // the row and two share it equally. A click passes award.name to onReviewMistakes
                // and does nothing when that callback is null.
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
                // Both buttons use weight 1f with a fixed 54dp height, so they split the row width
                // equally whatever their labels.
                Button(
                    onClick = onAgain,
                    modifier = Modifier.weight(1f).height(54.dp),
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF7570DC),
                        contentColor = Color.White
                    )
                ) {
                    // The label switches to the retry wording when mistakeCount is above zero, and
                    // otherwise to the read-again wording. Either way the click calls onAgain.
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

/**
 * Shows a count heading and a hint, then hands the words to WordGrid. Play state and the play
 * action stay with the caller through playing and play.
 */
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
    // The same screen info feeds WordGrid twice, once as its compact flag and once as the whole
    // screen object.
    val screen = rememberScreenInfo()
    val compact = screen.isCompact
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // The count is concatenated before translate runs, so translate receives the full
            // sentence with the number in it. For example, 6 words produce a key containing "6".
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
        // The grid is composed at full width inside a BoxWithConstraints. onEdit may be null and
        // is passed through unchanged.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            WordGrid(compact, words, playing, colors, play, screen, onEdit, wrapped)
        }
    }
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
    // The two parameters are exposed under /screen/title and /screen/subtitle paths, so a header
    // binding can refer back to them.
    val bindings = mapOf("/screen/title" to title, "/screen/subtitle" to subtitle)
    // Falls back to the parameter when the current screen is not "report", when it has no header
    // component, or when resolveBinding yields null.
    val shownTitle = header?.resolveBinding("title", bindings) ?: title
    val shownSubtitle = header?.resolveBinding("subtitle", bindings) ?: subtitle

    Column(
        Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 插槽下方留 8dp 间距
        if (action != null) Box(Modifier.padding(bottom = 8.dp)) { action() }
        // The star row appears only when stage is given, sized 40 with spacing 6.
        if (stage != null) starRating(stage, size = 40f, space = 6f)
        // The bottom padding sits outside the gradient background as a gap below the badge. The
        // later horizontal and vertical padding sits inside it, around the text.
        if (index != null) {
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
        // The resolved title, not the raw parameter, passes through styledText, coloured by the
        // gold-dark theme token.
        Text(
            styledText(shownTitle, FontWeight.Bold, FontFamily.Monospace),
            Modifier.padding(top = 4.dp),
            color = themeColor("gold-dark"), fontSize = 22.sp, fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily, textAlign = TextAlign.Center, lineHeight = 33.sp,
        )
        // Empty strings suppress these lines, so the default badge of "" shows nothing.
        if (shownSubtitle.isNotEmpty()) mutedLabel(shownSubtitle)
        if (badge.isNotEmpty()) mutedLabel(badge)
    }
}

/** 进度阶段标签 */
fun stageLabel(maxStage: Int): String = when {
    // Branches are tried in order and the first match wins. For example, maxStage 9 fails the 8
    // check and returns the A2 label at 11. Zero or negative values land in the first branch, and
    // anything above 14 lands in else.
    maxStage <= 3 -> "启蒙阶段 · Pre-A1"
    maxStage <= 8 -> "入门阶段 · A1（剑桥1/2级）"
    maxStage <= 11 -> "基础阶段 · A2（剑桥3级）"
    maxStage <= 14 -> "提高阶段 · A2（剑桥KET）"
    else -> "强化阶段 · A2+ / B1（剑桥KET，衔接PET）"
}

/** 横向等分的词条卡：每格上为标题、下为说明，第二格起带分隔线 */
@Composable
fun ItemList(items: List<Pair<String, String>>) {
    // An empty list still draws the bordered, clipped row with no cells.
    val colors = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(16.dp)
    Row(Modifier.fillMaxWidth().clip(shape).border(2.dp, colors.outlineVariant, shape)) {
        items.forEachIndexed { i, (term, description) ->
            val divider = if (i == 0) {
                Modifier
            } else {
                Modifier.drawBehind {
                    drawLine(colors.outlineVariant, Offset.Zero, Offset(0f, size.height), 2.dp.toPx())
                }
            }
            // weight(1f, true) forces equal cell widths regardless of text length. The divider is
            // applied before padding, so the line sits on the cell boundary rather than inset by
            // 6dp.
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
    // w is what is left after cols - 1 gaps. For example, parts 100, cols 3 and gapPct 3 give w =
    // 94.
    val w = parts - (cols - 1) * gapPct
    // Continuing the example, each = 31 and extra = 1, so the result is [32, 31, 31], which sums
    // back to 94. Adding the two gaps of 3 restores 100.
    val each = w / cols
    val extra = w % cols
    val list = ArrayList<Int>(cols)
    // Columns with index below extra get one more unit, so any remainder lands on the leading
    // columns.
    for (i in 0 until cols) list.add((if (i < extra) 1 else 0) + each)
    return list
}

/** 小节标题：22sp 粗体 */
@Composable
fun SectionTitle(text: String) {
    // The line height of 27.5sp is 1.25 times the 22sp font size.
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
    // This is read before remembering so the holder can be keyed on it and built from it.
    val locale = app.LocalLocale.current
    // Because locale is a key, a new LocaleHolder replaces the old one whenever the outer locale
    // changes. On restore, the saved data is combined with the current locale rather than a stored
    // one.
    val held = rememberSaveable(
        locale,
        saver = Saver(save = { it.save() }, restore = { LocaleHolder(locale, it) }),
    ) { LocaleHolder(locale) }
    // Descendants of block that read app.LocalLocale get the held holder instead of the outer
    // value, and block receives the same holder directly.
    CompositionLocalProvider(app.LocalLocale provides held) { block(held) }
}

/**
 * Returns the text of the first pair whose threshold is at least n. For example, n = 6 skips 3 and
 * 5 and returns the text at 8. An n above 16 matches no pair, so first throws
 * NoSuchElementException.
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
    // The slot calculation is wrapped once and rebuilt only when columns, horizontalArrangement or
    // contentPadding change. Other parameters, such as state or reverseLayout, do not invalidate
    // it.
    val slots = remember(columns, horizontalArrangement, contentPadding) {
        GridSlotCache { constraints ->
            calculateGridSlots(contentPadding, columns, horizontalArrangement, constraints)
        }
    }
    // Everything is forwarded positionally to LazyGrid together with the cached slots, so the
    // argument order here must match LazyGrid's parameter order.
    LazyGrid(
        modifier, state, slots, contentPadding, reverseLayout, flingBehavior, userScrollEnabled,
        verticalArrangement, horizontalArrangement, content,
    )
}

/** The `ok-ink` design token, resolved against the current theme. */
val okInkColor: Color @Composable get() = H5ThemeColors.tokenColor("ok-ink")

