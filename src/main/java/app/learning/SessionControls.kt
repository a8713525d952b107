/*
 * Compose pieces for a practice session screen: back handling, a progress bar, buttons, the
 * typed-answer row, a grammar task card and the end-of-session report. The composables keep no
 * state of their own. Each draws what it reads from its arguments: a PracticeSession, a
 * GrammarTaskState with its JSON spec, or a ReviewReport. Clicks go back through callbacks or
 * session methods. ReviewAnswerBar wraps TypingBar with a review session's draft and handlers, and
 * TypingBar's send button is a LearningButton. In the task card, every option and tile click
 * dismisses the guide's tip before it changes the session.
 */
package app.learning

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.guide.Guide
import app.review.PracticeSession
import app.review.ReviewReport
import app.text.localized
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.string

/** Back leaves the session ([onBack]). */
@Composable
fun SessionBackHandler(onBack: () -> Unit) = BackHandler(onBack = onBack)

/** The session's progress: its [label] over a bar of [current] / [total]. */
@Composable
fun SessionProgressBar(label: String, current: Int, total: Int) {
    Column(Modifier.fillMaxWidth().padding(16.dp, 8.dp).testTag("session-progress"), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The lambda returns 0 when total is 0 rather than dividing by it, so an empty session
        // draws an empty bar; current 3 of total 12 gives 0.25.
        LinearProgressIndicator({ if (total > 0) current.toFloat() / total else 0f }, Modifier.fillMaxWidth())
    }
}

/** A session's button; [iconSvg] draws an icon in place of the text (described by the caller). */
@Composable
fun LearningButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    secondary: Boolean = false,
    iconSvg: String? = null,
    cornerPercent: Float = 25f,
) {
    // RoundedCornerShape with an Int takes a percent of the size, so the Float is cut to a whole
    // number (25.7 becomes 25).
    val shape = RoundedCornerShape(cornerPercent.toInt())
    // Only when an icon is given and the text is empty does the label become the ⚙ glyph; any
    // non-empty text is shown as is.
    val label: @Composable () -> Unit = { Text(if (iconSvg != null && text.isEmpty()) "⚙" else text) }
    // secondary picks the outlined style; both styles share the same shape and enabled flag.
    if (secondary) OutlinedButton(onClick, modifier, enabled, shape) { label() }
    else Button(onClick, modifier, enabled, shape) { label() }
}

/** The fold toggle of the answer area. */
@Composable
fun ExpandToggle(expanded: Boolean, onToggle: () -> Unit) {
    TextButton(onToggle) { Text(localized(if (expanded) "收起" else "展开")) }
}

/** Whether answers are typed or spoken. */
@Composable
fun InputModeBadge(typingMode: Boolean) {
    Text(localized(if (typingMode) "打字作答" else "语音作答"), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The typed-answer row: the draft, the mode switch, the send button. */
@Composable
fun TypingBar(
    typingMode: Boolean,
    draft: String,
    enabled: Boolean,
    onToggle: () -> Unit,
    onDraft: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier,
    trailing: @Composable () -> Unit,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The toggle names the mode it switches to, so it reads "说" while typing and "打字"
        // otherwise.
        TextButton(onToggle) { Text(localized(if (typingMode) "说" else "打字")) }
        // The field exists only in typing mode, and weight 1 gives it the row's width left over
        // from the other items.
        if (typingMode) OutlinedTextField(draft, onDraft, Modifier.weight(1f), enabled)
        // Send stays disabled for an empty or whitespace-only draft, even when enabled is true.
        LearningButton(localized("发送"), onSubmit, enabled = enabled && draft.isNotBlank())
        trailing()
    }
}

/** A review's typed answer row. */
@Composable
fun ReviewAnswerBar(session: PracticeSession, expanded: Boolean, onToggle: () -> Unit, modifier: Modifier) {
    // typingMode is passed as true, so the field always shows. The field and send are enabled only
    // while session.kind is "ready".
    TypingBar(true, session.draft, session.kind == "ready", session::toggleInput, session::typedDraft, session::submitTyped, modifier) {
        ExpandToggle(expanded, onToggle)
    }
}

/** The typed-answer task: its prompt. */
@Composable
fun InputTaskPane(session: PracticeSession, modifier: Modifier?) {
    // With no input task, nothing is drawn.
    val task = session.inputTask ?: return
    // A null modifier falls back to a plain Modifier before the padding is added.
    Text(task.prompt, (modifier ?: Modifier).padding(vertical = 8.dp), fontSize = 18.sp)
}

/**
 * The task card of a session: a choice quiz (its badge, prompt, question and options; a wrong
 * option is marked, a revealed answer shown) or a word order (the placed words over the words to
 * place), with the teacher's coaching and the tip under it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GrammarTaskCard(state: GrammarTaskState, session: PracticeSession, guide: Guide, extraContent: @Composable () -> Unit, compact: Boolean) {
    val colors = MaterialTheme.colorScheme
    val spec = state.spec
    // The answer is read once and used in two places: to mark the right quiz option, and as the
    // text shown when a word order is revealed.
    val answer = spec.string("answer")
    Column(
        Modifier.fillMaxWidth().background(colors.surfaceVariant, RoundedCornerShape(16.dp)).padding(if (compact) 10.dp else 16.dp).testTag("task-${state.kind}"),
        verticalArrangement = Arrangement.spacedBy(if (compact) 6.dp else 10.dp),
    ) {
        // badge and prompt pass through localized, while the question q is shown untranslated.
        spec.nullableString("badge")?.let { Text(localized(it), fontSize = 12.sp, color = colors.primary) }
        spec.nullableString("prompt")?.let { Text(localized(it), fontSize = 16.sp) }
        spec.nullableString("q")?.let { Text(it, fontSize = 20.sp, fontWeight = FontWeight.SemiBold) }
        // Any kind other than "quiz" is drawn as a word order.
        if (state.kind == "quiz") {
            // A missing options array draws no option buttons.
            spec.getAsJsonArray("options")?.map { it.asString }?.forEach { option ->
                val wrong = option in state.wrong
                // && binds tighter than ||. An option counts as right when the task is solved and
                // it equals the selected option (or the answer if none is selected), or when the
                // task is revealed and it equals the answer. For example, solved with "went"
                // selected marks "went".
                val shown = state.solved && option == (state.selected ?: answer) || state.revealed && option == answer
                // Wrong is checked before right for both the test tag suffix and the border
                // colour. Wrong options are disabled, and every option is disabled once the task
                // is solved.
                OutlinedButton(
                    {
                        guide.dismiss()
                        session.chooseOption(option)
                    },
                    Modifier.fillMaxWidth().testTag("task-option:" + option + if (wrong) ":wrong" else if (shown) ":right" else ""),
                    enabled = !state.solved && !wrong,
                    border = BorderStroke(2.dp, if (wrong) colors.error else if (shown) colors.primary else colors.outlineVariant),
                ) { Text(option) }
            }
        } else {
            FlowRow(Modifier.fillMaxWidth().testTag("task-placed"), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // placed holds tile ids in order; tapping a placed word removes it by its position
                // in that list, not by its id.
                state.placed.forEachIndexed { index, id ->
                    OutlinedButton({ guide.dismiss(); session.grammarTasks.remove(index) }, enabled = !state.solved) { Text(state.tiles[id].text) }
                }
            }
            FlowRow(Modifier.fillMaxWidth().testTag("task-tiles"), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Tiles are listed by id, and any id already in placed is skipped, so a placed
                // tile is not offered again in the lower row.
                state.tiles.forEachIndexed { id, tile ->
                    if (id !in state.placed) OutlinedButton({ guide.dismiss(); session.grammarTasks.place(id) }, enabled = !state.solved) { Text(tile.text) }
                }
            }
            // On reveal, the answer text appears under both rows.
            if (state.revealed) Text(answer, color = colors.primary)
        }
        // Coaching uses the error colour and the tip uses the muted colour; an empty string draws
        // neither.
        if (state.coach.isNotEmpty()) Text(localized(state.coach), color = colors.error, fontSize = 14.sp)
        if (state.tip.isNotEmpty()) Text(localized(state.tip), color = colors.onSurfaceVariant, fontSize = 13.sp)
    }
}

/** The report at a session's end: stars, headline and counts, with closing and starting again. */
@Composable
fun SessionReportSheet(report: ReviewReport, onClose: () -> Unit, onRestart: () -> Unit, title: String, footer: @Composable () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // A 40% alpha scrim fills the screen behind the centred sheet.
    Box(Modifier.fillMaxSize().background(colors.scrim.copy(alpha = 0.4f)), contentAlignment = Alignment.Center) {
        // Padding before and after background gives a 24dp outer margin and 24dp of inner space.
        Column(
            Modifier.padding(24.dp).background(colors.surface, RoundedCornerShape(20.dp)).padding(24.dp).testTag("session-report"),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Stars are filled up to report.stars and empty up to three. coerceAtLeast keeps the
            // empty count from going negative when stars is above 3; for example, 2 gives "★★☆".
            Text("★".repeat(report.stars) + "☆".repeat((3 - report.stars).coerceAtLeast(0)), Modifier.testTag("report-stars:${report.stars}"), fontSize = 32.sp, color = colors.primary)
            Text(localized(report.title), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(localized(report.subtitle), color = colors.onSurfaceVariant)
            // The one-try count appears only when total is above zero.
            if (report.total > 0) Text(localized("一次答对 ${report.right} / ${report.total}"))
            if (report.error.isNotEmpty()) Text(localized(report.error), color = colors.error)
            footer()
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Restart is the outlined button, and the close button's label is the caller's
                // title.
                LearningButton(localized("再练一遍"), onRestart, secondary = true)
                LearningButton(localized(title), onClose)
            }
        }
    }
}
