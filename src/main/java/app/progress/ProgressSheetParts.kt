package app.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assessment.SettingsEntry
import app.lesson.LearningViewModel
import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.progress.ProgressLabel
import com.dalrenex.talk.core.words.WordMemory
import com.dalrenex.talk.data.LocalStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import host.ProgressNavigationState
import kotlinx.coroutines.launch

/** The progress sheet's view, its palette and a weekly report's node under the names the sheet's parts use. */
typealias ProgressTrackerState = ProgressView
typealias ProgressPalette = ProgressColors
typealias WeeklyNode = ProgressNode

/** What the sheet shows: "progress", "recent" or "weekly". */
val ProgressView.kind: String get() = mode

/** The sheet's load state; "loading" while a range's history loads. */
val ProgressView.presetViewPreferences: String get() = status

/** The history chart opens the sheet to its full height. */
val ProgressView.expanded: Boolean get() = histogram

/** The range selector's background. */
val ProgressColors.panel: Color get() = sand

/** A chart label's left edge as a share of the chart's width ([ProgressLabel.left] is a percentage). */
val ProgressLabel.at: Float get() = (left / 100).toFloat()

/** The progress cache under the names the recent-progress load uses. */
internal fun StudyHostAdapter.put(key: String, value: JsonObject) = writeProgress(key, value)

internal fun StudyHostAdapter.get(key: String): JsonObject? = readProgress(key)

/** The local store's settings that the progress cards read: the UI language and the account's word memory. */
class StoreSettings(private val store: LocalStore) {
    val language = Language()

    inner class Language {
        fun current(): String = store.uiLanguage
    }

    /** The signed-in account's word memory (the word book's words by key). */
    val bookId: Map<String, WordMemory>
        get() = store.feature(store.account()?.user?.id ?: "anonymous", "words")
            ?.let { Gson().fromJson<Map<String, WordMemory>>(it, object : TypeToken<Map<String, WordMemory>>() {}.type) }
            ?: emptyMap()
}

val LocalStore.settings: StoreSettings get() = StoreSettings(this)

/** The placement result the weekly report shows: whether a test was taken and its level. */
class StoreProfile(val assessed: Boolean?, val level: Int)

/** The signed-in account's placement result, from its "cursor:placement" record. */
val LocalStore.profile: State<StoreProfile>
    get() {
        val record = account()?.user?.id?.let { progress(it).obj("cursor:placement") }?.obj("data")
        return mutableStateOf(StoreProfile(record != null, record?.int("level") ?: 0))
    }

/** The overview below the range selector: the sheet's content. */
@Composable
fun ProgressOverview(state: ProgressTrackerState, navigation: ProgressTracker) = FeatureContent(state, navigation)

/** The sheet's title and its close button. */
@Composable
fun ProgressSheetHeader(state: ProgressTrackerState, navigation: ProgressTracker, colors: ProgressPalette, onDismiss: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(state.title, modifier = Modifier.weight(1f), color = colors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        TextButton(onClick = onDismiss) {
            Text(navigation.translator.translate("关闭"), color = colors.subtext)
        }
    }
}

/** Under a weekly report: the week before, and the week after while an earlier week shows. */
@Composable
fun ProgressSheetFooter(hostState: ProgressNavigationState, colors: ProgressPalette, navigation: ProgressTracker, state: ProgressTrackerState) {
    if (state.kind != "weekly") return
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { hostState.scope.launch { navigation.backoffRetry(1) } }, modifier = Modifier.semantics(properties = navigation.prevWeekSemantics())) {
            PageNavButton(0, colors)
        }
        Spacer(Modifier.weight(1f))
        if (state.week > 0) {
            TextButton(onClick = { hostState.scope.launch { navigation.backoffRetry(-1) } }, modifier = Modifier.semantics(properties = navigation.nextWeekSemantics())) {
                PageNavButton(1, colors)
            }
        }
    }
}

/**
 * Home's study record: the last 7 days' summary and the entries of the progress sheet, my
 * progress and this week's report.
 */
@Composable
fun HomeProgress(viewModel: LearningViewModel) {
    val tracker = viewModel.progressTracker
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(viewModel.translate("学习记录"), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        RecentSummaryCard(tracker) { tracker.open("recent") }
        SettingsEntry(viewModel.translate("我的进步")) { tracker.open("progress") }
        SettingsEntry(viewModel.translate("本周周报")) { tracker.open("weekly") }
    }
}
