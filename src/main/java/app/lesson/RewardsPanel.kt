/*
 * Shows one of two reward sections chosen by the constructor's mode. Mode 0 shows the week goal,
 * and any other value shows claimable tasks. Both sections read their current values from the
 * shared rewardsState on each composition. The week section also derives a marker for each day of
 * the current week from the stored plan and the recorded study days. Callbacks are remembered so
 * they keep their identity across recompositions unless the view model or snackbar host changes.
 */
package app.lesson

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.composables.LearningSurface
import app.weekly.RewardsUi.showTasksSection
import app.weekly.RewardsUi.showWeekGoal
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.weekly.RewardsState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

internal class RewardsPanel(
  @get:JvmName("viewModel") val viewModel: LearningViewModel,
  @get:JvmName("snackbarHost") val snackbarHost: LearningSurface,
  @get:JvmName("rewardsState") val rewardsState: MutableState<RewardsState>,
  private val mode: Int,
) {
  @Composable
  operator fun invoke() {
    when {
      mode == 0 -> {
        val week = rewardsState.value.week;
        // One marker per weekday (Monday first): "miss" for past planned days without study, "plan" for upcoming ones.
        val plannedDays: List<String> = viewModel.readPlanConfig().let({ it: PlanConfig? ->
          if ((it != null) && (it.mode == "fixed")) {
            // Reached only for a plan whose mode is "fixed". A null config or any other mode gives
            // an empty list rather than seven blank markers.
            val today: LocalDate = LocalDate.now();
            // ISO day values run from Monday=1 to Sunday=7. On a Thursday (4), this steps back 3
            // days to reach Monday.
            val thisMonday: LocalDate = today.minusDays(((today.getDayOfWeek().getValue() - 1)).toLong());
            val planStart: LocalDate = Instant.ofEpochMilli(it.at).atZone(ZoneId.systemDefault()).toLocalDate();
            // A plan that started during this week hides the days before its start. For example, a
            // Wednesday start gives planDay 3, so Monday and Tuesday stay "".
            val planDay: Int = if (planStart > thisMonday) {
              planStart.getDayOfWeek().getValue();
            } else 1;
            val completedDays: Set<String> = viewModel.studyDays();
            val days: IntRange = 1..7;
            days.map { index: Int ->
              val day: LocalDate = thisMonday.plusDays(((index - 1)).toLong());
              // Study days are keyed as year-month-day without zero padding.
              if (it.days.contains(index) && (index >= planDay) &&
                !completedDays.contains("${day.year}-${day.monthValue}-${day.dayOfMonth}")) {
                // The comparison is strict, so today itself is marked "plan" and only earlier days
                // can be "miss".
                if (index < today.getDayOfWeek().getValue()) "miss" else "plan";
              } else "";
            }
          } else emptyList();
        });
        val weekBusy = rewardsState.value.weekBusy;
        val weekReceipt = rewardsState.value.weekReceipt;
        // Remembering the callbacks keeps stable lambda instances, so the sections below do not
        // see new callbacks on every recomposition.
        val uiText: (String) -> String = remember(viewModel) { viewModel::uiText };
        val executor = remember(viewModel, snackbarHost) { executorFor(snackbarHost, viewModel); };
        val navigator = remember(viewModel, snackbarHost) { navigatorFor(viewModel, snackbarHost); };
        showWeekGoal(week, plannedDays, weekBusy, weekReceipt, null, false, false, false, uiText, executor, navigator, null);
      }
      else -> {
        val claimable = rewardsState.value.claimable;
        val taskBusy = rewardsState.value.taskBusy;
        val taskReceipt = rewardsState.value.taskReceipt;
        val uiText: (String) -> String = remember(viewModel) { viewModel::uiText };
        val claimer = remember(viewModel, snackbarHost) { claimerFor(viewModel, snackbarHost); };
        // Only the claimable, busy and receipt values are passed here, so the week data is not
        // read in this mode.
        showTasksSection(claimable, taskBusy, taskReceipt, uiText = uiText, onClaim = claimer);
      }
    };
  }
}
