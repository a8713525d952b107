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
