/*
 * Builds the top-bar content of the main scaffold by choosing, from state.screen, compact and the
 * placement holder, between no bar, a map bar, a generic app bar and a lesson bar. The callbacks
 * handed to each bar are cached in the composer's remembered slots and rebuilt only when state or
 * viewModel changes, so the bars see the same instances across recompositions. Every remembered
 * read sits inside its own replace group, and the composer matches slots by position, so these
 * groups and reads must keep the same order on every composition.
 */
package app.lesson

import app.lesson.AppUi as BookUiState

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.h5ui.ViewportUtils
import app.placement.PlacementView
import app.topbar.LessonTopBar
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.grammar.GrammarNode
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.placement.PlacementState
import com.dalrenex.talk.core.tutorreview.TutorClass
import com.dalrenex.talk.core.tutorreview.TutorReviewRules
import com.dalrenex.talk.core.words.WordBook
import com.dalrenex.talk.core.words.WordStart

/**
 * Holds the inputs captured for one top-bar composition; the three MutableState holders are shared
 * with the bar sections and callbacks built below rather than copied.
 */
class MainScaffoldContent(
    val state: BookUiState,
    val viewModel: LearningViewModel,
    val compact: Boolean,
    val enabled: Boolean,
    val placementState: MutableState<PlacementView>,
    val listState: MutableState<Boolean>,
    val flagState: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    /**
     * Runs inside a composition, where changed carries the caller's change bits; each call emits
     * at most one top-bar variant.
     */
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // When the low two bits equal 2 no argument changed, so if the composer also allows
        // skipping, the else branch skips the whole body and the earlier output stays.
        if ((changed and 3) != 2 || !composer.skipping) {
            // An idle quick placement shows no bar; the empty replace group still gives this
            // early-return path its own group before returning.
            if (state.screen == HomeMode.PLACEMENT && placementState.value.isQuickIdle()) {
                composer.startReplaceGroup(1551528690)
                composer.endReplaceGroup()
                return
            }
            // Review reached while the view model is on home also shows no bar, handled the same
            // way.
            if (state.screen == HomeMode.REVIEW && viewModel.isOnHome) {
                composer.startReplaceGroup(1551531026)
                composer.endReplaceGroup()
                return
            }
            // Map-style screens get the map bar; review only reaches here when it is not on home,
            // because of the check above.
            val word = setOf<HomeMode?>(HomeMode.MAP, HomeMode.REVIEW, HomeMode.GRAMMAR_MAP, HomeMode.OBTENO_MAP).contains(state.screen)
            if (word) {
                composer.startReplaceGroup(852940375)
                // The title is picked by enum ordinal; a map screen matching neither listed
                // ordinal falls back on section, so section "words" gets one title and any other
                // section the generic map title.
                val mapTitle: String = when (state.screen.ordinal) {
                    13 -> "自然拼读"
                    17 -> "说对句子"
                    else -> if (state.section == "words") "单词记忆" else "学习地图"
                }
                composer.startReplaceGroup(1551539470)
                // Using or instead of || makes composer.changed run for both inputs every time;
                // the callback is rebuilt when either changed or on the first run, when the slot
                // still holds Composer.Empty.
                val invalidBack: Boolean = composer.changed(state) or composer.changed(viewModel)
                var backValue = composer.rememberedValue()
                if (invalidBack || backValue === Composer.Empty) {
                    // Kind 2 is the variant of the capturing lambda used here as onBack; kinds 3
                    // and 4 are used further down.
                    backValue = KindCallbackMethodCaptureLambda(2, state, viewModel)
                    composer.updateRememberedValue(backValue)
                }
                val onBack = backValue as Function0<Unit>
                composer.endReplaceGroup()
                composer.startReplaceGroup(1551541832)
                val onShelf: Function0<Unit>?
                if (setOf<HomeMode?>(HomeMode.MAP, HomeMode.REVIEW).contains(state.screen) && state.section == "book") {
                    composer.startReplaceGroup(1551543899)
                    val invalidShelf: Boolean = composer.changed(viewModel)
                    var shelfValue = composer.rememberedValue()
                    if (invalidShelf || shelfValue === Composer.Empty) {
                        // The bound reference is cached so MapTopBar gets the same instance across
                        // recompositions until viewModel changes.
                        shelfValue = viewModel::showShelf
                        composer.updateRememberedValue(shelfValue)
                    }
                    onShelf = shelfValue as Function0<Unit>
                    composer.endReplaceGroup()
                } else {
                    onShelf = null
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1551544888)
                val invalidText: Boolean = composer.changed(viewModel)
                var textValue = composer.rememberedValue()
                if (invalidText || textValue === Composer.Empty) {
                    textValue = viewModel::uiText
                    composer.updateRememberedValue(textValue)
                }
                val mapUiText = textValue as Function1<String, String>
                composer.endReplaceGroup()
                MapTopBar(mapTitle, onBack, onShelf, mapUiText, composer, 0)
                composer.endReplaceGroup()
            } else {
                // Outside compact layout and outside placement, screens in the listed set get an
                // empty group and no bar, and all others get the generic app bar.
                if (!compact && state.screen != HomeMode.PLACEMENT) {
                    if (!setOf<HomeMode?>(HomeMode.HOME, HomeMode.LOGIN, HomeMode.BOOT, HomeMode.WORD_BOOK, HomeMode.WORD_PARTS, HomeMode.PLAN, HomeMode.BOOKS).contains(state.screen)) {
                        composer.startReplaceGroup(1551623853)
                        val barTitle = V.g_2.b(1538583106, AppBarTitle(viewModel, state, compact, placementState), composer)
                        val barNavigation = V.g_2.b(-79399680, AppBarNavigation(0, state, viewModel), composer)
                        K.m_2.b(barTitle, null, barNavigation, V.g_2.b(1350739383, AppBarActions(state, compact, viewModel, enabled, flagState, listState), composer), 0.0f, null, null, composer, 3462)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(859788244)
                        composer.endReplaceGroup()
                    }
                } else {
                    // Compact layout, or placement in any layout, reaches the lesson bar.
                    composer.startReplaceGroup(853389503)
                    val session: BookState? = state.session
                    val reader: ReaderState? = state.reader
                    // Header title and subtitle are picked by the screen's ordinal
                    val title: String = when (state.screen.ordinal) {
                        6 -> {
                            session?.lesson?.title ?: ""
                        }
                        7 -> {
                            reader?.lesson?.title ?: ""
                        }
                        9 -> {
                            val selectedWord: WordStart? = viewModel.bookRepository2.start
                            val book: WordBook? = selectedWord?.book
                            val session2 = viewModel.bookRepository2
                            // With a selected word book the session title is shown as is;
                            // otherwise it goes through translate.
                            if (book != null) session2.getSessionTitle() else viewModel.translate(session2.getSessionTitle())
                        }
                        12 -> {
                            // refresh runs before headerTitle so the title reflects the clock's
                            // current state, and it runs again on each recomposition of this
                            // branch.
                            viewModel.clock.refresh()
                            viewModel.clock.headerTitle()
                        }
                        18 -> {
                            val node: GrammarNode? = viewModel.grammarController.currentNode
                            node?.title ?: ""
                        }
                        15 -> {
                            viewModel.translate("综合复习")
                        }
                        16 -> {
                            val tc: TutorClass? = viewModel.exerciseSource.currentClass
                            // With no current class, a fixed translated fallback title is used.
                            tc?.let { TutorReviewRules.title(it) } ?: viewModel.translate("外教课后复习")
                        }
                        else -> {
                            viewModel.translate("综合测评")
                        }
                    }
                    // The subtitle uses the same ordinal cases as the title, mostly joining a
                    // level or label with a mode word through a dot separator.
                    val subtitle: String = when (state.screen.ordinal) {
                        6 -> {
                            // A missing level becomes an empty string, so for example a null level
                            // gives a subtitle that starts with " · " followed by the translated
                            // mode.
                            val level: String? = session?.lesson?.level
                            (level ?: "") + " · " + viewModel.translate(if (session != null && session.through) "从头通读" else "绘本共读")
                        }
                        7 -> {
                            val level2: String? = reader?.lesson?.level
                            (level2 ?: "") + " · " + viewModel.translate(if (reader?.review != null) "绘本复习" else "自由阅读")
                        }
                        9 -> {
                            viewModel.translate(viewModel.bookRepository2.getModeLabel())
                        }
                        12 -> {
                            // A false showEnglish picks the first label string and a true one
                            // picks the second; the whole joined text is then translated.
                            viewModel.translate("自然拼读 · " + (if (!viewModel.clock.showEnglish) "英文讲解" else "中文讲解"))
                        }
                        18 -> {
                            viewModel.translate("说对句子 · 中文讲解")
                        }
                        15 -> {
                            // Same rule as the earlier case, but read from
                            // reviewState.showEnglish.
                            viewModel.translate("综合复习 · " + (if (!viewModel.reviewState.showEnglish) "英文讲解" else "中文讲解"))
                        }
                        16 -> {
                            viewModel.translate("外教复习 · 中文讲解")
                        }
                        else -> {
                            // The mode word checks for FULL, so a null placement state gets the
                            // second word, and the language word checks teacherLanguage against
                            // "zh".
                            val placement: PlacementState? = placementState.value.state
                            viewModel.translate(
                                "综合测评 · " + (if (placement?.mode == PlacementMode.FULL) "完整模式" else "快速模式") +
                                    " · " + (if (placementState.value.teacherLanguage != "zh") "英文讲解" else "中文讲解")
                            )
                        }
                    }
                    // The obteno screen has its own rate. All other screens use the shared rate.
                    val rate: Float = if (state.screen == HomeMode.OBTENO) state.phonRate else state.rate
                    // Read once per composition and passed to the bar as its busy flag.
                    val busy: Boolean = viewModel.isProcessing
                    composer.startReplaceGroup(1551604075)
                    // Same keyed caching as the back callback, giving a stable openLabPage until
                    // state or viewModel changes.
                    val invalid2: Boolean = composer.changed(state) or composer.changed(viewModel)
                    var value2 = composer.rememberedValue()
                    if (invalid2 || value2 === Composer.Empty) {
                        value2 = KindCallbackMethodCaptureLambda(3, state, viewModel)
                        composer.updateRememberedValue(value2)
                    }
                    composer.endReplaceGroup()
                    val openLabPage = value2 as Function0<Unit>
                    composer.startReplaceGroup(1551605014)
                    val invalid3: Boolean = composer.changed(viewModel)
                    var value3 = composer.rememberedValue()
                    if (invalid3 || value3 === Composer.Empty) {
                        // The bound rate reference is cached the same way and rebuilt only when
                        // viewModel changes.
                        value3 = viewModel::rate
                        composer.updateRememberedValue(value3)
                    }
                    composer.endReplaceGroup()
                    val rate2 = value3 as Function1<Float, Unit>
                    composer.startReplaceGroup(1551605413)
                    val invalid4: Boolean = composer.changed(state) or composer.changed(viewModel)
                    var value4 = composer.rememberedValue()
                    if (invalid4 || value4 === Composer.Empty) {
                        // Kind 4 of the capturing lambda becomes clearBook, rebuilt when state or
                        // viewModel changes.
                        value4 = KindCallbackMethodCaptureLambda(4, state, viewModel)
                        composer.updateRememberedValue(value4)
                    }
                    val clearBook = value4 as Function0<Unit>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1551609149)
                    var value5 = composer.rememberedValue()
                    // This callback has no change check, so it is created only on the first
                    // composition and keeps the listState holder it captured then.
                    if (value5 === Composer.Empty) {
                        value5 = Callback(listState, 8)
                        composer.updateRememberedValue(value5)
                    }
                    val rate3 = value5 as Function0<Unit>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1551609656)
                    val invalid6: Boolean = composer.changed(viewModel)
                    var value6 = composer.rememberedValue()
                    if (invalid6 || value6 === Composer.Empty) {
                        value6 = viewModel::uiText
                        composer.updateRememberedValue(value6)
                    }
                    composer.endReplaceGroup()
                    val topBar = value6 as Function1<String, String>
                    composer.startReplaceGroup(1551610365)
                    // Trailing content is built only while a pending item exists and has not been
                    // dismissed; otherwise the bar gets null.
                    val trailing = if (state.pendingItem != null && !state.pendingDismissed) {
                        V.g_2.b(812707276, TopBarTrailing(viewModel, flagState, 0), composer)
                    } else {
                        null
                    }
                    composer.endReplaceGroup()
                    // Whether the viewport is wide is read during composition and passed on to the
                    // bar.
                    val wide: Boolean = ViewportUtils.isWide(composer)
                    // Arguments follow LessonTopBar's parameter order; rate3 is the listState
                    // callback, not a rate value.
                    LessonTopBar(title, subtitle, enabled, rate, busy, openLabPage, rate2, clearBook, rate3, topBar, trailing, wide, composer, 100663296, 0)
                    composer.endReplaceGroup()
                }
            }
        } else {
            // Skipping leaves everything this group emitted last time in place.
            composer.skipToGroupEnd()
        }
    }
}
