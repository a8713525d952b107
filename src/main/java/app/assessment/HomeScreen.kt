package app.assessment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lesson.AppUi
import app.lesson.LearningViewModel
import com.dalrenex.talk.core.HomePlanRow
import com.dalrenex.talk.core.tutorreview.TutorReviewRules
import com.dalrenex.talk.core.HomePlanView
import com.dalrenex.talk.core.StudyPlanPresentation
import com.dalrenex.talk.core.placement.PlacementMode
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * The home body: today's plan, today's tasks and the entry cards that open the other screens.
 * [wide] (a landscape window) puts two entry cards in a row.
 */
@Composable
fun HomeContent(ui: AppUi, viewModel: LearningViewModel, wide: Boolean) {
    // Today's tasks are loaded again each time home opens for an account.
    LaunchedEffect(ui.user?.id) { viewModel.loadDayTasks() }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        PlanCard(ui, viewModel)
        if (ui.user != null) app.lesson.HomeRewards(viewModel)
        TasksCard(ui, viewModel)
        app.progress.HomeProgress(viewModel)
        EntryCards(viewModel, wide)
    }
}

/**
 * One row of today's plan ([index] of [count] rows): the study item and how many of it are done
 * today; a tap opens it.
 */
@Composable
fun HomePlanRowItem(app: AppUi, vm: LearningViewModel, row: HomePlanRow, index: Int, count: Int) {
    val done = (doneToday(app)[row.k] ?: 0) >= row.n
    // The tutor row shows its class and its state (开始 / 稍后 / 再练一遍 / ✓ 学完).
    val tutor = if (row.k == "tutor") vm.tutorTask()?.let { TutorReviewRules.item(it, System.currentTimeMillis()) } else null
    Row(
        Modifier.fillMaxWidth().clickable { vm.openTask(row.k) }.padding(vertical = 10.dp).testTag("home-plan-${row.k}"),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (tutor != null) {
            Column(Modifier.weight(1f)) {
                Text(vm.uiText(tutor.title))
                Text(tutor.subtitle, style = MaterialTheme.typography.bodySmall)
            }
            Text(vm.uiText(tutor.status), color = MaterialTheme.colorScheme.primary)
        } else {
            Text(vm.uiText(StudyPlanPresentation.names(listOf(row))), Modifier.weight(1f))
            Text(if (done) "✓" else vm.uiText("去学"), color = MaterialTheme.colorScheme.primary)
        }
    }
    if (index < count - 1) HorizontalDivider()
}

/** The card of today's plan as StudyPlanPresentation lays it out (label, progress, next item, rows, next day). */
@Composable
private fun PlanCard(ui: AppUi, viewModel: LearningViewModel) {
    val plan = homePlan(ui, viewModel)
    HomeCard(Modifier.testTag("home-plan")) {
        Text(viewModel.uiText("今日计划"), style = MaterialTheme.typography.titleMedium)
        if (plan.label.isNotEmpty()) Text(viewModel.uiText(plan.label), style = MaterialTheme.typography.bodyMedium)
        plan.percent?.let { percent -> LinearProgressIndicator(progress = { percent / 100f }, modifier = Modifier.fillMaxWidth()) }
        plan.hero?.let { hero ->
            val row = hero.row
            if (row != null) {
                Button(onClick = { viewModel.openTask(row.k) }, modifier = Modifier.fillMaxWidth()) {
                    Text(viewModel.uiText(hero.tag + StudyPlanPresentation.names(listOf(row))))
                }
            } else {
                Text(viewModel.uiText(hero.tag), style = MaterialTheme.typography.labelLarge)
            }
        }
        plan.rows.forEachIndexed { index, row -> HomePlanRowItem(ui, viewModel, row, index, plan.rows.size) }
        if (plan.nextText.isNotEmpty()) Text(viewModel.uiText(plan.nextText), style = MaterialTheme.typography.bodySmall)
        if (plan.noPlan) TextButton(onClick = viewModel::openPlan) { Text(viewModel.uiText("学习计划")) }
    }
}

/** Today's tasks of the account, each marked when it is done. */
@Composable
private fun TasksCard(ui: AppUi, viewModel: LearningViewModel) {
    val tasks = ui.dayTasks.filter { text(it, "title").isNotEmpty() }
    if (tasks.isEmpty()) return
    HomeCard(Modifier.testTag("home-tasks")) {
        Text(viewModel.uiText("今天的任务"), style = MaterialTheme.typography.titleMedium)
        tasks.forEach { task ->
            val done = task.get("done")?.let { it.isJsonPrimitive && it.asBoolean } == true
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(if (done) "✓" else "○", color = MaterialTheme.colorScheme.primary)
                Text(text(task, "title"))
            }
        }
    }
}

/** The entry cards of the other screens; each opens its screen through the view model. */
@Composable
private fun EntryCards(viewModel: LearningViewModel, wide: Boolean) {
    val entries: List<Pair<String, () -> Unit>> = listOf(
        "学习地图" to { viewModel.openMap("book", false) },
        "我的书架" to viewModel::showShelf,
        "自然拼读" to { viewModel.openMap("obteno", true) },
        "说对句子" to { viewModel.openMap("grammar", false) },
        "我的单词本" to { viewModel.openWordBook() },
        "综合复习" to { viewModel.startReview(true) },
        "综合测评" to { viewModel.startPlacement(PlacementMode.QUICK) },
        "学习计划" to viewModel::openPlan,
    )
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        entries.chunked(if (wide) 2 else 1).forEach { line ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                line.forEach { (label, open) ->
                    HomeCard(Modifier.weight(1f).clickable(onClick = open).testTag("home-entry")) {
                        Text(viewModel.uiText(label), style = MaterialTheme.typography.titleMedium)
                    }
                }
            }
        }
    }
}

@Composable
private fun HomeCard(modifier: Modifier, content: @Composable () -> Unit) {
    Card(modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) { content() }
    }
}

/**
 * Today's plan: the stored plan config against this week's study days (Monday = 1), counted from
 * the plan's first day when it was set after this Monday, and the items done today. A daily review
 * card loaded for home adds the review row; a tutor class of today (TutorReviewRules.task) adds the tutor review.
 */
private fun homePlan(ui: AppUi, viewModel: LearningViewModel): HomePlanView {
    val config = viewModel.readPlanConfig()
    val today = LocalDate.now()
    val monday = today.minusDays(today.dayOfWeek.value - 1L)
    val days = viewModel.studyDays()
    val studied = (1..7).filter { id -> monday.plusDays(id - 1L).let { "${it.year}-${it.monthValue}-${it.dayOfMonth}" } in days }.toSet()
    val start = config?.let { Instant.ofEpochMilli(it.at).atZone(ZoneId.systemDefault()).toLocalDate() }
    val firstDay = if (start != null && start > monday) start.dayOfWeek.value else 1
    return StudyPlanPresentation.present(
        config, config?.level ?: 1, today.dayOfWeek.value, studied, firstDay, doneToday(ui),
        review = ui.homeDaily != null, enabled = viewModel.tutorTask() != null,
    )
}

/** Done progress records saved today, counted by kind (the key's prefix: "book", "words", ...). */
private fun doneToday(ui: AppUi): Map<String, Int> {
    val today = LocalDate.now()
    return ui.mapProgress.entrySet().filter { (_, value) ->
        val record = value as? JsonObject ?: return@filter false
        val at = record.get("at")?.takeIf { it.isJsonPrimitive }?.asLong ?: return@filter false
        record.get("done")?.let { it.isJsonPrimitive && it.asBoolean } == true &&
            Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).toLocalDate() == today
    }.groupingBy { it.key.substringBefore(':') }.eachCount()
}

private fun text(value: JsonObject, key: String): String =
    value.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

/** A titled group of settings, with an optional line that explains it. */
@Composable
fun SettingsSection(title: String, subtitle: String? = null, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp)
        if (subtitle != null) {
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, lineHeight = 19.sp)
        }
        content()
    }
}

/** A row that opens something; an [accent] one is drawn in the primary colour, a [dot] marks news. */
@Composable
fun SettingsEntry(text: String, accent: Boolean = false, dot: Boolean = false, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Row(
        Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            Modifier.weight(1f),
            color = if (accent) colors.primary else colors.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        )
        if (dot) Box(Modifier.size(8.dp).background(colors.error, CircleShape))
        Text("›", color = colors.onSurfaceVariant, fontSize = 18.sp)
    }
}

/**
 * One choice out of [options] (key to label), the [selected] key outlined. Picking another option
 * calls [onSelect], picking the selected one again [onReselect]. The options stand in a row (a
 * column when [vertical]); with [fill] they share its width.
 */
@Composable
fun SelectionList(
    options: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit,
    onReselect: (String) -> Unit,
    vertical: Boolean,
    fill: Boolean,
) {
    val colors = MaterialTheme.colorScheme
    val option: @Composable (Modifier, Pair<String, String>) -> Unit = { modifier, (key, label) ->
        val active = key == selected
        Text(
            label,
            modifier
                .border(2.dp, if (active) colors.secondary else colors.outlineVariant, RoundedCornerShape(12.dp))
                .background(if (active) colors.secondaryContainer else colors.surface, RoundedCornerShape(12.dp))
                .selectable(active, role = Role.RadioButton) { if (active) onReselect(key) else onSelect(key) }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = if (active) colors.onSecondaryContainer else colors.onSurface,
            fontSize = 15.sp,
            fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
    if (vertical) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            options.forEach { option(if (fill) Modifier.fillMaxWidth() else Modifier, it) }
        }
    } else {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            options.forEach { option(if (fill) Modifier.weight(1f) else Modifier, it) }
        }
    }
}
