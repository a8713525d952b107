package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import app.assessment.SelectionList
import app.composables.LocalLearningSurface
import app.composables.LearningSurface
import kotlinx.coroutines.launch

/** The goal panel's "制定计划": opens or closes the choice of study days a week under the panel. */
internal fun executorFor(surface: LearningSurface, viewModel: LearningViewModel): () -> Unit =
    { viewModel.weekGoalEditing.value = !viewModel.weekGoalEditing.value }

/** The goal panel's claim button: claims the week's reward for the panel's slot. */
internal fun navigatorFor(viewModel: LearningViewModel, surface: LearningSurface): (String) -> Unit =
    { slot -> viewModel.viewModelScope.launch { ClaimWeekReward(viewModel, slot)(this) } }

/** The task claim button: claims today's finished tasks for the button's slot. */
internal fun claimerFor(viewModel: LearningViewModel, surface: LearningSurface): (String) -> Unit =
    { slot -> viewModel.viewModelScope.launch { RewardClaimer(viewModel, slot).claim() } }

/**
 * Home's rewards: the weekly goal (RewardsPanel 0) with, while "制定计划" is open, the choice of 2
 * to 7 study days a week, and today's task reward (RewardsPanel 1), and the level-up celebration
 * (LevelRewardContent). They follow the rewards controller's state.
 */
@Composable
fun HomeRewards(viewModel: LearningViewModel) {
    val rewardsState = remember(viewModel) { mutableStateOf(viewModel.rewards.state) }
    DisposableEffect(viewModel) {
        val unsubscribe = viewModel.rewards.subscribe { rewardsState.value = viewModel.rewards.state }
        onDispose { unsubscribe() }
    }
    val surface = checkNotNull(LocalLearningSurface.current) { "home rewards outside a learning surface" }
    Column(Modifier.fillMaxWidth().testTag("home-rewards"), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        RewardsPanel(viewModel, surface, rewardsState, 0)()
        val week = rewardsState.value.week
        if (week != null && viewModel.weekGoalEditing.value) {
            SelectionList(
                (2..7).map { "$it" to viewModel.uiText("$it 天") },
                "${week.daysPerWeek}",
                { days -> viewModel.saveWeekGoal(days.toInt()) },
                { viewModel.weekGoalEditing.value = false },
                vertical = false,
                fill = true,
            )
        }
        RewardsPanel(viewModel, surface, rewardsState, 1)()
    }
    // A level reached by claimed tasks: the celebration stays up until the rewards controller clears levelUp.
    rewardsState.value.levelUp?.let { reward ->
        Dialog(onDismissRequest = viewModel.rewards::closeLevelUp) { LevelRewardContent(reward, viewModel, viewModel.uiState.value)() }
    }
}
