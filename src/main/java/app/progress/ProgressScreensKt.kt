/*
 * Renders a learning-progress feature in Jetpack Compose: two tappable summary cards
 * (ProgressCard, RecentSummaryCard) and a modal sheet (FeatureSheet) that reads JSON progress data
 * from a ProgressTracker. FeatureSheet chooses a weekly, recent, week-range or history branch from
 * the tracker's mode and range. It fills a ProgressView that starts with every field empty, passes
 * all user-facing text through app.translate, and hands the result to ProgressBottomSheet.
 * FeatureContent draws a ProgressView block by block and hides each block whose data is empty.
 * Taps on bars go back to the tracker through pickBar, pickBucket and clearDay. Every composable
 * takes its colors from buildPalette, which switches on the theme surface's luminance.
 */
package app.progress

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.sheet.rememberSheetVisit
import app.text.emphasis
import app.ui.LoadingPanel
import host.rememberProgressNavigationState
import com.dalrenex.talk.core.progress.ProgressLabel
import com.dalrenex.talk.core.progress.ProgressMetric
import com.dalrenex.talk.core.progress.ProgressRules
import com.dalrenex.talk.core.progress.ProgressSection
import com.dalrenex.talk.core.progress.progArray
import com.dalrenex.talk.core.progress.progNum
import com.dalrenex.talk.core.progress.progObj
import com.dalrenex.talk.core.progress.progStrings
import com.dalrenex.talk.core.progress.progText
import com.dalrenex.talk.core.progress.progTruth
import com.dalrenex.talk.core.progress.progressObject
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.words.WordVocabulary
import com.google.gson.JsonNull
import java.time.LocalDate
import kotlin.math.max
import kotlin.math.min

/** Small chevron drawn at the end of a card header. */
@Composable
fun ProgressSpinnerBox(color: Color) {
    // The two strokes meet at (0.65w, 0.5h), so the chevron points right. Every coordinate is a
    // fraction of the canvas size, so the shape scales if the 18dp size changes. The 2dp stroke is
    // converted to pixels inside the draw scope.
    Canvas(modifier = Modifier.size(18.dp)) {
        val w = size.width
        val h = size.height
        val stroke = 2.dp.toPx()
        drawLine(color, Offset(w * 0.35f, h * 0.2f), Offset(w * 0.65f, h * 0.5f), strokeWidth = stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(w * 0.65f, h * 0.5f), Offset(w * 0.35f, h * 0.8f), strokeWidth = stroke, cap = StrokeCap.Round)
    }
}

/** The items of one section as colored chips. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SectionBlock(section: ProgressSection) {
    val p = buildPalette()
    // schemeFor returns a pair: first is the chip text color and second is the chip background.
    val channel = p.schemeFor(section.color)
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each item becomes one rounded chip. FlowRow wraps chips onto new lines when the width
        // runs out, with 8dp gaps both ways. An empty items list draws nothing.
        section.items.forEach { item ->
            Text(
                item,
                modifier = Modifier
                    .background(channel.second, RoundedCornerShape(12.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = channel.first,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Takes a ProgressView that FeatureSheet has already built and translated, plus the tracker for
 * tap callbacks. Blocks appear in a fixed order: week dots, stats strip, week bars, progress
 * heading and metrics, histogram with bucket detail, empty message, sections, then weekly extras.
 * Each block is gated on its mode flag or on its data being non-empty, so one function serves
 * every mode.
 */
@Composable
fun FeatureContent(renderer: ProgressView, copy: ProgressTracker) {
    val p = buildPalette()
    // Only the weekly branch of FeatureSheet fills weekDays. Each (label, studied) pair gets an
    // equal-weight column.
    if (renderer.weekDays.isNotEmpty()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            renderer.weekDays.forEach { (day, studied) ->
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Studied days get a filled circle with a check mark. Other days get a
                    // line-colored circle with empty text, so every column keeps the same height.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(
                                if (studied) Color(if (p.dark) 4294945587L else 4293230336L) else p.line,
                                CircleShape,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(if (studied) "\u2713" else "", color = Color.White, fontWeight = FontWeight.Bold)
                    }
                    Text(day, color = p.subtext, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
    // The 1dp padding comes before the 2dp border in the chain, so the border is drawn inset from
    // the row's edge.
    if (renderer.stats.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(1.dp)
                .border(2.dp, p.line, RoundedCornerShape(16.dp)),
        ) {
            // A divider goes before every stat except the first, so four stats give three
            // dividers.
            renderer.stats.forEachIndexed { index, stat ->
                if (index > 0) VerticalDivider(thickness = 2.dp, color = p.line)
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 6.dp, vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stat.value, color = p.accent, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                    Text(stat.label, color = p.subtext, fontSize = 16.sp)
                }
            }
        }
    }
    // These bars appear only when the view is not a histogram. They are tappable only in
    // "progress" mode, where pickBar selects a day; with a null onPick, WeekBars adds no
    // clickable.
    if (!renderer.histogram && renderer.bars.isNotEmpty()) {
        WeekBars(renderer.bars, onPick = if (renderer.mode == "progress") copy::pickBar else null)
    }
    // When a day is picked, the note is replaced by a button that calls clearDay, which lets the
    // user return to the whole-range view.
    if (renderer.mode == "progress") {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(renderer.heading, color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            if (renderer.dayPicked) {
                Spacer(modifier = Modifier.weight(1f))
                TextButton(onClick = { copy.clearDay() }) {
                    Text(copy.app.translate("看全部"), color = p.accent, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            } else {
                Text(
                    renderer.note,
                    modifier = Modifier.padding(start = 8.dp),
                    color = p.subtext,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        if (renderer.metrics.isNotEmpty()) {
            MetricList(renderer.metrics)
        }
    }
    // histogram is true only for "progress" mode with a range other than "week". Bucket detail
    // needs a non-empty bucketWhen, which FeatureSheet sets only when the selected bucket index
    // exists.
    if (renderer.histogram && renderer.bars.isNotEmpty()) {
        BarChart(renderer.bars, renderer.labels, renderer.dense, onPick = { copy.pickBucket(it) })
        if (renderer.bucketWhen.isNotEmpty()) {
            HorizontalDivider(thickness = 2.dp, color = p.line)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(renderer.bucketWhen, color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(renderer.bucketNote, color = p.subtext, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
            if (renderer.lines.isNotEmpty()) {
                // Segments are joined with a middle dot. Only each segment's value gets the
                // stronger text style, so three segments render as "b1 v1 a1 · b2 v2 a2 · b3 v3
                // a3" with the values emphasized.
                val text = buildAnnotatedString {
                    renderer.lines.forEachIndexed { index, line ->
                        if (index > 0) append(" \u00b7 ")
                        append(line.before)
                        withStyle(SpanStyle(color = p.text, fontSize = 15.sp, fontWeight = FontWeight.Medium)) {
                            append(line.value)
                        }
                        append(line.after)
                    }
                }
                Text(text, color = p.subtext, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
    // empty holds a translated no-study message and is non-empty only when the branch found
    // nothing to show.
    if (renderer.empty.isNotEmpty()) {
        Text(renderer.empty, color = p.subtext, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }

    // Section cards.
    SectionList(renderer.sections)

    // The weekly-report extras read app from the tracker so the fixed headings below can be
    // translated here; the rest of the view arrives already translated.
    if (renderer.mode == "weekly") {
        val app = copy.app
        Text(app.translate("完成的节点"), color = p.text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        if (renderer.nodes.isEmpty()) {
            Text(app.translate("这周还没有完成的节点"), color = p.subtext, fontSize = 16.sp)
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                renderer.nodes.forEach { node ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The dot color depends on the node kind. Any kind not listed falls to the
                        // last branch, which still varies with the dark flag.
                        val dot = when (node.kind) {
                            "review" -> p.review
                            "phon" -> Color(4294940160L)
                            "words" -> Color(4280070390L)
                            else -> Color(if (p.dark) 4283216642L else 4282227200L)
                        }
                        Box(modifier = Modifier.size(12.dp).background(dot, CircleShape))
                        Text(node.title, color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                        // stars is empty when the report's star count is zero or negative, and
                        // then no star text is drawn.
                        if (node.stars.isNotEmpty()) {
                            Text(node.stars, color = p.review, letterSpacing = 1.sp)
                        }
                    }
                }
            }
        }
        // Each weekly section keeps its title even when it has no items; a placeholder line takes
        // the place of the chips.
        renderer.weeklySections.forEach { section ->
            Text(section.title, color = p.text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            if (section.items.isEmpty()) {
                Text(app.translate("这周还没有"), color = p.subtext, fontSize = 16.sp)
            } else {
                SectionBlock(section)
            }
        }
        // Pairs whose text is empty are filtered out, so the review and practice blocks appear
        // independently.
        listOf(
            app.translate("单词复习") to renderer.review,
            app.translate("练习") to renderer.practice,
        ).filter { it.second.isNotEmpty() }.forEach { (label, text) ->
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(label, color = p.text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Text(text, color = p.subtext, fontSize = 16.sp)
            }
        }
        // level is non-empty only when the profile is assessed.
        if (renderer.level.isNotEmpty()) {
            Text(renderer.level, color = p.subtext, fontSize = 16.sp)
        }
    }
}

/**
 * Draws one rounded bar per bucket across the full width, with labels placed underneath by
 * fractional offset. A tap anywhere on the canvas is mapped to a bucket index and passed to
 * onPick.
 */
@Composable
fun BarChart(
    bars: List<DayBar>,
    labels: List<ProgressLabel>,
    compact: Boolean,
    onPick: (Int) -> Unit,
) {
    val p = buildPalette()
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(76.dp)
                .semantics { role = Role.Image }
                .pointerInput(bars.size) {
                    // The gesture block restarts when bars.size changes, because the index math
                    // below depends on that count.
                    detectTapGestures { offset ->
                        if (bars.isNotEmpty()) {
                            // Example: width 300px, 30 bars, tap at x=155 gives 155/300*30 = 15.5,
                            // which truncates to 15. A tap at x=300 gives 30, which is clamped to
                            // 29.
                            val index = (offset.x / size.width * bars.size).toInt().coerceIn(0, bars.lastIndex)
                            onPick(index)
                        }
                    }
                },
        ) {
            // Returning early avoids dividing the width by zero bars.
            if (bars.isEmpty()) return@Canvas
            // Each bar gets an equal slot with half the gap on each side. Example: 300px and 60
            // bars give 5px slots; with a 1dp gap at 3x density the bar is 2px wide. The width
            // never drops below 1px even when the gap exceeds the slot.
            val slot = size.width / bars.size
            val gap = if (compact) 1.dp.toPx() else 4.dp.toPx()
            bars.forEachIndexed { i, bar ->
                val barHeight = size.height * bar.fraction
                drawRoundRect(
                    color = if (bar.active) p.text else p.muted,
                    topLeft = Offset(i * slot + gap / 2, size.height - barHeight),
                    size = Size((slot - gap).coerceAtLeast(1f), barHeight),
                    cornerRadius = CornerRadius(2.dp.toPx()),
                )
            }
        }
        // Each label is shifted right by label.at times the row width, so at = 0.5 places its
        // start at the middle.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().height(22.dp)) {
            labels.forEach { label ->
                Text(
                    label.text,
                    modifier = Modifier.offset(x = maxWidth * label.at),
                    color = p.subtext,
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/** Card with the latest progress, opening the full view on click. */
@Composable
fun ProgressCard(feature: ProgressTracker, onClick: () -> Unit) {
    // observe is called before any tracker state is read, as in the other entry points here.
    feature.observe()
    val app = feature.app
    val language = app.store.settings.language.current()
    // The effect relaunches whenever the tracker instance or the current language changes, so a
    // language switch reloads the data.
    LaunchedEffect(feature, language) { feature.load() }
    val progress = feature.progress
    // Until progress arrives, a loading panel is shown only when there is a user. Without a user
    // the card renders nothing.
    if (progress == null) {
        if (app.hasUser()) {
            val p = buildPalette()
            LoadingPanel(
                app.translate("正在加载学习进步…"),
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 300.dp)
                    .border(2.dp, p.line, RoundedCornerShape(18.dp)),
                true,
            )
        }
        return
    }
    val rules = feature.rules
    // focus is the day object that the rules pick to highlight, or null. totals aggregates the
    // "days" array.
    val focus = rules.focus(progress)
    val totals = rules.totals(progress.progArray("days").map { it.asJsonObject })
    // The whole card is omitted when no days are counted and no focus day exists.
    if (totals.progNum("days") == 0L && focus == null) return
    val p = buildPalette()
    // Modifier order matters here. The line-colored background drawn before the 2dp bottom padding
    // shows as a strip under the card, and the card color is painted over the rest. The clickable
    // comes before the 14dp inner padding, so the whole card is tappable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(p.line, RoundedCornerShape(18.dp))
            .padding(bottom = 2.dp)
            .border(2.dp, p.line, RoundedCornerShape(18.dp))
            .background(p.card, RoundedCornerShape(18.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title key has three cases: no focus, a focus on the same date as the latest
            // progress, or a focus on an earlier date.
            val title = app.translate(
                if (focus == null) "我的进步"
                else if (focus.progText("date") == progress.progText("date")) "今日进步"
                else "上次进步"
            )
            Text(emphasis(title, FontWeight.Medium), color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Drop the trailing full-width parenthesised part of the day description.
            val whenText = if (focus != null && focus.progText("date") != progress.progText("date")) {
                // The pattern runs from the first full-width opening parenthesis to the end of the
                // string, so when a string has two such groups, everything from the first one
                // onward is removed.
                Regex("（.*）$").replace(rules.whenDay(focus.progText("date")), "")
            } else {
                ""
            }
            // whenText is empty for a null or same-day focus. Its weight(1f) fills the row either
            // way and pushes the chevron to the end.
            Text(
                app.translate(whenText),
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                color = p.subtext,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            ProgressSpinnerBox(p.muted)
        }
        if (focus == null) {
            Text(app.translate("开始学习，记录进步"), color = p.subtext, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        } else {
            // The two groups are work done and vocabulary. Within each group, only keys with a
            // positive count in the focus day are shown, and a group with no such keys is skipped.
            listOf(
                "学习完成情况" to listOf("nodes", "spoken", "obteno", "sounds", "parts"),
                "词汇进步" to ProgressRules.words,
            ).forEachIndexed { index, (group, keys) ->
                val shown = keys.filter { focus.progNum(it) > 0L }
                if (shown.isNotEmpty()) {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(app.translate(group), color = p.subtext, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        val metrics = mutableListOf<ProgressMetric>()
                        // Each key is wrapped in a one-entry object and converted by
                        // rules.metrics, and the resulting label and value are translated.
                        shown.forEach { key ->
                            metrics += rules.metrics(progressObject(key to focus.progNum(key)), 1, true)
                                .map { it.copy(label = app.translate(it.label), value = app.translate(it.value)) }
                        }
                        // Columns are capped at 2 for the first group and 3 for the vocabulary
                        // group, and never exceed the shown count. Example: four work keys use 2
                        // columns in 2 rows; one vocabulary key uses a single column.
                        MetricList(metrics, true, min(shown.size, if (index == 1) 3 else 2))
                    }
                }
            }
        }
        // Bars are built from the same days array, with the focus date passed to toBars, and are
        // drawn compact without tap handling.
        val bars = feature.toBars(progress.progArray("days").map { it.asJsonObject }, focus?.progText("date"))
            .map { it.copy(label = app.translate(it.label)) }
        WeekBars(bars, compact = true)
        val book = WordVocabulary.wordbook(app.store.settings.bookId)
        // The book's word total is lit plus other. With learned > 0 the summary reads fmt(total -
        // learned) → fmt(total); for total 1200 and learned 50 that is fmt(1150) → fmt(1200). max
        // keeps the left side at zero or above.
        val total = (book.lit + book.other).toLong()
        val summary = if (totals.progNum("learned") > 0L) {
            "词汇 " + ProgressRules.fmt(max(0L, total - totals.progNum("learned"))) + " → " + ProgressRules.fmt(total)
        } else {
            "学习 " + totals.progNum("days") + " 天"
        }
        // The footer drops the nodes and spoken parts when their totals are zero, translates each
        // remaining part, and joins them with three spaces.
        val line = listOf(
            "近7天",
            summary,
            if (totals.progNum("nodes") > 0L) ProgressRules.fmt(totals.progNum("nodes")) + " 项学习" else "",
            if (totals.progNum("spoken") > 0L) "开口 " + ProgressRules.fmt(totals.progNum("spoken")) + " 句" else "",
        ).filter { it.isNotEmpty() }.map { app.translate(it) }.joinToString("   ")
        Text(line, color = p.subtext, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Lays metrics out in a grid of value-over-label cells, with a tighter spacing and smaller text
 * when compact.
 */
@Composable
fun MetricList(items: List<ProgressMetric>, compact: Boolean = false, max: Int? = null) {
    val p = buildPalette()
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // When max is null the grid uses 2 columns; zero or negative values become 1.
        val columns = (max ?: 2).coerceAtLeast(1)
        Column(verticalArrangement = Arrangement.spacedBy(if (compact) 6.dp else 10.dp)) {
            // chunked splits the items into rows, so five items in two columns give rows of 2, 2
            // and 1.
            items.chunked(columns).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    row.forEach { metric ->
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                metric.value,
                                color = p.text,
                                fontSize = if (compact) 18.sp else 22.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Text(metric.label, color = p.subtext, fontSize = if (compact) 12.sp else 13.sp)
                        }
                    }
                    // The short last row is padded with weighted spacers, so a lone item in a
                    // 2-column grid keeps half the width instead of stretching.
                    repeat(columns - row.size) { Spacer(modifier = Modifier.weight(1f)) }
                }
            }
        }
    }
}

/** 进度段列表 */
@Composable
fun SectionList(list: List<ProgressSection>) {
    val p = buildPalette()
    // Each section's title is drawn even when its items are empty; SectionBlock then draws nothing
    // under it.
    list.forEach { section ->
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(section.title, color = p.text, fontSize = 17.sp, fontWeight = FontWeight.Medium)
            SectionBlock(section)
        }
    }
}

/**
 * Builds a ProgressView for the tracker's current mode, translates its text, and shows it in a
 * modal bottom sheet. By default, dismissing calls feature.close().
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeatureSheet(feature: ProgressTracker, onDismiss: () -> Unit = { feature.close() }) {
    feature.observe()
    // No sheet is shown while the status is idle or closed, or while the data the mode needs is
    // missing: the weekly report for weekly mode, or progress for the other modes.
    if (listOf("idle", "closed").contains(feature.status)) return
    if (feature.mode == "weekly" && feature.weekly == null) return
    if (feature.mode != "weekly" && feature.progress == null) return
    // openedAt is read during composition, so the dismiss handler passes visit.finish the opening
    // time even if the tracker changes later. visit.finish runs before onDismiss.
    val openedAt = feature.openedAt
    val visit = rememberSheetVisit(feature.mode)
    val dismiss: () -> Unit = {
        visit.finish(feature, openedAt)
        onDismiss()
    }
    val rules = feature.rules
    // recent is computed in every mode but read only by the non-weekly branches.
    val recent = rules.recent(feature.progress)
    val mode = feature.mode
    // Every list and string starts empty, and each branch overwrites only what it fills through
    // copy. Fields a branch leaves empty are hidden by FeatureContent.
    var view = ProgressView(
        mode = mode,
        status = feature.status,
        range = feature.range,
        histogram = mode == "progress" && feature.range != "week",
        title = when (feature.mode) {
            "weekly" -> "学习周报"
            "recent" -> "近7天小结"
            else -> "我的进步"
        },
        week = 0,
        weekDays = emptyList(),
        stats = emptyList(),
        metrics = emptyList(),
        bars = emptyList(),
        labels = emptyList(),
        dense = false,
        heading = "",
        note = "",
        dayPicked = false,
        bucketWhen = "",
        bucketNote = "",
        lines = emptyList(),
        sections = emptyList(),
        nodes = emptyList(),
        weeklySections = emptyList(),
        review = "",
        practice = "",
        level = "",
        empty = "",
    )
    if (feature.mode == "weekly") {
        // The title range is cut from the first and last week days. substring(5) drops five
        // leading characters and dashes become slashes, so a yyyy-MM-dd day string shows as MM/dd.
        val days = rules.weekOf(feature.week)
        val from = days.first().substring(5).replace('-', '/')
        val to = days.last().substring(5).replace('-', '/')
        view = view.copy(title = "学习周报 · $from–$to", week = feature.week)
        val report = feature.weekly
        if (report != null) {
            val words = report.progObj("words")
            val studyDays = report.progStrings("studyDays")
            val app = feature.app
            // Each completed node is matched against app.nodes() by key. Words nodes get their
            // title plus a words suffix, other known nodes use string("title"), and unmatched keys
            // show the raw key. The star count is clamped at zero before repeating.
            val nodes = report.progArray("nodes").map { element ->
                val node = element.asJsonObject
                val known = app.nodes().firstOrNull { it.progText("key") == node.progText("key") }
                WeeklyNode(
                    node.progText("kind"),
                    if (known != null) {
                        if (known.progText("kind") == "words") known.progText("title") + " · 单词"
                        else known.string("title")
                    } else {
                        node.progText("key")
                    },
                    "★".repeat(node.progNum("stars").toInt().coerceAtLeast(0)),
                )
            }
            // Review text needs a "reviewed" entry that is not JSON null. It joins a
            // reviewed-or-none clause with a backlog-or-no-backlog clause.
            val review = if (words.has("reviewed") && words.get("reviewed") !is JsonNull) {
                (if (words.progNum("reviewed") != 0L) {
                    "复习 " + words.progNum("reviewed") + " 个词，" + words.progNum("reviewRight") + " 个答对"
                } else {
                    "这周还没有做单词复习"
                }) + if (words.progNum("backlog") != 0L) {
                    "；还有 " + words.progNum("backlog") + " 个词等着复习"
                } else {
                    "，没有积压"
                }
            } else {
                ""
            }
            val practice = report.progObj("practice")
            val obteno = report.progObj("obteno")
            // Each clause appears only for a non-zero total, and they are joined with a full-width
            // semicolon. When both totals are zero the text is empty and FeatureContent hides the
            // practice block.
            val practiceText = listOf(
                if (practice.progNum("total") != 0L) {
                    "单词练习 " + practice.progNum("total") + " 题，正确率 " + practice.progText("accuracy") + "%"
                } else {
                    ""
                },
                if (obteno.progNum("total") != 0L) {
                    "自然拼读跟读和练习 " + obteno.progNum("total") + " 次，学了 " + obteno.progNum("units") + " 个单元"
                } else {
                    ""
                },
            ).filter { it.isNotEmpty() }.joinToString("；")
            val store = app.store
            // The comparison treats a null or false assessed value as not assessed.
            val assessed = store.profile.value.assessed == true
            val level = store.profile.value.level.toString()
            // The weekday label at index i is paired with whether that week day appears in
            // studyDays.
            val weekDays = days.mapIndexed { i, day -> ProgressRules.weekdays[i] to studyDays.contains(day) }
            val stats = listOf(
                ProgressStat("${studyDays.size}/7", "学习天数"),
                ProgressStat(nodes.size.toString(), "完成节点"),
                ProgressStat(words.progArray("learned").size.toString(), "新学单词"),
                ProgressStat(words.progArray("remembered").size.toString(), "记牢的词"),
            )
            // Both weekly sections are always created. The tricky items read "keyword ×wrong",
            // with the wrong count taken from each entry.
            val learned = ProgressSection("learned", "新学的词", "done", words.progStrings("learned"), "")
            val tricky = words.progArray("tricky").map { element ->
                val item = element.asJsonObject
                item.progText("keyword") + " ×" + item.progNum("wrong")
            }
            view = view.copy(
                weekDays = weekDays,
                stats = stats,
                nodes = nodes,
                weeklySections = listOf(learned, ProgressSection("tricky", "需要加强", "", tricky, "")),
                review = review,
                practice = practiceText,
                level = if (assessed) "综合测评水平：Level $level" else "",
            )
        }
    } else if (recent != null) {
        val totals = recent.progObj("totals")
        val days = recent.progArray("days").map { it.asJsonObject }
        // In recent mode the bars are marked by the recent date, and the sections come from the
        // totals combined with the "words" object.
        if (feature.mode == "recent") {
            val title = "近7天小结 · " + rules.recentRange(recent)
            val stats = listOf(
                ProgressStat(totals.progNum("days").toString() + "/7", "学习天数"),
                ProgressStat(ProgressRules.fmt(totals.progNum("spoken")), "开口句子"),
                ProgressStat(ProgressRules.fmt(totals.progNum("nodes")), "完成学习"),
                ProgressStat(ProgressRules.fmt(totals.progNum("learned")), "新学单词"),
            )
            val bars = feature.toBars(days, recent.progText("date"))
            // Gson's deepCopy lets "words" be added without changing the totals object held inside
            // recent.
            val combined = totals.deepCopy()
            combined.add("words", recent.progObj("words"))
            view = view.copy(
                title = title,
                stats = stats,
                bars = bars,
                sections = rules.sections(combined, feature::name),
                empty = if (totals.progNum("days") == 0L) "近7天还没有学习记录，从「今日计划」开始吧" else "",
            )
        } else if (feature.range == "week") {
            // When selectedDate matches a day, that day object drives the metrics and sections.
            // Otherwise a copy of the totals plus "words" stands for the whole week. Metrics are
            // signed only for a picked day.
            val picked = days.firstOrNull { it.progText("date") == feature.selectedDate }
            val day = if (picked == null) {
                totals.deepCopy().also { it.add("words", recent.progObj("words")) }
            } else {
                picked
            }
            val bars = feature.toBars(days, picked?.progText("date"))
            val heading = if (picked != null) rules.whenDay(picked.progText("date")) else "近7日"
            val note = if (picked == null) "学了 " + totals.progNum("days") + " 天" else ""
            view = view.copy(
                metrics = feature.rules.metrics(day, signed = picked != null),
                bars = bars,
                heading = heading,
                note = note,
                dayPicked = picked != null,
                sections = rules.sections(day, feature::name),
                empty = if (rules.gain(day)) "" else (if (picked == null) "近7天" else "这天") + "还没有学习记录",
            )
        } else {
            // Without history nothing beyond the base fields is set, so the sheet shows only its
            // title.
            val history = feature.history
            if (history != null) {
                val rangeTotals = history.progObj("totals")
                val from = LocalDate.parse(history.progText("from"))
                // getOrNull returns null for an out-of-range selectedBucket, and every
                // bucket-derived field then stays empty.
                val bucket = history.progArray("buckets").getOrNull(feature.selectedBucket)?.asJsonObject
                // Each range entry is indexed by position: the id at 0 and the heading at 2. An
                // empty heading is replaced by a start year and month taken from history's "from"
                // date.
                val range = ProgressRules.ranges.firstOrNull { it[0] == feature.range }!!
                val heading = range[2].ifEmpty { "从 " + from.year + "年" + from.monthValue + "月 开始" }
                val note = "学了 " + rangeTotals.progNum("days") + " 天"
                val metrics = feature.rules.metrics(rangeTotals)
                val bars = feature.toBars(
                    history.progArray("buckets").map { it.asJsonObject },
                    selectedIndex = feature.selectedBucket,
                )
                val labels = rules.histLabels(history)
                // More than 40 buckets switches BarChart to the narrow 1dp gap.
                val dense = history.progArray("buckets").size > 40
                // The no-study message needs both no gain and zero studied days across the range.
                val empty = if (!rules.gain(rangeTotals) && rangeTotals.progNum("days") == 0L) "这段时间还没有学习" else ""
                val bucketWhen = bucket?.let { rules.histWhen(history, it) } ?: ""
                val bucketNote = bucket?.let {
                    // For a studied bucket, day units get a plain studied text and longer units
                    // show the day count. For an unstudied bucket, the prefix is picked by the
                    // unit name.
                    if (it.progTruth("studied")) {
                        if (history.progText("unit") == "day") "学习了" else "学了 " + it.progNum("studied") + " 天"
                    } else {
                        mapOf("day" to "这天", "week" to "这周", "month" to "这个月")[history.progText("unit")] + "没有学习"
                    }
                } ?: ""
                val lines = bucket?.let { rules.lineSegments(it) } ?: emptyList()
                val sections = bucket?.let { rules.sections(it, feature::name) } ?: emptyList()
                view = view.copy(
                    metrics = metrics,
                    bars = bars,
                    labels = labels,
                    dense = dense,
                    heading = heading,
                    note = note,
                    bucketWhen = bucketWhen,
                    bucketNote = bucketNote,
                    lines = lines,
                    sections = sections,
                    empty = empty,
                )
            }
        }
    }
    // Every user-facing string is translated once here, after all branches have run. Metric values
    // are translated only when they contain a space, so a bare number like "12" passes through
    // while a number with a unit word is translated.
    val translate = feature.app::translate
    val title = translate(view.title)
    val heading = translate(view.heading)
    val note = translate(view.note)
    val bucketWhen = translate(view.bucketWhen)
    val bucketNote = translate(view.bucketNote)
    val empty = translate(view.empty)
    val review = translate(view.review)
    val practice = translate(view.practice)
    val level = translate(view.level)
    val translated = view.copy(
        title = title,
        weekDays = view.weekDays.map { (day, studied) -> translate(day) to studied },
        stats = view.stats.map { stat -> stat.copy(label = translate(stat.label)) },
        metrics = view.metrics.map { metric ->
            metric.copy(
                label = translate(metric.label),
                value = if (metric.value.contains(' ')) translate(metric.value) else metric.value,
            )
        },
        bars = view.bars.map { bar -> bar.copy(label = translate(bar.label)) },
        heading = heading,
        note = note,
        bucketWhen = bucketWhen,
        bucketNote = bucketNote,
        sections = view.sections.map { section ->
            section.copy(title = translate(section.title), more = translate(section.more))
        },
        weeklySections = view.weeklySections.map { section ->
            section.copy(title = translate(section.title), more = translate(section.more))
        },
        review = review,
        practice = practice,
        level = level,
        empty = empty,
    )
    val p = buildPalette()
    // The cap is 88% of the screen height in dp; an 800dp screen gives 704dp.
    val maxHeight = 0.88f * LocalConfiguration.current.screenHeightDp
    // The scrim is darker in the dark palette. Both the swipe-away and the in-sheet close path use
    // the same dismiss lambda.
    ModalBottomSheet(
        onDismissRequest = dismiss,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = p.card,
        scrimColor = Color.Black.copy(alpha = if (p.dark) 0.6f else 0.45f),
    ) {
        ProgressBottomSheet(translated, maxHeight.dp, p, rememberProgressNavigationState(), feature, dismiss)
    }
}

/**
 * Draws a row of equal-width bar columns, each with a label. A column is tappable only when onPick
 * is given, and it reports its own DayBar.
 */
@Composable
fun WeekBars(bars: List<DayBar>, onPick: ((DayBar) -> Unit)? = null, compact: Boolean = false) {
    val p = buildPalette()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        bars.forEach { bar ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .then(
                        if (onPick != null) Modifier.clickable(role = Role.Button) { onPick(bar) } else Modifier
                    ),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each bar is at most 26dp wide and 40dp tall. Its label doubles as the
                // accessibility description.
                Canvas(
                    modifier = Modifier
                        .widthIn(max = 26.dp)
                        .fillMaxWidth()
                        .height(40.dp)
                        .semantics { contentDescription = bar.label },
                ) {
                    // The height is the bar's fraction of 40dp, drawn up from the bottom, so a
                    // fraction of 0 draws nothing visible.
                    val barHeight = size.height * bar.fraction
                    drawRoundRect(
                        color = if (bar.active) p.accent else p.line,
                        topLeft = Offset(0f, size.height - barHeight),
                        size = Size(size.width, barHeight),
                        cornerRadius = CornerRadius(6.dp.toPx()),
                    )
                }
                Text(
                    bar.label,
                    color = if (bar.active) p.text else p.muted,
                    fontSize = if (compact) 13.sp else 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

@Composable
fun RecentSummaryCard(feature: ProgressTracker, onClick: () -> Unit) {
    feature.observe()
    val p = buildPalette()
    val rules = feature.rules
    val recent = rules.recent(feature.progress)
    // All values here are null until recent exists. A zero count yields no part, so parts holds
    // only non-zero counts in a fixed order.
    val totals = recent?.progObj("totals")
    val done = totals?.progNum("nodes")?.takeIf { it != 0L }?.let { "完成 " + ProgressRules.fmt(it) + " 项学习" }
    val learned = totals?.progNum("learned")?.takeIf { it != 0L }?.let { "新学 " + ProgressRules.fmt(it) + " 词" }
    val parts = listOfNotNull(done, learned)
    // A loading text shows until recent exists. After that the summary is the range plus the
    // parts, and when both counts are zero the detail falls back to a recorded-study or no-record
    // text chosen by the day count.
    val summary = if (recent == null) {
        "正在整理近7天的学习…"
    } else {
        val range = rules.recentRange(recent)
        var detail = parts.joinToString(" · ")
        if (detail.isEmpty()) {
            detail = if (totals!!.progNum("days") != 0L) "已记录学习" else "还没有学习记录"
        }
        "$range · $detail"
    }
    val app = feature.app
    val language = app.store.settings.language.current()
    // As in ProgressCard, loading is keyed on the tracker and the current language.
    LaunchedEffect(feature, language) { feature.load() }
    // Same raised-edge modifier order as ProgressCard, with 16dp corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(p.line, RoundedCornerShape(16.dp))
            .padding(bottom = 2.dp)
            .border(2.dp, p.line, RoundedCornerShape(16.dp))
            .background(p.card, RoundedCornerShape(16.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                emphasis(app.translate("近7天小结"), FontWeight.Medium),
                color = p.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(app.translate(summary), color = p.subtext, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The day count shows as a dash until totals are available. Both texts take the first
            // color of the "o" scheme.
            Text(
                totals?.progNum("days")?.toString() ?: "—",
                color = p.schemeFor("o").first,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                app.translate("天学习"),
                color = p.schemeFor("o").first,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        ProgressSpinnerBox(p.muted)
    }
}

/** Palette for the progress screens; dark when the theme surface is dark. */
@Composable
fun buildPalette(): ProgressColors {
    // The palette is dark when the surface luminance is below 0.4. The arguments are positional:
    // nine colors switch between a light and a dark value, two are fixed, and the dark flag is
    // passed last so callers can branch on it.
    val dark = MaterialTheme.colorScheme.surface.luminance() < 0.4f
    return ProgressColors(
        if (dark) Color(4279443236L) else Color.White,
        Color(if (dark) 4294047739L else 4282137660L),
        Color(if (dark) 4287603371L else 4285229931L),
        Color(if (dark) 4286551196L else 4285756275L),
        Color(if (dark) 4281812559L else 4293256677L),
        Color(if (dark) 4280299318L else 4294440951L),
        Color(if (dark) 4279935200L else 4279406544L),
        Color(if (dark) 4287226393L else 4284265240L),
        Color(if (dark) 4294952960L else 4294095104L),
        Color(4281255094L),
        Color(4293417101L),
        dark,
    )
}
