/*
 * Renders one of two learning-screen layouts, chosen by kind, as a composable body called with a
 * Composer and change flags. Kind 0 emits a single ProgressCard. Every other kind builds a column
 * node by hand, nests a header row (title plus weekly-report entry) in it, then adds a BarChart.
 * Each click handler is remembered in its own keyed group and forwards callbacks to a
 * LearningViewModel navigation method. The two node starts and the two endNode calls must stay
 * paired and in this order.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assessment.SettingsEntry
import app.composables.LearningSurface
import app.progress.BarChart
import app.progress.ProgressCard
import app.text.annotatedLabel

/**
 * kind 0 selects the progress card and any other value selects the column layout; viewModel
 * supplies the shown state, and callbacks is handed to it on every click.
 */
class LearningScreenContent(
    val kind: Int,
    val viewModel: LearningViewModel,
    val callbacks: LearningSurface
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer reports it may skip, the
        // previously composed group is kept as is. Any other flag value makes the body run.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                // Read once per run and passed unchanged to ProgressCard.
                val metrics = viewModel.progressState

                composer.startReplaceableGroup(-1557851034)
                // `or` does not short-circuit, so both checks always run; each compares its
                // argument by identity with what was stored on the previous composition.
                val invalid = composer.changedInstance(callbacks) or composer.changedInstance(viewModel)
                var onClick = composer.rememberedValue()
                // A new lambda is built on first composition, when the slot still holds
                // Composer.Empty, or when callbacks or viewModel was replaced. Otherwise the
                // stored lambda is reused, so ProgressCard receives the same instance across
                // recompositions.
                if (invalid || onClick === Composer.Empty) {
                    onClick = fun() {
                        viewModel.openLesson(callbacks)
                    }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The remembered slot is typed Any?, so it is cast back to a no-argument function
                // before use.
                ProgressCard(
                    progress = metrics,
                    onClick = onClick as () -> Unit,
                    composer = composer,
                    changed = 0
                )
            }
            else -> {
                // Outer column node
                val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                // The key hash, composition locals and resolved modifier are read before the node
                // group opens, then applied to the node right after it is created or reused.
                val columnHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnModifier = composer.materializeModifier(Modifier)
                // Opens a reusable node group. On insertion a fresh ComposeUiNode is created;
                // otherwise the existing node is reused and only updated through the setters
                // below.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                // The key hash is written only for a new node or when the stored hash differs, so
                // an unchanged position skips the update.
                if (composer.inserting || composer.rememberedValue() != columnHash) {
                    composer.updateRememberedValue(columnHash)
                    composer.apply(columnHash, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)

                // Header row with the title and the weekly report entry
                val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val rowHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                // Full width with 10dp below, separating the header from the chart.
                val rowModifier = composer.materializeModifier(Modifier.fillMaxWidth().padding(bottom = 10.dp))
                // Second node group, nested inside the still-open column; the Text and
                // SettingsEntry become its children until the first endNode.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != rowHash) {
                    composer.updateRememberedValue(rowHash)
                    composer.apply(rowHash, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)

                // The title's weight of 1 with fill true gives it all the row width left after the
                // entry, which pushes the weekly-report entry to the trailing edge.
                Text(
                    text = annotatedLabel(viewModel.translate("学习记录")),
                    modifier = with(RowScopeInstance) { Modifier.weight(1f, true) },
                    fontSize = 16.sp,
                    fontWeight = M0.t_2.k,
                    lineHeight = 24.sp,
                    composer = composer,
                    changed = 199680,
                    changed1 = 6
                )
                val week = viewModel.translate("本周周报")

                composer.startReplaceableGroup(-28926197)
                val weekInvalid = composer.changedInstance(callbacks) or composer.changedInstance(viewModel)
                var onWeek = composer.rememberedValue()
                // Same remember pattern as the progress handler, under its own group key; this
                // handler opens the weekly report.
                if (weekInvalid || onWeek === Composer.Empty) {
                    onWeek = fun() {
                        viewModel.openWeeklyReport(callbacks)
                    }
                    composer.updateRememberedValue(onWeek)
                }
                composer.endReplaceableGroup()
                SettingsEntry(
                    text = week,
                    onClick = onWeek as () -> Unit,
                    composer = composer,
                    changed = 0
                )
                // Closes the header row, so the chart below becomes a sibling of the row inside
                // the column.
                composer.endNode()

                composer.startReplaceableGroup(-95946708)
                val metricsInvalid = composer.changedInstance(callbacks) or composer.changedInstance(viewModel)
                var onMetrics = composer.rememberedValue()
                // Rebuilt under the same conditions; a tap on the chart opens the word book.
                if (metricsInvalid || onMetrics === Composer.Empty) {
                    onMetrics = fun() {
                        viewModel.openWordBook(callbacks)
                    }
                    composer.updateRememberedValue(onMetrics)
                }
                composer.endReplaceableGroup()
                // The chart reads the same progressState as the kind 0 card, so both layouts show
                // the same data.
                BarChart(
                    data = viewModel.progressState,
                    onClick = onMetrics as () -> Unit,
                    composer = composer,
                    changed = 0
                )
                // Closes the outer column. Removing or reordering either endNode would pair the
                // node groups wrongly.
                composer.endNode()
            }
        }
    }
}
