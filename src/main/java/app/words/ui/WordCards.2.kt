package app.words.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.reader.ReaderCue
import app.lesson.AppUi
import app.lesson.CaptureState
import app.lesson.TextStyles
import app.ui.SpeakerButton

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
