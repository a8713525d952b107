/*
 * Lays out the body of the end-of-conversation report sheet from a BookReportView: a header with
 * stars, a bordered row of counts, the word and fix sections, then the action buttons. Every label
 * passes through translate. Actions go either to BookReportState (words, add) or to the
 * LearningSurface navigator (review, again, back), which receives the state. The add button reads
 * state.wordAdded, so it recomposes when that flag changes. The caller's extraSlot sits between
 * the optional word button and the final button row.
 */
package app.lesson2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.composables.LearningSurface
import app.grammar.GrammarComponents
import app.shelf.ScreenHeader
import app.words.ui.TalkComposables
import com.dalrenex.talk.core.bookreport.BookReportView

/** Body content lambda for GrammarSheet — header + summary rows + action buttons. */
class GrammarSheetContent(
    private val translate: Function1<String, String>,
    private val report: BookReportView,
    private val style: ColorScheme,
    private val extraSlot: @Composable () -> Unit,
    private val state: BookReportState,
    private val tint: Color,
    private val navigator: LearningSurface,
) {

    @Composable
    fun invoke(scope: ColumnScope) {
        // Title, subtitle and back label come from the report but are still passed through
        // translate.
        val title = translate(report.title)
        val subtitle = translate(report.subtitle)
        val stars = report.stars
        ScreenHeader(title, subtitle, stars) { GrammarHeaderActions(state) }

        // Each block gets weight 1, so two or three blocks share the width equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, style.outlineVariant, RoundedCornerShape(16.dp)),
        ) {
            TalkComposables.sectionBlock(report.spoken.toString(), translate("开口句子"), Modifier.weight(1f))
            // Example: 3 of 5 target words used shows "3/5".
            TalkComposables.sectionBlock(
                "${report.used.size}/${report.targetCount}",
                translate("用上目标词"),
                Modifier.weight(1f),
                true,
            )
            // The quiz block appears only when quizTotal is above zero, so a conversation without
            // a quiz shows two blocks.
            if (report.quizTotal > 0) {
                TalkComposables.sectionBlock(
                    "${report.quizRight}/${report.quizTotal}",
                    translate("小练习"),
                    Modifier.weight(1f),
                    true,
                )
            }
        }
        TalkComposables.ReportSection(translate("用上的绘本词")) { UsedWordsSection(report, translate, style) }
        // Example: a fixCount of 2 appends " (2)" after the translated title, and zero appends
        // nothing. The suffix is added after translate, so the text handed to translate is the
        // same for every count.
        val fixSuffix = if (report.fixCount > 0) " (${report.fixCount})" else ""
        val fixesTitle = translate("老师帮你改的句子") + fixSuffix
        TalkComposables.ReportSection(fixesTitle) { FixListSection(report, translate, style, tint).invoke(this) }
        // The section is omitted entirely when report.unused is empty.
        if (report.unused.isNotEmpty()) {
            TalkComposables.ReportSection(translate("这次没用上的词")) { UnusedWordsSection(report) }
        }
        // The extra word button appears only when the report supplies a label for it.
        report.wordButton?.let {
            val translated = translate(it)
            GrammarComponents.SheetButton(translated, state::words, Modifier.fillMaxWidth(), false, true)
        }
        extraSlot()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            val reviewLabel = translate("回看")
            GrammarComponents.SheetButton(reviewLabel, { navigator.onReview(state) }, Modifier.width(88.dp), false, true)
            // When there are addable words, the middle button calls state.add; its label switches
            // and its last argument turns false once wordAdded is set. Without addable words, it
            // offers another conversation through the navigator instead.
            if (report.addable.isNotEmpty()) {
                val toggleAdded = state.wordAdded.value
                val addLabel = translate(if (toggleAdded) "已加入" else "加入单词本")
                GrammarComponents.SheetButton(addLabel, state::add, Modifier.weight(1f), false, !toggleAdded)
            } else {
                val againLabel = translate("再聊一次")
                GrammarComponents.SheetButton(againLabel, { navigator.onAgain(state) }, Modifier.weight(1f), false, true)
            }
            val backLabel = translate(report.backLabel)
            // Only the back button receives true as its fourth argument, plus an extra trailing
            // true.
            GrammarComponents.SheetButton(backLabel, { navigator.onBack(state) }, Modifier.weight(1f), true, true, true)
        }
    }
}
