/*
 * Lays out the receipt page as a scrollable, width-capped column whose padding and gaps depend on
 * the current viewport. Each section is wrapped as a composable lambda and grouped into named
 * maps: opening, book sections and weekly sections. These maps are handed to
 * renderApplicationRegions together with the journey state. On wide viewports the header comes
 * first, then the book and weekly groups side by side. Otherwise all three groups render in one
 * column, in that order.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.weekly.CoinReceiptState
import app.lesson.AppUi as BookUiState
import app.composables.renderApplicationRegions

@Composable
fun ReceiptScreen(
    uiState: BookUiState,
    viewModel: LearningViewModel,
    onSound: () -> Unit,
    onRepeat: () -> Unit,
    coinReceipt: CoinReceiptState?,
    messagesExpanded: MutableState<Boolean>,
    planBooks: List<ShelfBook>,
    planLocked: Boolean,
    currentBook: ShelfBook?,
    weeklyExpanded: MutableState<Boolean>,
    assessmentVisible: Boolean,
    assessmentExpanded: MutableState<Boolean>
) {
    Box(modifier = Modifier.fillMaxSize()) {
        val viewport = currentViewport()
        val wide = viewport.isWide
        val compact = viewport.isCompact
        // On wide screens the side padding is 2.5% of the width, clamped to 16–30. For example,
        // 800dp gives 20, 400dp gives 10 (raised to 16), and 1600dp gives 40 (capped at 30).
        val horizontalPadding = if (wide) (viewport.widthDp * 0.025f).coerceIn(16f, 30f) else 16f
        val sectionGap = if (compact) 16f else 22f
        Column(
            modifier = Modifier
                .widthIn(max = if (wide) 1180.dp else 480.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = horizontalPadding.dp,
                    top = if (wide) 12.dp else 10.dp,
                    end = horizontalPadding.dp,
                    bottom = 28.dp
                ),
            verticalArrangement = Arrangement.spacedBy(sectionGap.dp)
        ) {
            // This journey state is passed to most sections and to every renderApplicationRegions
            // call.
            val ui = LocalAppJourneyState.current
            // Sections are kept as lambdas rather than composed here, so that the renderer
            // composes them where it places them.
            val header = @Composable {
                ReceiptHeader(uiState, viewModel, wide, ui, onSound, onRepeat, coinReceipt)
            }
            val messages = @Composable {
                ReceiptMessages(uiState, ui, viewModel, messagesExpanded)
            }
            val summary = @Composable {
                ReceiptSummary(uiState, viewModel, compact)
            }
            val membership = @Composable {
                MembershipPanel(viewModel, uiState, ui)
            }
            val progress = @Composable {
                ProgressPanel(viewModel, ui)
            }
            val plan = @Composable {
                CareerPlanPanel(uiState, viewModel, planBooks, currentBook, planLocked)
            }
            val weekly = @Composable {
                WeeklyRecord(viewModel, ui, weeklyExpanded)
            }
            val rewards = @Composable {
                RewardList(viewModel, ui, weeklyExpanded)
            }
            val assessment = @Composable {
                ConsciousAssessmentPanel(assessmentVisible, uiState, viewModel, ui, assessmentExpanded)
            }
            val entries = @Composable {
                EntranceRow(viewModel, assessmentVisible, assessmentExpanded)
            }
            val records = @Composable {
                WeeklyWorksheet(viewModel, ui)
            }

            // mapOf keeps insertion order, and `+` appends the right map's entries after the
            // left's. The narrow layout therefore gets header, book sections, then weekly
            // sections. Keys are distinct across the three maps, so no entry is replaced.
            val opening = mapOf("header" to header)
            val bookSections = mapOf(
                "messages" to messages,
                "summary" to summary,
                "membership" to membership,
                "progress" to progress,
                "plan" to plan
            )
            val weeklySections = mapOf(
                "weekly" to weekly,
                "rewards" to rewards,
                "assessment" to assessment,
                "entries" to entries,
                "records" to records
            )

            // The wide layout splits the content into two columns after a full-width header.
            if (wide) {
                renderApplicationRegions(ui, opening)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(if (compact) 24.dp else 28.dp)
                ) {
                    // With weights 1.1 to 1, the book column takes about 52% of the row width left
                    // after the spacing, and the weekly column about 48%.
                    Column(
                        modifier = Modifier.weight(1.1f),
                        verticalArrangement = Arrangement.spacedBy(if (compact) 18.dp else 22.dp)
                    ) {
                        renderApplicationRegions(ui, bookSections)
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(if (compact) 18.dp else 22.dp)
                    ) {
                        renderApplicationRegions(ui, weeklySections)
                    }
                }
            } else {
                // The narrow layout puts every section in one column, spaced by sectionGap.
                renderApplicationRegions(ui, opening + bookSections + weeklySections)
            }
        }
    }
}
