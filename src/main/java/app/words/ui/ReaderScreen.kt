/*
 * Renders the read-along reader. ReaderContent builds a cue from the capture state or the reader's
 * phase, then picks a wide two-pane layout or a stacked one from the screen size. Its parts are
 * ReaderCueView (the current page, with playback highlighting and tappable words), ReaderPage
 * (every page so far, with each reading attempt's result) and RecordCue (the hold-to-record
 * control). When the reader's phase is COMPLETE, a report dialog appears until it is dismissed.
 * Word marks from the last attempt are aligned to sentences by counting whitespace-split words
 * across a page.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.words.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lesson.AppFontFamily as appFontFamily
import app.lesson.AppUi
import app.lesson.HoldButton
import app.lesson.RecordingPhase
import app.lesson.RecordingPhase as CaptureState
import app.ui.TextStyles
import app.words.ui.TalkComposables.SvgIcon
import app.words.ui.TalkComposables.reviewButton
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.ReaderPhase
import com.dalrenex.talk.core.reader.ReaderCue
import com.dalrenex.talk.core.reader.ReaderCueInput
import com.dalrenex.talk.core.reader.ReaderPresentation
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.ui.H5ProgressKind
import androidx.compose.material3.LocalColorScheme
import sharing.BoxLayoutHelper

// The read-along reader's screen (ReaderContent) and its parts, moved here from WordCards.kt so
// that they build while the rest of that file waits on its jobs.

@Composable
fun ReaderPage(
    ui: AppUi,
    cue: ReaderCue,
    onPlay: (Int, Int) -> Unit,
    onCue: (String) -> Unit,
    modifier: Modifier,
    onSentence: (String) -> String,
    label: String?,
) {
    // ui.reader must be non-null here. The measured heights in scores are keyed by reader.id, so a
    // different reader starts with an empty map.
    val reader = ui.reader!!; val colors = MaterialTheme.colorScheme; val outfit = rememberScrollState(); val scores = remember(reader.id) { mutableStateMapOf<String, Int>() }
    // The gap in pixels matches the column's 12dp spacing and is added once per block when summing
    // heights.
    val density = LocalDensity.current; val spacing = with(density) { 12.dp.roundToPx() }
    // Lists every block drawn above the current page, in drawing order: each earlier page's prompt
    // card, then its attempt bubbles. For example, on page 3, with two attempts on page 1 and one
    // on page 2, the list is prompt:1, result:1:1, result:1:2, prompt:2, result:2:1.
    val keys = buildList {
        for (page in 1 until reader.page) {
            add("prompt:$page")
            reader.attempts.filter { it.page == page }.forEach { add("result:$page:${it.number}") }
        }
    }
    // Once the current page has been attempted and nothing is being captured, scroll to the end;
    // otherwise scroll past the measured blocks of the earlier pages.
    val needs = reader.attempts.any { it.page == reader.page } && ui.capture == CaptureState.IDLE
    // Unmeasured blocks count as 0. For blocks of 300 and 120 px with a 30 px gap the target is
    // 330 + 150 = 480, capped at the scroll range.
    val bookH = if (needs) outfit.maxValue else minOf(keys.sumOf { (scores[it] ?: 0) + spacing }, outfit.maxValue)
    // The scroll reruns whenever the page, the attempt count, the capture state or the target
    // changes. As blocks report their heights, bookH grows and the scroll retargets.
    LaunchedEffect(reader.page, reader.attempts.size, ui.capture, bookH) { outfit.animateScrollTo(bookH) }
    Column(modifier.verticalScroll(outfit).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Pages 1 through the current one are drawn, so earlier pages remain as a history above
        // it.
        for (page in 1..reader.page) {
            val cur = page == reader.page
            // Pages are numbered from 1, so reader.page must lie within 1..pages.size.
            val top = reader.lesson.pages[page - 1]
            val parts = top.sentences
            // Results are keyed by page number. A page with no result, or no latest attempt, gets
            // an empty mark list below.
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
                    // The heading depends on whether the page has more than one sentence, and it
                    // goes through onSentence as display text.
                    Text(onSentence(if (parts.size > 1) "请读这一页" else "请读这一句"), Modifier.weight(1f), color = colors.onSecondaryContainer, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(onSentence("第 $page / ${reader.lesson.pages.size} 页"), color = colors.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
                // Index of the first word of each sentence within the page's marks.
                var wordOffset = 0
                parts.forEachIndexed { index, p ->
                    val words = Regex("\\s+").split(p.en.trim())
                    val nextOffset = wordOffset + words.size
                    Column {
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Box(Modifier.weight(1f)) {
                                // Dropping the earlier sentences' marks makes index 0 this
                                // sentence's first word. Marks past its last word are ignored by
                                // MarkedSentence's getOrNull.
                                MarkedSentence(p.en, (latest?.marks ?: emptyList()).drop(wordOffset), 22, 30.8.sp, 5, onCue, Modifier.testTag("reader-prompt-$page-$index"))
                            }
                            // A sentence shows as playing only when label names this exact prompt
                            // and the UI's playing page and sentence agree with it.
                            val playing = label == "prompt:$page:$index" && ui.isPlaying && ui.playingPage == page && ui.playingSentence == index
                            SpeakerButton(playing, onSentence("播放这一句原声")) { onPlay(index, page) }
                        }
                        // The translation line needs both the setting and a non-empty Chinese
                        // text.
                        if (ui.showTranslation && p.zh.isNotEmpty()) {
                            Text(p.zh, Modifier.padding(top = 6.dp), color = colors.onSurfaceVariant, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, lineHeight = 27.sp)
                        }
                    }
                    wordOffset = nextOffset
                }
                // The footer shows the cue on the current page, the pass text on an earlier passed
                // page, and the record label otherwise.
                Text(onSentence(if (cur) cue.cue else if (latest != null && latest.pass) "读对了！" else "跟读记录"), color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            // Each attempt on this page becomes a right-aligned bubble. Its height is stored under
            // the same result key that keys uses.
            for (attempt in reader.attempts.filter { it.page == page }) {
                Column(
                    Modifier.align(Alignment.End).widthIn(max = 420.dp)
                        .onSizeChanged { scores["result:$page:${attempt.number}"] = it.height }
                        .border(2.dp, colors.outlineVariant, RoundedCornerShape(16.dp, 16.dp, 5.dp, 16.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(onSentence("第 $page 页 · 第 ${attempt.number} 次跟读"), Modifier.weight(1f), color = colors.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        // The star count comes from the attempt's score through Reading.stars;
                        // Stars clamps it to 0..3.
                        Stars(Reading.stars(attempt.result.score))
                        Text(attempt.result.score.toString(), color = colors.onSurfaceVariant, fontSize = 14.sp, fontFamily = TextStyles.scoreFont)
                    }
                    // A failed attempt shows its reason followed by a retry prompt.
                    Text(onSentence(if (attempt.result.pass) "读对了！" else "${attempt.result.reason}，再试一次"), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

@Composable
fun ReaderContent(
    ui: AppUi,
    onSentence: (Int, Int) -> Unit,
    onPage: () -> Unit,
    onWord: (String) -> Unit,
    onStart: () -> Unit,
    onEnd: () -> Unit,
    onSettings: () -> Unit,
    onAgain: () -> Unit,
    onReportBack: () -> Unit,
    soundMark: String?,
    onAnswer: ((String, String) -> Unit)?,
    onCueDone: (String) -> String,
    bridge: BoxLayoutHelper?,
) {
    // Nothing is drawn while the UI has no reader. The children that force ui.reader non-null are
    // only called inside this block.
    ui.reader?.let { r ->
        val colors = MaterialTheme.colorScheme
        // The capture state names the phase unless it is idle; then the reader's own phase does.
        val tap = ReaderPresentation.cue(
            ReaderCueInput(
                ui.capture.name.lowercase().takeIf { it != "idle" } ?: r.phase.name.lowercase(),
                r.page,
                r.lesson.pages.size,
                ui.micReady,
                reason = r.results[r.page]?.latest?.reason.orEmpty(),
            ),
        )
        // The metrics are recomputed only when the screen's dp size changes.
        val viewport = rememberViewportMetrics()
        // Once dismissed, the completion report stays hidden for this reader session.
        val reportDismissed = rememberSaveable(r.id) { mutableStateOf(false) }
        Column(
            modifier = Modifier.fillMaxSize().testTag("reader-current-task:${r.lesson.id}:${r.page}"),
            verticalArrangement = Arrangement.Top,
        ) {
            // The top bar uses tighter vertical padding on compact screens.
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
                // The current page counts as reached, so page 1 of 4 shows 0.25 and the last page
                // shows 1.0.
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
                // In the wide layout the current page takes 58% of the width, and the history plus
                // record control take 42%.
                if (viewport.isWide) {
                    Row(modifier = Modifier.fillMaxSize()) {
                        ReaderCueView(ui, tap, onSentence, onPage, onAnswer, modifier = Modifier.weight(0.58f).fillMaxHeight(), onCueDone = onCueDone, soundMark = soundMark, bridge = bridge)
                        Column(modifier = Modifier.weight(0.42f).fillMaxHeight().border(BorderStroke(1.dp, colors.outlineVariant))) {
                            // Positionally, onSentence becomes the play callback, onWord the cue
                            // tap, onCueDone the text mapper, and soundMark the playing label.
                            ReaderPage(ui, tap, onSentence, onWord, Modifier.weight(1f).fillMaxWidth(), onCueDone, soundMark)
                            // With showTitle false the cue line is hidden, and with
                            // showCompleteAfter false RecordCue draws no close button.
                            renderRecordCue(ui, tap, onStart, onEnd, onSettings, showTitle = false, onCueDone = onCueDone, showCompleteAfter = false)
                        }
                    }
                } else {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The slots render in order: the page content first, then the record
                        // controls.
                        renderSlots(
                            arrayOf(
                                NamedSlot("LearningContent") {
                                    ReaderCueView(ui, tap, onSentence, onPage, onAnswer, Modifier, onCueDone, soundMark, bridge)
                                },
                                NamedSlot("LearningControls") {
                                    // closeRecording is true only when the system is not in night
                                    // mode, so the close button appears only then.
                                    RecordCue(ui, tap, onStart, onEnd, onSettings, !isDarkTheme(), onCueDone, viewport.isCompact)
                                },
                            ),
                        )
                    }
                }
            }
        }
        // reportDismissed is saved per reader id, so closing the dialog keeps it hidden across
        // configuration changes until another reader starts.
        if (r.phase == ReaderPhase.COMPLETE && !reportDismissed.value) {
            // The report receives the title, the total page count, the number of pages with
            // results, the passed count, and whether a review is attached.
            val report = ReaderPresentation.report(
                r.lesson.title,
                r.lesson.pages.size,
                r.results.size,
                r.passed,
                r.review != null,
            )
            // Dismissing the dialog only sets the flag; again and back are left to the caller.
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
  // ui.reader must be non-null here; it supplies the ids used in the button key and test tag.
  val reader = ui.reader!!
  val c = LocalColorScheme.current
  // Both PREPARING and RECORDING count as recording, which switches the tap handler below.
  val recording = ui.capture in setOf<RecordingPhase>(RecordingPhase.PREPARING, RecordingPhase.RECORDING)
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .border(BorderStroke(1.dp, c.outlineVariant), RectangleShape)
      .padding(horizontal = 16.dp, vertical = if (compact) 6.dp else 12.dp),
    verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 12.dp),
  ) {
    if (pageVisible) {
      // The cue line's colour follows the record phase string: preparing and retry share one
      // colour, pass and recording use onPrimaryContainer through d, and any other phase uses
      // onSecondaryContainer through i.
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
      // A tap calls onRetry while recording and onRecord otherwise; onRecord and onRetry are also
      // passed on separately. The id:revision string changes whenever the reader's revision does.
      HoldButton(
        label(cue.record.label),
        cue.record.disabled,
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
        // The button has no visible text, so its accessibility label is set from label("close")
        // without merging children.
        reviewButton(
          "",
          onClose,
          Modifier
            .size(iconSize)
            .semantics(mergeDescendants = false) { contentDescription = label("close") },
          icon = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
          minHeight = iconSize,
        )
      }
    }
  }
}

/** What the reader's parts read off the UI state: a sentence of the reader plays ([playingPage], [playingSentence]); the Chinese lines show. */
private val AppUi.isPlaying: Boolean get() = playing
private val AppUi.playingPage: Int? get() = readerListeningPage
private val AppUi.playingSentence: Int? get() = readerListening
private val AppUi.showTranslation: Boolean get() = chinese

/** The record cue's colours under the names it reads them by (K's ColorScheme.d and .i). */
private val androidx.compose.material3.ColorScheme.d: Color get() = onPrimaryContainer
private val androidx.compose.material3.ColorScheme.i: Color get() = onSecondaryContainer

/** The window's size class: wide is landscape of at least 640dp, compact at most 500dp tall. */
private class ViewportMetrics(val isWide: Boolean, val isCompact: Boolean)

@Composable
private fun rememberViewportMetrics(): ViewportMetrics {
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val height = configuration.screenHeightDp
    /**
     * An 800×400dp screen is both wide and compact; a 600×900dp screen is neither, since wide
     * needs at least 640dp of width and more width than height.
     */
    return remember(width, height) { ViewportMetrics(width >= 640 && width > height, height <= 500) }
}

@Composable
private fun H5ProgressBar(fraction: Float, modifier: Modifier, kind: H5ProgressKind) = showProgressBar(fraction, modifier, kind)

/** A named slot of the reader's stacked layout (drawn in order while no surface names them). */
private fun NamedSlot(name: String, content: @Composable () -> Unit): Pair<String, @Composable () -> Unit> = name to content

/**
 * The pairs are spread into the shared slot renderer, in the order given.
 */
@Composable
private fun renderSlots(slots: Array<Pair<String, @Composable () -> Unit>>) = app.composables.renderSlots(*slots)

/**
 * The reader's current page: its picture, then its sentences, each with its play button; what
 * plays ([bridge], the sentence or page [soundMark] names) is highlighted, and a tapped word goes to
 * [onAnswer] with its sentence. Below, [onPage] plays the whole page.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReaderCueView(
    ui: AppUi,
    cue: ReaderCue,
    onSentence: (Int, Int) -> Unit,
    onPage: () -> Unit,
    onAnswer: ((String, String) -> Unit)?,
    modifier: Modifier,
    onCueDone: (String) -> String,
    soundMark: String?,
    bridge: BoxLayoutHelper?,
) {
    // This returns early rather than forcing the reader non-null, so it draws nothing while the
    // reader is absent.
    val reader = ui.reader ?: return
    val colors = MaterialTheme.colorScheme
    val page = reader.currentPage
    // These are the marks of the latest attempt on the current page, shared across its sentences
    // through wordOffset.
    val marks = reader.results[reader.page]?.latest?.marks ?: emptyList()
    Column(
        modifier.verticalScroll(rememberScrollState()).padding(16.dp).testTag("reader-page-${reader.page}"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The picture is drawn 160dp tall, only when the page has one.
        page.image?.let { app.shelf.BookCoverImage(it, Modifier.fillMaxWidth().height(160.dp), false) }
        var wordOffset = 0
        page.sentences.forEachIndexed { index, sentence ->
            val words = Regex("\\s+").split(sentence.en.trim())
            // A sentence is highlighted when soundMark names it or the whole page (index -1), and
            // bridge is null, has no sentence list, or lists this sentence's text. For example,
            // "prompt:2:-1" highlights every sentence of page 2 when no bridge is given.
            val playing = soundMark in setOf("prompt:${reader.page}:$index", "prompt:${reader.page}:-1") && bridge?.sentences?.contains(sentence.en) != false
            Row(
                Modifier.fillMaxWidth()
                    .background(if (playing) colors.secondaryContainer else colors.surface, RoundedCornerShape(16.dp))
                    .border(2.dp, if (playing) colors.secondary else colors.outlineVariant, RoundedCornerShape(16.dp))
                    .semantics { stateDescription = if (playing) "playing" else "" }
                    .testTag("reader-sentence-$index")
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    // A tapped word goes to onAnswer together with the full English sentence;
                    // nothing happens when onAnswer is null.
                    MarkedSentence(sentence.en, marks.drop(wordOffset), 22, 30.8.sp, 5, { word -> onAnswer?.invoke(word, sentence.en) }, Modifier)
                    if (ui.showTranslation && sentence.zh.isNotEmpty()) {
                        Text(sentence.zh, Modifier.padding(top = 6.dp), color = colors.onSurfaceVariant, fontSize = 18.sp)
                    }
                }
                // The stop glyph needs both the highlight and an active playback; tapping plays
                // sentence index on the current page.
                SpeakerButton(playing && ui.isPlaying, onCueDone("播放这一句原声")) { onSentence(index, reader.page) }
            }
            // The offset advances by this sentence's word count, so the next sentence's marks
            // start right after it.
            wordOffset += words.size
        }
        // This plays the whole current page, separate from the per-sentence buttons.
        TextButton(onClick = onPage, modifier = Modifier.testTag("reader-play-page")) { Text(onCueDone("听整页原声")) }
    }
}

/** The record control under the page; [showTitle] shows its cue line, [showCompleteAfter] its settings button. */
@Composable
fun renderRecordCue(
    ui: AppUi,
    cue: ReaderCue,
    onStart: () -> Unit,
    onEnd: () -> Unit,
    onSettings: () -> Unit,
    showTitle: Boolean,
    onCueDone: (String) -> String,
    showCompleteAfter: Boolean,
) = RecordCue(ui, cue, onStart, onEnd, onSettings, showCompleteAfter, onCueDone, pageVisible = showTitle)

/** The finished reader's report: stars, pages read right, its note, and 再读一遍 and back (to the shelf or the stage review). */
@Composable
fun reportSheet(report: ReaderReport, onClose: () -> Unit, onAgain: () -> Unit, onBack: () -> Unit, label: (String) -> String) {
    val colors = MaterialTheme.colorScheme
    // A tap outside the dialog or the back key calls onClose, the same as dismissing it.
    androidx.compose.ui.window.Dialog(onDismissRequest = onClose) {
        Column(
            Modifier.background(colors.surface, RoundedCornerShape(24.dp)).padding(24.dp)
                .semantics { stateDescription = report.stars.toString() }.testTag("reader-report"),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Stars(report.stars)
            Text(label(report.title), fontSize = 24.sp, fontWeight = FontWeight.Bold)
            // The subtitle is shown as given, without passing through label.
            Text(report.subtitle, color = colors.onSurfaceVariant, fontSize = 16.sp)
            Text(label("读对 ${report.passed} / ${report.pages} 页"), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            // The note line is skipped when the note is empty.
            if (report.note.isNotEmpty()) Text(label(report.note), color = colors.onSurfaceVariant, fontSize = 16.sp)
            Button(onClick = onAgain, modifier = Modifier.fillMaxWidth().testTag("reader-report-again")) { Text(label(report.again)) }
            OutlinedButton(onClick = onBack, modifier = Modifier.fillMaxWidth().testTag("reader-report-back")) { Text(label(report.back)) }
        }
    }
}

/** A sentence's words, each coloured by its mark of the last reading ("bad", "miss") and tappable. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MarkedSentence(text: String, marks: List<String?>, fontSize: Int, lineHeight: TextUnit, gap: Int, onWord: (String) -> Unit, modifier: Modifier) {
    val colors = MaterialTheme.colorScheme
    FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(gap.dp)) {
        // Word indices come from the same trim and whitespace split the callers use for offsets. A
        // word without a mark, or with an unknown one, uses onSurface.
        Regex("\\s+").split(text.trim()).forEachIndexed { index, word ->
            val color = when (marks.getOrNull(index)) {
                "bad" -> colors.tertiary
                "miss" -> colors.error
                else -> colors.onSurface
            }
            // A tap sends the word's key from ReaderPresentation.wordKey, and a blank key is not
            // sent.
            Text(
                word,
                Modifier.clickable { ReaderPresentation.wordKey(word).takeIf { it.isNotBlank() }?.let(onWord) },
                color = color, fontSize = fontSize.sp, lineHeight = lineHeight, fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** A round play button for a sentence; [playing] shows it as playing. */
@Composable
fun SpeakerButton(playing: Boolean, label: String, onClick: () -> Unit) {
    // The label is the accessibility description; the glyph switches between stop and play.
    TextButton(onClick = onClick, modifier = Modifier.semantics { contentDescription = label }) {
        Text(if (playing) "■" else "▶", fontSize = 18.sp)
    }
}

/** [count] of three stars. */
@Composable
fun Stars(count: Int) {
    // Out-of-range counts are clamped: 2 gives two filled and one empty star, 5 gives three
    // filled, and -1 gives three empty.
    Text("★".repeat(count.coerceIn(0, 3)) + "☆".repeat(3 - count.coerceIn(0, 3)), color = Color(0xFFF5B400), fontSize = 16.sp)
}
