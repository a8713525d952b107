/*
 * Draws two screens of a phonics lesson from the values passed in: a header row for a study step
 * and a full-screen report once the lesson ends. Neither keeps state of its own. Each root is
 * test-tagged and exposes a stateDescription: the header's step count and the report's stars. The
 * report's look-back and back buttons come from TalkComposables.reviewButton, and the caller's
 * footer is placed last.
 */
package app.words.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.obteno.ui.PhonReport
import app.obteno.ui.StarRating

/** A study screen's header: [title], the step reached of [total] and the header [actions]. */
@Composable
fun ProgressHeader(title: String, current: Int, total: Int, actions: (@Composable () -> Unit)? = null) {
    // The step count is not drawn; it reaches accessibility and tests only as the
    // stateDescription, so step 3 of 10 reads "3/10".
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("progress-header")
            .semantics { stateDescription = "$current/$total" },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), fontWeight = FontWeight.Bold)
        // With actions null nothing follows the title, and the weighted title takes the whole row.
        actions?.invoke()
    }
}

/**
 * A phonics lesson's report: its stars, the words, reads and quiz answers, the look-back
 * ([onLookBack]) and the way back ([backLabel], [onBack]); [footer] under it.
 */
@Composable
internal fun ReportScreen(report: PhonReport, onLookBack: () -> Unit, onBack: () -> Unit, backLabel: String, footer: @Composable () -> Unit) {
    // The stateDescription carries the star count as text, so a two-star report reads "2".
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(24.dp).testTag("obteno-report")
            .semantics { stateDescription = report.stars.toString() },
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(report.title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        StarRating(report.stars)
        Text("学了 ${report.words} 个单词")
        Text("开口 ${report.spoken} 次")
        // Right answers over the quiz count, for example 4 / 5.
        Text("小练习 ${report.quizRight} / ${report.quiz}")
        // The next-lesson line appears only when report.next is non-null.
        report.next?.let { Text("下一课：第${it.number}课") }
        // The outlined look-back button sits above the filled back button, and the footer goes
        // below both.
        TalkComposables.reviewButton("回顾本课", onLookBack, Modifier.fillMaxWidth(), outlined = true)
        TalkComposables.reviewButton(backLabel, onBack, Modifier.fillMaxWidth())
        footer()
    }
}
