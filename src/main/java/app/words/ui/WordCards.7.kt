package app.words.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.renderSlots
import app.h5ui.H5ThemeColors
import app.h5ui.rememberViewportMetrics
import app.lesson.AppUi
import app.lesson.ComposeScreenContent
import app.lesson.appFontFamily
import app.slots.NamedSlot
import com.dalrenex.talk.core.ReaderPhase
import com.dalrenex.talk.core.reader.ReaderCue
import com.dalrenex.talk.core.reader.ReaderCueInput
import com.dalrenex.talk.core.reader.ReaderPresentation
import com.dalrenex.talk.core.ui.H5ProgressKind
import java.net.URI
import sharing.BoxLayoutHelper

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
