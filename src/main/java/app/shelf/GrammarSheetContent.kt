@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.shelf

import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material3.LocalTextStyle
import app.composables.composeInline
import app.h5ui.tokenColor
import app.map.interaction.LoadingPlaceholder

import androidx.compose.material3.ColorScheme as M_2
import androidx.compose.material3.Text

import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.hapticfeedback.HapticFeedback

import app.ui.TextStyles as AppFonts

import com.dalrenex.talk.core.ShelfBook

import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.ColumnScope as y_2

import androidx.compose.ui.layout.MeasurePolicy as H

/**
 * Book sheet: an optional cover beside the title and summary, a note while loading, then the study
 * and free-read actions, and a words action only for learned books.
 */
class GrammarSheetContent(
    val book: ShelfBook,
    val compact: Boolean,
    val loading: Boolean,
    val summaryFormatter: (String) -> String,
    val theme: M_2,
    val coverContent: (String, Modifier, Boolean, Composer, Int) -> Unit,
    val viewModel: HapticFeedback,
    val onLearn: () -> Unit,
    val onFreeRead: () -> Unit,
    val onReview: () -> Unit,
) : (y_2, Composer, Int) -> Unit {

    override fun invoke(
        columnScope: y_2,
        composer: Composer,
        i: Int,
    ) {
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val modifierRoot = Modifier
        val entryTopMod = modifierRoot.fillMaxWidth(1.0f).testTag("shelf-entry-top")
        composer.startReplaceGroup(-1774277586)
        val book = this.book
        val sym1 = composer.changedInstance(book)
        val compact = this.compact
        val changed = sym1 or composer.changed(compact)
        var grammarSpec = composer.rememberedValue()
        val emptySlot = Composer.Empty
        // Rebuilt when book or compact changes, or when the slot is still empty. The policy reads
        // book.cover to decide which child is the cover, so a stale instance would measure the
        // wrong children.
        if (changed || grammarSpec == emptySlot) {
            grammarSpec = ShelfCoverMeasurePolicy(book, compact)
            composer.updateRememberedValue(grammarSpec)
        }
        val grammarSpec1 = grammarSpec as H
        composer.endReplaceGroup()
        val fns = composer.compoundKeyHash
        val locals = composer.currentCompositionLocalMap
        val effectiveModifier = composer.materialize(entryTopMod)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composer).set(grammarSpec1, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(locals, setLocals)
        val setCompositeHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != fns) {
            composer.updateRememberedValue(fns); composer.apply(fns, setCompositeHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<ComposeUiNode>(composer).set(effectiveModifier, setModifier)
        composer.startReplaceGroup(-605571695)
        val bgGradient = book.cover
        val theme = this.theme
        // The cover box is emitted only when book.cover is non-null. ShelfCoverMeasurePolicy
        // depends on this: it treats the first child as the cover and the second as the text only
        // in that case.
        if (bgGradient != null) {
            val coverSize = Modifier.size(96f.dp, 142f.dp)
            val cornerRadius = 12f
            val coverMod1 = coverSize.clip(RoundedCornerShape(cornerRadius.dp))
            val borderWidth = 2f
            val coverMod2 = coverMod1.border(borderWidth.dp, theme.outlineVariant, RoundedCornerShape(cornerRadius.dp))
            val emitFn1 = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val fns1 = composer.compoundKeyHash
            val locals1 = composer.currentCompositionLocalMap
            val coverMod3 = composer.materialize(coverMod2)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(emitFn1, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(locals1, setLocals)
            if (composer.inserting || composer.rememberedValue() != fns1) {
                composer.updateRememberedValue(fns1); composer.apply(fns1, setCompositeHash)
            }
            Updater<ComposeUiNode>(composer).set(coverMod3, setModifier)
            // Cannot be null, because the enclosing branch already checked book.cover.
            val bookCover = book.cover!!
            // Insets the cover by the 2 dp border width so the image does not cover the border.
            val matchParent = Modifier.fillMaxSize().padding(borderWidth.dp)
            // 432 = 48 + 384 fills the modifier and dimmed fields of reps, so CoverImageContent
            // asks the composer about the path only.
            coverContent(bookCover, matchParent, false, composer, 432)
            composer.endNode()
        }
        composer.endReplaceGroup()
        val columnArrangement = Arrangement.Top
        val horizontal = Alignment.Start
        val emitFn2 = composeInline(composer) { columnMeasurePolicy(columnArrangement, horizontal) }
        val fns2 = composer.compoundKeyHash
        val locals2 = composer.currentCompositionLocalMap
        val effectiveModifier2 = composer.materialize(modifierRoot)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(emitFn2, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(locals2, setLocals)
        if (composer.inserting || composer.rememberedValue() != fns2) {
            composer.updateRememberedValue(fns2); composer.apply(fns2, setCompositeHash)
        }
        Updater<ComposeUiNode>(composer).set(effectiveModifier2, setModifier)
        composeInline(composer) { Text(
            book.title,
            Modifier,
            Color.Unspecified,
            20.sp,
            null,
            FontWeight.Bold,
            AppFonts.fontFamily,
            TextUnit.Unspecified,
            null,
            null,
            24.sp,
            TextOverflow.Clip,
            true,
            Int.MAX_VALUE,
            1,
            null,
            LocalTextStyle.current,
        )
        }
        // The star part is appended only when stars > 0. Zero or negative stars give just the
        // level and index.
        val bookSummary = "${book.level} · 第 ${book.index} 本" +
            (if (book.stars > 0) " · " + "★".repeat(book.stars) else "")
        // Every visible string here, including the summary, the loading note and the action
        // labels, goes through summaryFormatter.
        val theme1 = summaryFormatter(bookSummary)
        val paddingModifier = modifierRoot.padding(top = 4f.dp)
        composeInline(composer) { Text(
            theme1,
            paddingModifier,
            theme.onSurfaceVariant,
            14.sp,
            null,
            FontWeight.Medium,
            null,
            TextUnit.Unspecified,
            null,
            null,
            21.sp,
            TextOverflow.Clip,
            true,
            Int.MAX_VALUE,
            1,
            null,
            LocalTextStyle.current,
        )
        }
        // These close the title column and then the node laid out by grammarSpec1. The loading
        // note and the actions that follow are not measured by ShelfCoverMeasurePolicy.
        composer.endNode()
        composer.endNode()
        // Each V(...) call below is closed by the next p(false). Keep them paired when adding or
        // removing a branch.
        composer.startReplaceGroup(-1774225503)
        val value = this.loading
        // The note appears only while loading. The same flag disables all actions below.
        if (value) {
            composeInline(composer) { LoadingPlaceholder(
                summaryFormatter("正在打开绘本…"),
                modifierRoot.fillMaxWidth(1.0f),
                true,
                null,
                null,
                null,
                Color.Unspecified,
            )
            }
        }
        composer.endReplaceGroup()
        val actionsModifier = modifierRoot.fillMaxWidth(1.0f)
        val emitFn3 = composeInline(composer) { columnMeasurePolicy(Arrangement.spacedBy(10f.dp), horizontal) }
        val fns3 = composer.compoundKeyHash
        val locals3 = composer.currentCompositionLocalMap
        val effectiveModifier3 = composer.materialize(actionsModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(emitFn3, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(locals3, setLocals)
        if (composer.inserting || composer.rememberedValue() != fns3) {
            composer.updateRememberedValue(fns3); composer.apply(fns3, setCompositeHash)
        }
        Updater<ComposeUiNode>(composer).set(effectiveModifier3, setModifier)
        // Learned books get the study-again label instead of the start label.
        val coverBook1 = if (book.learned) "再次学习" else "开始学习"
        val theme2 = Color(if (composeInline(composer) { isSystemInDarkTheme() }) 4282026496L else 4281103104L)
        composer.startReplaceGroup(-605457325)
        val vm = this.viewModel
        val sym4 = composer.changedInstance(vm)
        val onLearn = this.onLearn
        val changed1 = sym4 or composer.changed(onLearn)
        var learnSlot = composer.rememberedValue()
        // The lambda is cached in a slot and rebuilt only when vm or onLearn changes, so otherwise
        // the same instance is passed on each run. Free read and review follow the same rule.
        if (changed1 || learnSlot == emptySlot) {
            learnSlot = { vm.performHapticFeedback(HapticFeedbackType.LongPress); onLearn() }
            composer.updateRememberedValue(learnSlot)
        }
        val learnAction = learnSlot as () -> Unit
        composer.endReplaceGroup()
        // Actions are disabled while the book is opening
        val enabled = !value
        composeInline(composer) { shelfEntry(
            coverBook1,
            "老师带你读、跟读、学新词和做练习",
            theme.primary,
            theme2,
            "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.2\" stroke-linejoin=\"round\"><path d=\"M2 5.5C4.5 4 8 4 12 6c4-2 7.5-2 10-.5V19c-2.5-1.5-6-1.5-10 .5-4-2-7.5-2-10-.5z\"/><path d=\"M12 6v13.5\"/></svg>",
            "study",
            learnAction,
            enabled,
            summaryFormatter,
        )
        }
        val theme3 = Color(if (composeInline(composer) { isSystemInDarkTheme() }) 4279467957L else 4278939558L)
        composer.startReplaceGroup(-605444174)
        val sym7 = composer.changedInstance(vm)
        val onFreeRead = this.onFreeRead
        val changed2 = sym7 or composer.changed(onFreeRead)
        var readSlot = composer.rememberedValue()
        if (changed2 || readSlot == emptySlot) {
            readSlot = { vm.performHapticFeedback(HapticFeedbackType.LongPress); onFreeRead() }
            composer.updateRememberedValue(readSlot)
        }
        val readAction = readSlot as () -> Unit
        composer.endReplaceGroup()
        composeInline(composer) { shelfEntry(
            "自由阅读",
            "自己一句一句读，点句子听原声",
            theme.secondary,
            theme3,
            "<svg viewBox=\"0 0 24 24\" fill=\"currentColor\"><path d=\"M8 5.5v13l10.5-6.5z\"/></svg>",
            "read",
            readAction,
            enabled,
            summaryFormatter,
        )
        }
        composer.startReplaceGroup(-605439694)
        // The words action exists only for learned books; a book that is not learned shows just
        // two actions.
        if (book.learned) {
            val wordsColor = composeInline(composer) { tokenColor("gold") }
            val wordsTint = Color(4290274304L)
            composer.startReplaceGroup(-605430573)
            val sym9 = composer.changedInstance(vm)
            val onReview = this.onReview
            val changed3 = sym9 or composer.changed(onReview)
            var reviewSlot = composer.rememberedValue()
            if (changed3 || reviewSlot == emptySlot) {
                reviewSlot = { vm.performHapticFeedback(HapticFeedbackType.LongPress); onReview() }
                composer.updateRememberedValue(reviewSlot)
            }
            val reviewAction = reviewSlot as () -> Unit
            composer.endReplaceGroup()
            composeInline(composer) { shelfEntry(
                "背这本书的单词",
                "学新词，练学过的词",
                wordsColor,
                wordsTint,
                null,
                "words",
                reviewAction,
                enabled,
                summaryFormatter,
            )
            }
        }
        composer.endReplaceGroup()
        composer.endNode()
    }
}
