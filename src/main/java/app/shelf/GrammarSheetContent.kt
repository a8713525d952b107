/*
 * Composes the sheet for one shelf book inside a column. The sheet has a header measured by
 * ShelfCoverMeasurePolicy, holding an optional bordered cover and a title and summary column, then
 * a loading placeholder while loading is true, then a column of action entries. Each node is
 * emitted by the same steps: open it, create or reuse it, then set the measure policy, locals,
 * composite hash and modifier. The measure policy and the click handlers are kept in composer
 * slots and rebuilt only when their inputs change. The learn and free-read entries are emitted
 * unconditionally, the words entry only for learned books, and every entry is disabled while
 * loading.
 */
package app.shelf

import A.k0_2
import N.*

import K.M_2
import K.f2_2
import K.*

import M0.t_2
import M0.*

import Y2.v_2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.composables.composeInline
import app.h5ui.tokenColor
import app.map.interaction.LoadingPlaceholder
import app.ui.TextStyles as AppFonts

import com.dalrenex.talk.core.ShelfBook

import t.w_2
import t.y_2

import w0.H

/**
 * viewModel is only used for long-press haptics before each action. summaryFormatter is applied to
 * the summary line and the loading message and handed to every entry, while the title is shown as
 * is.
 */
class GrammarSheetContent(
    val book: ShelfBook,
    val compact: Boolean,
    val loading: Boolean,
    val summaryFormatter: (String) -> String,
    val theme: M_2,
    val coverContent: (String, Z.q_2, Boolean, N.p_2, Int) -> Unit,
    val viewModel: HapticFeedback,
    val onLearn: () -> Unit,
    val onFreeRead: () -> Unit,
    val onReview: () -> Unit,
) : (y_2, N.p_2, Int) -> Unit {

    override fun invoke(
        columnScope: y_2,
        composer: N.p_2,
        i: Int,
    ) {
        // When these change bits pass and composer.B() returns true, composer.P() is called and
        // nothing is emitted.
        if ((i and 17) == 16 && composer.B()) {
            composer.P()
            return
        }
        val modifierRoot = Z.n_2.a
        val entryTopMod = androidx.compose.ui.platform.a_2.a(
            androidx.compose.foundation.layout.c_2.f(modifierRoot, 1.0f),
            "shelf-entry-top",
        )
        composer.V(-1774277586)
        val book = this.book
        val sym1 = composer.h(book)
        val compact = this.compact
        val changed = sym1 or composer.g(compact)
        var grammarSpec = composer.K()
        val emptySlot = N.l_2.a
        // ShelfCoverMeasurePolicy reads book and compact, so it is rebuilt when either changes; on
        // later passes with the same inputs the stored instance is reused.
        if (changed || grammarSpec == emptySlot) {
            grammarSpec = ShelfCoverMeasurePolicy(book, compact)
            composer.f0(grammarSpec)
        }
        val grammarSpec1 = grammarSpec as H
        composer.p(false)
        val fns = composer.P
        val locals = composer.m()
        val effectiveModifier = Z.a_2.d(composer, entryTopMod)
        val nodeFactory = y0.j_2.b
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = y0.j_2.f
        // The setters run in a fixed order after the node is opened: measure policy, locals, the
        // composite hash only on a new node or when the stored value differs from fns, then the
        // modifier. The other three nodes below repeat this order.
        N.d_2.W(composer, setMeasurePolicy, grammarSpec1)
        val setLocals = y0.j_2.e
        N.d_2.W(composer, setLocals, locals)
        val setCompositeHash = y0.j_2.g
        if (composer.O_3 || composer.K() != fns) {
            b.b_2.r(fns, composer, fns, setCompositeHash)
        }
        val setModifier = y0.j_2.d
        N.d_2.W(composer, setModifier, effectiveModifier)
        composer.V(-605571695)
        // The cover box is emitted only when the book has a cover. This is why
        // ShelfCoverMeasurePolicy treats measurables[0] as the cover in that case and as the text
        // column otherwise.
        val bgGradient = book.cover
        val theme = this.theme
        if (bgGradient != null) {
            // 96 by 142 matches the sizes ShelfCoverMeasurePolicy forces on the cover child.
            val coverSize = androidx.compose.foundation.layout.c_2.l(96f, 142f)
            val cornerRadius = 12f
            val coverMod1 = Z1.h_2.v(coverSize, z.e_2.b(cornerRadius))
            val borderWidth = 2f
            // The border uses the same 12-unit rounded shape as the clip, and the image is inset
            // by borderWidth below so it sits inside the border.
            val coverMod2 = Y2.o_2.G(coverMod1, borderWidth, theme.B, z.e_2.b(cornerRadius))
            val emitFn1 = t.r.e(Z.b_2.a, false)
            val fns1 = composer.P
            val locals1 = composer.m()
            val coverMod3 = Z.a_2.d(composer, coverMod2)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, emitFn1)
            N.d_2.W(composer, setLocals, locals1)
            if (composer.O_3 || composer.K() != fns1) {
                b.b_2.r(fns1, composer, fns1, setCompositeHash)
            }
            N.d_2.W(composer, setModifier, coverMod3)
            val bookCover = book.cover!!
            val matchParent = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.c, borderWidth)
            // Passing false for the dimmed argument asks coverContent for an undimmed cover.
            coverContent(bookCover, matchParent, false, composer, 432)
            composer.p(true)
        }
        composer.p(false)
        val columnArrangement = t.m_2.c
        val horizontal = Z.b_2.p
        val emitFn2 = w_2.a(columnArrangement, horizontal, composer, 0)
        val fns2 = composer.P
        val locals2 = composer.m()
        val effectiveModifier2 = Z.a_2.d(composer, modifierRoot)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, emitFn2)
        N.d_2.W(composer, setLocals, locals2)
        if (composer.O_3 || composer.K() != fns2) {
            b.b_2.r(fns2, composer, fns2, setCompositeHash)
        }
        N.d_2.W(composer, setModifier, effectiveModifier2)
        f2_2.b(
            book.title,
            null,
            0L,
            a.a_2.e0(20),
            null,
            t_2.m,
            AppFonts.fontFamily,
            0L,
            null,
            null,
            a.a_2.e0(24),
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            1772544,
            6,
            129942,
        )
        // For level 2, index 3 and no stars this gives "2 · 第 3 本"; stars above zero append the
        // k0_2.u result built from " · " and v_2.j0(book.stars, "★").
        val bookSummary = "${book.level} · 第 ${book.index} 本" +
            (if (book.stars > 0) k0_2.u(" · ", v_2.j0(book.stars, "★")) else "")
        // theme1 is the formatted summary string, not a theme.
        val theme1 = summaryFormatter(bookSummary)
        val paddingModifier = androidx.compose.foundation.layout.a_2.p(modifierRoot, 0.0f, 4f, 0.0f, 0.0f, 13)
        f2_2.b(
            theme1,
            paddingModifier,
            theme.s,
            a.a_2.e0(14),
            null,
            t_2.k,
            null,
            0L,
            null,
            null,
            a.a_2.e0(21),
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            199728,
            6,
            130000,
        )
        composer.p(true)
        composer.p(true)
        composer.V(-1774225503)
        val value = this.loading
        // The placeholder sits between the header and the actions and fills the width.
        if (value) {
            composeInline(composer) { LoadingPlaceholder(
                summaryFormatter("正在打开绘本…"),
                androidx.compose.foundation.layout.c_2.f(modifierRoot, 1.0f),
                true,
                null,
                null,
                null,
                Color.Unspecified,
            )
            }
        }
        composer.p(false)
        val actionsModifier = androidx.compose.foundation.layout.c_2.f(modifierRoot, 1.0f)
        val emitFn3 = w_2.a(t.m_2.g(10f), horizontal, composer, 6)
        val fns3 = composer.P
        val locals3 = composer.m()
        val effectiveModifier3 = Z.a_2.d(composer, actionsModifier)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, emitFn3)
        N.d_2.W(composer, setLocals, locals3)
        if (composer.O_3 || composer.K() != fns3) {
            b.b_2.r(fns3, composer, fns3, setCompositeHash)
        }
        N.d_2.W(composer, setModifier, effectiveModifier3)
        // The learn label switches once the book is marked learned; its tint picks one of two
        // fixed colours from the result of Y2.o_2.V(composer).
        val coverBook1 = if (book.learned) "再次学习" else "开始学习"
        val theme2 = Color(if (Y2.o_2.V(composer)) 4282026496L else 4281103104L)
        composer.V(-605457325)
        val vm = this.viewModel
        val sym4 = composer.h(vm)
        val onLearn = this.onLearn
        val changed1 = sym4 or composer.f(onLearn)
        var learnSlot = composer.K()
        // Rebuilt only when the haptics object or onLearn changes; the lambda does what
        // ShelfSheetAction does, haptic first and then onLearn.
        if (changed1 || learnSlot == emptySlot) {
            learnSlot = { vm.performHapticFeedback(HapticFeedbackType.LongPress); onLearn() }
            composer.f0(learnSlot)
        }
        val learnAction = learnSlot as () -> Unit
        composer.p(false)
        // Actions are disabled while the book is opening
        val enabled = !value
        // Besides the label and handler, this entry gets theme.primary, the tint, inline SVG
        // markup and the key "study"; the other entries follow the same argument order.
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
        val theme3 = Color(if (Y2.o_2.V(composer)) 4279467957L else 4278939558L)
        composer.V(-605444174)
        val sym7 = composer.h(vm)
        val onFreeRead = this.onFreeRead
        val changed2 = sym7 or composer.f(onFreeRead)
        var readSlot = composer.K()
        if (changed2 || readSlot == emptySlot) {
            // kind 0 only tags the instance; ShelfSheetAction.invoke never reads it.
            readSlot = ShelfSheetAction(vm, onFreeRead, 0)
            composer.f0(readSlot)
        }
        val readAction = readSlot as () -> Unit
        composer.p(false)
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
        composer.V(-605439694)
        // The words entry appears only for learned books and passes null where the other entries
        // pass SVG markup.
        if (book.learned) {
            val wordsColor = composeInline(composer) { tokenColor("gold") }
            val wordsTint = Color(4290274304L)
            composer.V(-605430573)
            val sym9 = composer.h(vm)
            val onReview = this.onReview
            val changed3 = sym9 or composer.f(onReview)
            var reviewSlot = composer.K()
            // Same reuse rule as the other handlers: a new ShelfSheetAction is made only when vm
            // or onReview changes.
            if (changed3 || reviewSlot == emptySlot) {
                reviewSlot = ShelfSheetAction(vm, onReview, 1)
                composer.f0(reviewSlot)
            }
            val reviewAction = reviewSlot as () -> Unit
            composer.p(false)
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
        composer.p(false)
        composer.p(true)
    }
}

/**
 * The sheet's free-read (kind 0) and words (kind 1) actions: a long-press haptic, then the action.
 */
internal class ShelfSheetAction(
    private val haptics: HapticFeedback,
    private val action: () -> Unit,
    val kind: Int,
) : () -> Unit {
    /**
     * Haptic feedback fires before the action runs, so it is given even if the action throws.
     */
    override fun invoke() {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        action()
    }
}
