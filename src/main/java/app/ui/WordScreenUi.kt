/*
 * Thin Compose wrappers that forward progress bars, number formatting and SVG icons to
 * app.words.ui, plus the word screens' overlays. OverlayCard is the shell of both dialogs: a
 * dimmed full-screen backdrop whose tap dismisses, around a surface card that swallows its own
 * taps. WordDetailDialog fills it with one word-book entry, read from the shared LearningViewModel
 * and WordVocabulary. WordReportPanel fills it with a finished session's summary, laid out from
 * Stat cells.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ixnevia.PartState
import app.lesson.LearningViewModel
import app.words.WordCardContent
import app.words.WordReport
import app.words.ui.SourceWordsButton
import app.words.ui.TalkComposables
import app.words.ui.wordsNumber
import com.dalrenex.talk.core.ui.H5ProgressKind
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordPictures
import com.dalrenex.talk.core.words.WordVocabulary

// The shared UI pieces that the word screens (WordScreens.kt) import from this package.

/** A progress bar of [kind] (the word cards' showProgressBar). */
@Composable
fun H5ProgressBar(fraction: Float, modifier: Modifier, kind: H5ProgressKind, animate: Boolean) =
    app.words.ui.showProgressBar(fraction, modifier, kind, animate)

/** Counts as the word screens write them (12,345). */
object NumberFormats {
    fun wordsNumber(count: Int): String = app.words.ui.wordsNumber(count)
}

/** An SVG icon drawn in [tint]. */
@Composable
fun SvgIcon(svg: String, tint: Color, modifier: Modifier) = TalkComposables.SvgIcon(svg, tint, modifier)

/** A bottom border of 2 dp in [color]. */
fun Modifier.borderBottom(color: Color): Modifier = drawBehind {
    // The stroke is centred on its line, so the line sits half a width above the bottom to keep
    // all of it inside the bounds; at density 2 the width is 4 px, so the line runs at height - 2.
    val width = 2.dp.toPx()
    drawLine(color, Offset(0f, size.height - width / 2), Offset(size.width, size.height - width / 2), width)
}

/** Marks the current step's column; the page scrolls as a whole, so nothing is tracked beyond it. */
fun Modifier.trackPosition(): Modifier = this

/** A card over the screen on a dimmed backdrop; a tap on the backdrop calls [onDismiss]. */
@Composable
fun OverlayCard(onDismiss: () -> Unit, tag: String, content: @Composable BoxScope.() -> Unit) {
    // The backdrop's click has no indication, so tapping the dim area closes the overlay without a
    // ripple.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        // The card caps at 520 dp wide and has an empty click handler; without it a tap on the
        // card would fall through to the backdrop and dismiss it.
        Box(
            Modifier
                .widthIn(max = 520.dp)
                .fillMaxWidth()
                .padding(16.dp)
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(22.dp))
                .clickable(remember { MutableInteractionSource() }, indication = null) { }
                .testTag(tag),
            content = content,
        )
    }
}

/**
 * A word of the word book in detail (WordCardContent): its picture, the word and its parts, meaning,
 * tags, how far it is learned and when it is reviewed next, and its related words.
 */
@Composable
fun WordDetailDialog(detail: ListedWord, close: () -> Unit, translate: (String) -> String) {
    // The view model comes from the nearest ViewModelStoreOwner, so this dialog reads the same
    // words state as the screen that opened it.
    val words = viewModel<LearningViewModel>().words
    val colors = MaterialTheme.colorScheme
    val memory = WordVocabulary.lookup(detail.key)
    // The part breakdown is looked up at the host's highest level.
    val part = WordVocabulary.part(detail.key, words.host.maxLevel())
    OverlayCard(close, "words-detail") {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The PartState points at the last piece and marks it active, complete and settled, so
            // the card shows the word fully built (a word with no part gives index -1). Both speak
            // callbacks say detail.en.
            WordCardContent(
                detail, memory, { words.speak(detail.en) }, { false }, translate, colors, part,
                PartState(index = (part?.pieces?.size ?: 0) - 1, active = true, complete = true, settled = true), { words.speak(detail.en) },
                words.wordCatalog(), { words.speak(it) }, { url, modifier -> app.cards.PictureImage(url, modifier) },
            )
            // The single close button calls the same close that a backdrop tap does.
            SourceWordsButton(translate("关闭"), close, Modifier.fillMaxWidth(), added = false)
        }
    }
}

/**
 * The end of a word session: its stars, the first-try answers, the time, the words learned or
 * reviewed (with the review answers still on their way), and the way on ([nextLabel]).
 */
@Composable
fun WordReportPanel(
    report: WordReport,
    mode: WordMode,
    nextLabel: String,
    onNext: () -> Unit,
    onClose: () -> Unit,
    translate: (String) -> String,
    extra: @Composable () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // Tapping the backdrop calls onClose, the same as the "look at this group again" button.
    OverlayCard(onClose, "words-report") {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(translate(report.title), fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
            // Three slots in all: 2 stars gives "★★☆". The hollow count is clamped at zero, so 4
            // stars prints four filled stars and no hollow ones.
            Text("★".repeat(report.stars) + "☆".repeat((3 - report.stars).coerceAtLeast(0)), color = app.h5ui.tokenColor("gold"), fontSize = 30.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                // First-try answers right over all first tries, both formatted with thousands
                // separators.
                Stat(translate("一次答对"), "${wordsNumber(report.firstRight)} / ${wordsNumber(report.first)}")
                // Seconds become m:ss with the seconds zero-padded: 125 gives "2:05".
                Stat(translate("用时"), "${report.secs / 60}:${(report.secs % 60).toString().padStart(2, '0')}")
                // The longest streak is shown only in QUICK mode.
                if (mode == WordMode.QUICK) Stat(translate("最长连对"), wordsNumber(report.best))
            }
            // A DUE session lists its settled review words, and any other mode its learned
            // MemoryWords. distinctBy on key keeps a word answered twice from counting twice, so
            // the count below is of distinct words.
            val words = (if (mode == WordMode.DUE) report.settled else report.learned.filterIsInstance<MemoryWord>()).distinctBy { it.key }
            if (words.isNotEmpty()) {
                Text(translate(if (mode == WordMode.DUE) "复习了 ${words.size} 个词" else "学会了 ${words.size} 个新词"), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(words.joinToString(" · ") { it.en }, color = colors.onSurfaceVariant, fontSize = 16.sp, textAlign = TextAlign.Center)
            }
            // The count of review results whose submission has not yet finished; the line is
            // hidden at zero.
            if (report.reviewPending > 0) Text(translate("还有 ${report.reviewPending} 个复习结果正在提交"), color = colors.onSurfaceVariant, fontSize = 14.sp)
            if (report.reviewSyncFailed) Text(translate("网络不太好，部分复习进度未确认"), color = colors.error, fontSize = 14.sp)
            // The caller's extra content goes between the notes and the buttons.
            extra()
            // The primary button carries the caller's label and advances, while the one below
            // closes the panel.
            SourceWordsButton(translate(nextLabel), onNext, Modifier.fillMaxWidth(), added = true)
            SourceWordsButton(translate("再看看这组词"), onClose, Modifier.fillMaxWidth(), added = false)
        }
    }
}

/**
 * A value shown large above its smaller muted label.
 */
@Composable
private fun Stat(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
    }
}
