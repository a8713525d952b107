/*
 * Renders several unrelated pieces of the app's sheets and panels from one Function3 class. A
 * constructor stores up to four captured values and a case number, and invoke casts the captures
 * back to the types that case expects, then emits Compose UI through the Composer passed as its
 * second argument. The cases cover a settings option section, a scrollable bottom sheet with a
 * handle and page content, day-preset filter chips, a choice label, two pairs of action cards, a
 * word detail panel and a review banner. Where a case builds a click handler, it keeps the handler
 * in the composer's remembered slots and rebuilds it only when a captured input reports a change.
 * Several cases build Row or Column nodes by hand, so each node start must be matched by its end
 * call in the same order.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.PopupStateAction
import app.choice.ChoiceContext
import app.choice.ChoicePalette
import app.choice.ChoiceState
import app.common.HomeState
import app.common.localized
import app.page.SheetPage
import app.panel.StyledPanelCard
import app.plan.PlanEditor
import app.plan.SelectDaysAction
import app.popup.IxneViaState
import app.review.ReviewAction
import app.scroll.rememberSheetScroll
import app.scroll.withSheetScroll
import app.session.LessonRoute
import app.sheet.LearningSurfaceHost
import app.sheet.SheetController
import app.widgets.SettingsSection
import app.widgets.SpeechButton
import app.words.ReviewBanner
import app.words.WordPartsView
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.ixnevia.IxneViaView
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordRelation
import kotlin.reflect.KFunction

/**
 * Several composable lambda bodies merged into one class; [caseId] selects the body that [invoke] runs.
 */
class ComposeLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects which branch of invoke runs. Values 0 to 6 pick a specific body, and any other value
     * falls through to the review banner branch. The fixed-case constructors set 1, 4 or 5, and
     * the two general constructors take the value from the caller.
     */
    @JvmField
    val caseId: Int

    /**
     * The four capture fields hold whatever a case needs, and their types differ per case. For
     * example, firstCapture is a SheetController in cases 0, 1, 2 and the default branch, a List
     * in case 3, a click callback in cases 4 and 5, and a ColorScheme in case 6. invoke casts
     * these values unchecked, so a value of the wrong type fails with ClassCastException only when
     * that case composes.
     */
    @JvmField
    val firstCapture: Any?

    @JvmField
    val secondCapture: Any?

    @JvmField
    val thirdCapture: Any?

    @JvmField
    val fourthCapture: Any?

    constructor(
        sheet: SheetController,
        page: SheetPage,
        onClose: Function0<*>,
        onAction: Function4<*, *, *, *, *>,
    ) : super() {
        // Case 1 reads the slots in exactly this layout: controller first, page second, close
        // callback third and action callback fourth.
        caseId = 1
        this.firstCapture = sheet
        this.secondCapture = page
        this.thirdCapture = onClose
        this.fourthCapture = onAction
    }

    constructor(
        onReview: Function0<*>,
        route: LessonRoute,
        label: String,
        onNext: Function0<*>,
    ) : super() {
        // The slots are not filled in parameter order. Case 5 reads secondCapture as the fallback
        // label for the next button and thirdCapture as the route whose kind decides whether that
        // label is used.
        caseId = 5
        this.firstCapture = onReview
        this.thirdCapture = route
        this.secondCapture = label
        this.fourthCapture = onNext
    }

    constructor(
        translate: Function1<*, *>,
        report: ReaderReport,
        onAgain: Function0<*>,
        onBack: Function0<*>,
    ) : super() {
        // Case 4 expects the translator in thirdCapture, the report in secondCapture, the again
        // handler in firstCapture and the back handler in fourthCapture, so swapping any of these
        // breaks the casts there.
        caseId = 4
        this.thirdCapture = translate
        this.secondCapture = report
        this.firstCapture = onAgain
        this.fourthCapture = onBack
    }

    /**
     * This general constructor takes its parameters in the order second, first, fourth, third. It
     * differs from the next overload in requiring a Function1 for thirdCapture, which is what
     * cases 0, 2, 6 and the default branch read from that slot. Because third and fourth sit in
     * different positions in the two overloads, a call that changes overload moves values between
     * slots.
     */
    constructor(
        secondCapture: Any?,
        firstCapture: Any?,
        fourthCapture: Any?,
        thirdCapture: Function1<*, *>,
        caseId: Int,
    ) : super() {
        this.caseId = caseId
        this.secondCapture = secondCapture
        this.firstCapture = firstCapture
        this.fourthCapture = fourthCapture
        this.thirdCapture = thirdCapture
    }

    /**
     * This general constructor takes its parameters in the order second, first, third, fourth,
     * with no type constraint on any slot. It suits cases whose thirdCapture is not a function,
     * such as case 3 with its ChoiceState.
     */
    constructor(
        secondCapture: Any?,
        firstCapture: Any?,
        thirdCapture: Any?,
        fourthCapture: Any?,
        caseId: Int,
    ) : super() {
        this.caseId = caseId
        this.secondCapture = secondCapture
        this.firstCapture = firstCapture
        this.thirdCapture = thirdCapture
        this.fourthCapture = fourthCapture
    }

    /**
     * Every case casts p2 to the Composer. Cases that test for skipping read p3 as the change
     * bitmask. p1 is read only by case 1, as the ColumnScope used for alignment, and by case 5, as
     * the SheetController. The result is Unit for every case, so callers use this only for its
     * composition side effects.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseId) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The body is skipped only when bit 16 is set, the low bit is clear and the
                // composer allows skipping. With changed = 16 the masked value is 16, so the body
                // can skip. With changed = 17 the masked value is 17, so the body runs.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Three option keys, each paired with a display label, are passed in this
                    // order to SettingsSection.
                    val options = listOf(
                        Pair("auto", "\u6309\u7ea7\u522b"),
                        Pair("always", "\u603b\u662f\u663e\u793a"),
                        Pair("never", "\u9ed8\u8ba4\u9690\u85cf"),
                    )
                    // This replace group, with its fixed key, gives the cached callback its own
                    // slot, so the lookup lands on the same slot on every recomposition.
                    composer.startReplaceGroup(235773616)
                    val sheet = firstCapture as SheetController
                    val sheetChanged = composer.changedInstance(sheet)
                    val onSelect = thirdCapture as Function1<*, *>
                    // The cached callback is rebuilt when either the sheet instance or the
                    // selection function has changed. Each changed or changedInstance call also
                    // records the new value for the next comparison.
                    val invalid = sheetChanged or composer.changed(onSelect)
                    var callback = composer.rememberedValue()
                    // Composer.Empty marks a slot being filled for the first time, so the callback
                    // is also created on first composition, when nothing has reported a change
                    // yet.
                    if (invalid || callback === Composer.Empty) {
                        callback = OptionSelectCallback(sheet, onSelect, 2)
                        composer.updateRememberedValue(callback)
                    }
                    val onOption = callback as Function1<*, *>
                    composer.endReplaceGroup()
                    // The remembered callback sits between secondCapture, cast to a String, and
                    // fourthCapture, cast to a Function1.
                    SettingsSection(
                        options,
                        secondCapture as String,
                        onOption,
                        fourthCapture as Function1<*, *>,
                        false,
                        false,
                        composer,
                        6,
                        48,
                    )
                }
            }

            1 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // If the caller left the scope bits (2 and 4) unset, the composer is asked whether
                // the scope changed. dirty then gains 4 if it changed or 2 if it is the same.
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                // Skipping needs the scope to be unchanged and bit 16 set. With changed = 16 and
                // the same scope, dirty becomes 18, which masks to 18 and can skip. With a changed
                // scope, dirty becomes 20, which masks to 16, so the body runs.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The sheet fills the available width with its height capped at 640dp. It is
                    // centered through the ColumnScope taken from p1 and then given the sheet
                    // scroll behavior.
                    val bounded = Modifier.fillMaxWidth(1.0f).heightIn(max = 640.dp)
                    val center = Alignment.CenterHorizontally
                    val scrolling = withSheetScroll(with(scope) { bounded.align(center) }, rememberSheetScroll(composer))
                    val sidePadding = 16.dp
                    // Padding is 16dp left and right, 8dp on top and 18dp at the bottom.
                    // Navigation bar insets are added on top of that padding.
                    val sheetModifier = scrolling.padding(sidePadding, 8.dp, sidePadding, 18.dp).navigationBarsPadding()
                    // The children of this column are start-aligned and 16dp apart. The node calls
                    // below build the column directly instead of calling Column.
                    val policy = columnMeasurePolicy(Arrangement.spacedBy(sidePadding), Alignment.Start, composer, 6)
                    val hash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(sheetModifier)
                    val factory = ComposeUiNode.Constructor
                    // A new layout node is created only while inserting. On recomposition the
                    // existing node is reused and only the setters run.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Updater.set applies a value only when inserting or when it differs from the
                    // stored one, so an unchanged policy, set of locals or modifier causes no node
                    // update.
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The compound key hash is kept in a slot and pushed to the node only on
                    // insert or when the hash differs from the stored one.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        composer.updateRememberedValue(hash)
                        composer.apply(hash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // Drag handle at the top of the sheet
                    Box(
                        with(scope) { Modifier.align(center) }.size(44.dp, 5.dp).background(
                            (composer.consume(LocalColorScheme) as ColorScheme).outlineVariant,
                            RoundedCornerShape(2.dp),
                        ),
                        composer,
                        0,
                    )
                    // The same page is wrapped twice. Argument 6 with the close callback produces
                    // the body, and argument 7 with the action callback produces the actions.
                    // rememberComposableLambda keys each one by its constant so the same lambda
                    // objects are reused across recompositions.
                    val page = secondCapture as SheetPage
                    val body = rememberComposableLambda(
                        -1619404457,
                        SheetPageContent(page, 6, thirdCapture as Function0<*>),
                        composer,
                    )
                    val actions = rememberComposableLambda(
                        2016496758,
                        SheetPageContent(page, 7, fourthCapture as Function4<*, *, *, *, *>),
                        composer,
                    )
                    // The host receives the controller, the body and the actions, and it emits
                    // inside the column built above.
                    LearningSurfaceHost(firstCapture as SheetController, body, actions, null, composer, 432, 8)
                    // This call must pair with the startReusableNode above, or the composer's node
                    // nesting is left unbalanced for everything the caller emits next.
                    composer.endNode()
                }
            }

            2 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This is the same skip test as case 0.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Preset day sets; days are numbered 1 (Monday) to 7
                    val presets = listOf(
                        Pair("\u6bcf\u5929", IntRange(1, 7).toList()),
                        Pair("\u5de5\u4f5c\u65e5", IntRange(1, 5).toList()),
                        Pair("\u5468\u672b", listOf(6, 7)),
                        Pair("\u4e00\u4e09\u4e94", listOf(1, 3, 5)),
                        Pair("\u4e8c\u56db\u516d", listOf(2, 4, 6)),
                    )
                    // Each preset becomes one FilterChip, and its loop index is handed to the chip
                    // label content.
                    presets.forEachIndexed { index, preset ->
                        val label = preset.first
                        val days = preset.second
                        val plan = secondCapture as PlanConfig
                        // Selection compares sets, so order and repeats do not matter. Plan days
                        // [5, 1, 3] select the preset [1, 3, 5], while [1, 3] selects no chip. The
                        // five presets are distinct sets, so at most one chip can be selected at a
                        // time.
                        val selected = plan.days.toSet() == days.toSet()
                        // The same group key is opened once per iteration. Groups are matched by
                        // position, so each chip keeps its own cached action in preset order.
                        composer.startReplaceGroup(-1356916146)
                        val sheet = firstCapture as SheetController
                        val sheetChanged = composer.changedInstance(sheet)
                        val onChange = thirdCapture as Function1<*, *>
                        val callbackChanged = sheetChanged or composer.changed(onChange)
                        val editor = fourthCapture as PlanEditor
                        // The day action is rebuilt when any of these reports a new instance: the
                        // sheet, the change callback, the editor, the plan or this preset's day
                        // list.
                        val invalid = callbackChanged or composer.changedInstance(editor) or
                            composer.changedInstance(plan) or composer.changedInstance(days)
                        var callback = composer.rememberedValue()
                        if (invalid || callback === Composer.Empty) {
                            callback = SelectDaysAction(plan, days, sheet, onChange, editor)
                            composer.updateRememberedValue(callback)
                        }
                        val onClick = callback as Function0<Unit>
                        composer.endReplaceGroup()
                        // The chip's label is a remembered composable built from the preset label
                        // and the loop index. On click, the chip runs the cached SelectDaysAction.
                        FilterChip(
                            selected,
                            onClick,
                            rememberComposableLambda(-2115178950, ChipLabelContent(label, index, 1), composer),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            composer,
                            384,
                            0,
                        )
                    }
                }
            }

            3 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This is the same skip test as case 0.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // In case 3, firstCapture is an item list. Element 0 is compared with the
                    // selected key, and element 1 is the label key given to the localizer.
                    val localizer = (secondCapture as ChoiceContext).localizer
                    val item = firstCapture as List<*>
                    val text = localizer.label(item[1] as String)
                    val fontSize = 14.sp
                    val weight = FontWeight.SemiBold
                    // The match uses equals against element 0, so an item counts as selected when
                    // its first element equals the state's selectedKey.
                    val selected = (thirdCapture as ChoiceState).selectedKey == item[0]
                    val palette = fourthCapture as ChoicePalette
                    // A selected item draws in the palette's "b" swatch color and any other item
                    // in normalColor. The text is 14sp semibold and limited to a single line.
                    Text(
                        text,
                        null,
                        if (selected) palette.swatch("b").color as Color else palette.normalColor,
                        fontSize,
                        null,
                        weight,
                        null,
                        TextUnit.Unspecified,
                        null,
                        null,
                        TextUnit.Unspecified,
                        TextOverflow.Clip,
                        false,
                        1,
                        0,
                        null,
                        null,
                        composer,
                        199680,
                        3072,
                        122834,
                    )
                }
            }

            // Case 4 reads no change bits. It emits a top-aligned Row that holds two action cards
            // spaced 10dp apart.
            4 -> {
                val composer = p2 as Composer
                val spacing = Arrangement.spacedBy(10.dp)
                val modifier = Modifier
                val policy = rowMeasurePolicy(spacing, Alignment.Top, composer, 6)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(modifier)
                val factory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    composer.updateRememberedValue(hash)
                    composer.apply(hash, setHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // RowScopeInstance supplies the weight modifier because this row is built by hand
                // rather than inside a Row lambda.
                val rowScope = RowScopeInstance
                val report = secondCapture as ReaderReport
                val again = report.again
                val translate = thirdCapture as Function1<String, String>
                val againLabel = translate(again)
                // Both cards take weight 1 with fill, so the row's width minus the 10dp gap is
                // split evenly. For example, in a 330dp row each card gets 160dp.
                val againModifier = with(rowScope) { modifier.weight(1.0f, true) }
                // firstCapture is cast and passed straight through as the again handler, with no
                // remembered wrapper.
                StyledPanelCard(
                    againLabel,
                    firstCapture as Function0<Unit>,
                    againModifier,
                    false,
                    true,
                    false,
                    composer,
                    27648,
                    32,
                )
                val backLabel = translate(report.back)
                val backModifier = with(rowScope) { modifier.weight(1.0f, true) }
                // The back card differs from the again card in its translated label, its handler
                // (taken from fourthCapture) and its fourth argument, which is true here.
                StyledPanelCard(
                    backLabel,
                    fourthCapture as Function0<Unit>,
                    backModifier,
                    true,
                    true,
                    false,
                    composer,
                    27648,
                    32,
                )
                // This closes the row. Both cards must be emitted before this call so that they
                // land inside the row.
                composer.endNode()
            }

            5 -> {
                // Case 5 receives the sheet controller as p1 rather than from a capture, and it
                // reads no change bits.
                val sheet = p1 as SheetController
                val composer = p2 as Composer
                val modifier = Modifier
                // This is a full-width row with 10dp gaps. The review card is fixed at 88dp and
                // the next card takes the rest through weight, so a 360dp row leaves 262dp for the
                // next card.
                val rowModifier = modifier.fillMaxWidth(1.0f)
                val policy = rowMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.Top, composer, 6)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(rowModifier)
                val factory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    composer.updateRememberedValue(hash)
                    composer.apply(hash, setHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                val rowScope = RowScopeInstance
                // The review label is a fixed string passed through localized.
                val reviewLabel = localized("\u56de\u770b", composer)
                composer.startReplaceGroup(-1105224837)
                val sheetChanged = composer.changedInstance(sheet)
                val onReview = firstCapture as Function0<*>
                // The review handler wraps the sheet and the review callback, and it is rebuilt
                // only when either of them changes.
                val reviewInvalid = sheetChanged or composer.changed(onReview)
                var reviewCallback = composer.rememberedValue()
                val empty = Composer.Empty
                if (reviewInvalid || reviewCallback === empty) {
                    reviewCallback = SheetActionCallback(sheet, onReview, 27)
                    composer.updateRememberedValue(reviewCallback)
                }
                val onReviewClick = reviewCallback as Function0<Unit>
                composer.endReplaceGroup()
                StyledPanelCard(reviewLabel, onReviewClick, modifier.width(88.dp), false, true, false, composer, 28032, 32)
                // When the route kind is "daily", the next button shows a fixed string; any other
                // kind uses the label from secondCapture. Either text then goes through localized.
                val nextLabel = localized(
                    if ((thirdCapture as LessonRoute).kind == "daily") "\u56de\u5230\u9996\u9875" else secondCapture as String,
                    composer,
                )
                // The next handler uses a second replace group with its own key, which keeps its
                // slot apart from the review handler's slot. The two cached callbacks therefore
                // cannot be confused.
                composer.startReplaceGroup(-1105219687)
                val sheetChangedAgain = composer.changedInstance(sheet)
                val onNext = fourthCapture as Function0<*>
                val nextInvalid = sheetChangedAgain or composer.changed(onNext)
                var nextCallback = composer.rememberedValue()
                if (nextInvalid || nextCallback === empty) {
                    nextCallback = SheetActionCallback(sheet, onNext, 28)
                    composer.updateRememberedValue(nextCallback)
                }
                val onNextClick = nextCallback as Function0<Unit>
                composer.endReplaceGroup()
                // Weight 1 with fill makes this card take all the width left after the 88dp review
                // card and the gap.
                StyledPanelCard(
                    nextLabel,
                    onNextClick,
                    with(rowScope) { modifier.weight(1.0f, true) },
                    true,
                    true,
                    true,
                    composer,
                    224256,
                    0,
                )
                // This closes the row opened for the two cards.
                composer.endNode()
            }

            // Case 6 stacks a word's detail into the caller's layout. The parts are a header row,
            // an optional translation, type and example card, word parts, relation groups and an
            // add card.
            6 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This is the same skip test as case 0.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignment.CenterVertically
                    val gap = 12.dp
                    val headerArrangement = Arrangement.spacedBy(gap)
                    val modifier = Modifier
                    // In the header row, the headword and the speech button are centered
                    // vertically with 12dp between them.
                    val headerPolicy = rowMeasurePolicy(headerArrangement, centerVertically, composer, 54)
                    val headerHash = composer.compoundKeyHash
                    val headerLocals = composer.currentCompositionLocalMap
                    val headerModifier = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(headerPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(headerLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != headerHash) {
                        composer.updateRememberedValue(headerHash)
                        composer.apply(headerHash, setHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(headerModifier, setModifier)
                    val word = secondCapture as IxneViaView
                    val en = word.en
                    // The headword uses the display font at 30sp bold, and the example sentence
                    // below reuses the same font.
                    val headlineFont = AppFonts.display
                    Text(
                        en,
                        null,
                        Color.Unspecified,
                        30.sp,
                        null,
                        FontWeight.Bold,
                        headlineFont,
                        TextUnit.Unspecified,
                        null,
                        null,
                        TextUnit.Unspecified,
                        TextOverflow.Clip,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1772544,
                        0,
                        130966,
                    )
                    val state = fourthCapture as IxneViaState
                    // The speech button shows its playing state only while the state's playing
                    // target is "word".
                    val playingWord = state.playingTarget() == "word"
                    val translate = thirdCapture as Function1<String, String>
                    val playLabel = translate("\u64ad\u653e\u539f\u58f0")
                    composer.startReplaceGroup(-1357689127)
                    val stateChanged = composer.changedInstance(state)
                    var playReference = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The play handler is a bound reference to the state's play function, cached
                    // per state instance. A new reference is taken only when the captured state
                    // object changes.
                    if (stateChanged || playReference === empty) {
                        val reference = state::play
                        composer.updateRememberedValue(reference)
                        playReference = reference
                    }
                    val onPlay = playReference as KFunction<*>
                    composer.endReplaceGroup()
                    // The bound reference is cast to Function0 and passed to SpeechButton as its
                    // play handler.
                    SpeechButton(0, 4, composer, onPlay as Function0<Unit>, null, playLabel, playingWord)
                    // This ends the header row, so everything after it is emitted into the
                    // caller's layout rather than the row.
                    composer.endNode()
                    // Each optional piece sits in a replace group that opens and closes whether or
                    // not it draws, so the slots after it keep their positions when a field
                    // becomes empty.
                    composer.startReplaceGroup(-1302635288)
                    // The translation line appears only when zh is non-empty, shown at 18sp with
                    // 27sp lines.
                    if (word.zh.length > 0) {
                        val zh = word.zh
                        val zhSize = 18.sp
                        val zhLineHeight = 27.sp
                        Text(
                            zh,
                            null,
                            Color.Unspecified,
                            zhSize,
                            null,
                            FontWeight.Normal,
                            null,
                            TextUnit.Unspecified,
                            null,
                            null,
                            zhLineHeight,
                            TextOverflow.Clip,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            199680,
                            6,
                            130006,
                        )
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1302631098)
                    val typeLength = word.type.length
                    val colors = firstCapture as ColorScheme
                    // The word type is shown at 14sp in onSurfaceVariant, and only when it is
                    // non-empty.
                    if (typeLength > 0) {
                        val type = word.type
                        val typeSize = 14.sp
                        Text(
                            type,
                            null,
                            colors.onSurfaceVariant,
                            typeSize,
                            null,
                            null,
                            null,
                            TextUnit.Unspecified,
                            null,
                            null,
                            TextUnit.Unspecified,
                            TextOverflow.Clip,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            131058,
                        )
                    }
                    composer.endReplaceGroup()
                    val example = word.example
                    composer.startReplaceGroup(-1302626827)
                    val start = Alignment.Start
                    // The example card appears only when the word has an example. It is a
                    // full-width column on the background color with a 2dp outline and 16dp
                    // corners, padded 12dp horizontally and 10dp vertically.
                    if (example != null) {
                        val cardWidth = modifier.fillMaxWidth(1.0f)
                        val cardBackground = colors.background
                        val cardRadius = 16.dp
                        val cardFill = cardWidth.background(cardBackground, RoundedCornerShape(cardRadius))
                        val lineGap = 2.dp
                        val cardShape = RoundedCornerShape(cardRadius)
                        val cardModifier = cardFill.border(lineGap, colors.outlineVariant, cardShape).padding(gap, 10.dp)
                        // Lines inside the card are 2dp apart, and the same value also serves as
                        // the border width.
                        val examplePolicy = columnMeasurePolicy(Arrangement.spacedBy(lineGap), start, composer, 6)
                        val exampleHash = composer.compoundKeyHash
                        val exampleLocals = composer.currentCompositionLocalMap
                        val exampleModifier = composer.materializeModifier(cardModifier)
                        // This node reuses the factory and setters taken for the header row.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(examplePolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(exampleLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != exampleHash) {
                            composer.updateRememberedValue(exampleHash)
                            composer.apply(exampleHash, setHash)
                        }
                        Updater<ComposeUiNode>(composer).set(exampleModifier, setModifier)
                        val exampleEn = example.en
                        val exampleSize = 22.sp
                        // The line height is 1.4 times the font size: 22 × 1.4 = 30.8sp.
                        val exampleLineHeight = 30.8.sp
                        Text(
                            exampleEn,
                            null,
                            Color.Unspecified,
                            exampleSize,
                            null,
                            FontWeight.Medium,
                            headlineFont,
                            TextUnit.Unspecified,
                            null,
                            null,
                            exampleLineHeight,
                            TextOverflow.Clip,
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
                        composer.startReplaceGroup(-1937051452)
                        // The example translation is optional. It is shown in onSurfaceVariant at
                        // 18sp with 27sp lines.
                        if (example.zh.length > 0) {
                            val exampleZh = example.zh
                            val exampleZhSize = 18.sp
                            val exampleZhLineHeight = 27.sp
                            Text(
                                exampleZh,
                                null,
                                colors.onSurfaceVariant,
                                exampleZhSize,
                                null,
                                null,
                                null,
                                TextUnit.Unspecified,
                                null,
                                null,
                                exampleZhLineHeight,
                                TextOverflow.Clip,
                                false,
                                0,
                                0,
                                null,
                                null,
                                composer,
                                3072,
                                6,
                                130034,
                            )
                        }
                        composer.endReplaceGroup()
                        // This closes the example card's column.
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // state.part holds the current word part or null. When it is null, the parts
                    // view is left out but its replace group is still opened and closed.
                    val part = state.part.value as WordPart?
                    composer.startReplaceGroup(-1302601689)
                    if (part != null) {
                        val partIndex = state.partIndex.intValue
                        val expanded = state.expanded.value as Boolean
                        val highlighted = state.highlighted.value as Boolean
                        val autoPlay = state.autoPlay.value as Boolean
                        // The parts view counts as playing only while the state's playing target
                        // is "parts".
                        val playingParts = state.playingTarget() == "parts"
                        composer.startReplaceGroup(-1357646081)
                        val partsStateChanged = composer.changedInstance(state)
                        var partsCallback = composer.rememberedValue()
                        if (partsStateChanged || partsCallback === empty) {
                            // The parts click handler is a PopupStateAction built from 14 and the
                            // state, and it is cached per state instance.
                            partsCallback = PopupStateAction(14, state)
                            composer.updateRememberedValue(partsCallback)
                        }
                        val onPartClick = partsCallback as Function0<Unit>
                        composer.endReplaceGroup()
                        // The captured translator is shared with the parts view, so its labels go
                        // through the same translation as the rest of the panel.
                        WordPartsView(
                            part,
                            partIndex,
                            expanded,
                            highlighted,
                            autoPlay,
                            playingParts,
                            null,
                            false,
                            onPartClick,
                            translate,
                            composer,
                            0,
                            192,
                        )
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1302586032)
                    val relationsState = state.relations
                    // The relation list is read twice, once for this emptiness check and once for
                    // the loop. An empty list emits neither the outer column nor any relation
                    // item.
                    if (!(relationsState.value as List<*>).isEmpty()) {
                        val listWidth = modifier.fillMaxWidth(1.0f)
                        val relationGap = 14.dp
                        // Relation groups start 14dp below the content above them and are 14dp
                        // apart from each other.
                        val listModifier = listWidth.padding(top = relationGap)
                        val listPolicy = columnMeasurePolicy(Arrangement.spacedBy(relationGap), start, composer, 6)
                        val listHash = composer.compoundKeyHash
                        val listLocals = composer.currentCompositionLocalMap
                        val listMaterialized = composer.materializeModifier(listModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(listPolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(listLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != listHash) {
                            composer.updateRememberedValue(listHash)
                            composer.apply(listHash, setHash)
                        }
                        Updater<ComposeUiNode>(composer).set(listMaterialized, setModifier)
                        // The loop sits inside a replace group, so the number of relations can
                        // change between compositions without shifting the groups that follow.
                        composer.startReplaceGroup(-1357631558)
                        for (relation in relationsState.value as List<WordRelation>) {
                            val itemGap = 8.dp
                            // Each relation gets its own column with 8dp gaps: a tag row on top,
                            // then a wrapping row of related words.
                            val itemPolicy = columnMeasurePolicy(Arrangement.spacedBy(itemGap), start, composer, 6)
                            val itemHash = composer.compoundKeyHash
                            val itemLocals = composer.currentCompositionLocalMap
                            val itemModifier = composer.materializeModifier(modifier)
                            val itemFactory = ComposeUiNode.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(itemFactory)
                            } else {
                                composer.useNode()
                            }
                            val itemSetMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                            Updater<ComposeUiNode>(composer).set(itemPolicy, itemSetMeasurePolicy)
                            val itemSetLocals = ComposeUiNode.SetResolvedCompositionLocals
                            Updater<ComposeUiNode>(composer).set(itemLocals, itemSetLocals)
                            val itemSetHash = ComposeUiNode.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != itemHash) {
                                composer.updateRememberedValue(itemHash)
                                composer.apply(itemHash, itemSetHash)
                            }
                            val itemSetModifier = ComposeUiNode.SetModifier
                            Updater<ComposeUiNode>(composer).set(itemModifier, itemSetModifier)
                            // The tag row is centered vertically with 8dp gaps. It holds a colored
                            // bar, the tag label and an optional category chip.
                            val tagRowPolicy = rowMeasurePolicy(Arrangement.spacedBy(itemGap), centerVertically, composer, 54)
                            val tagRowHash = composer.compoundKeyHash
                            val tagRowLocals = composer.currentCompositionLocalMap
                            val tagRowModifier = composer.materializeModifier(modifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(itemFactory)
                            } else {
                                composer.useNode()
                            }
                            Updater<ComposeUiNode>(composer).set(tagRowPolicy, itemSetMeasurePolicy)
                            Updater<ComposeUiNode>(composer).set(tagRowLocals, itemSetLocals)
                            if (composer.inserting || composer.rememberedValue() != tagRowHash) {
                                composer.updateRememberedValue(tagRowHash)
                                composer.apply(tagRowHash, itemSetHash)
                            }
                            Updater<ComposeUiNode>(composer).set(tagRowModifier, itemSetModifier)
                            // The bar is 4dp by 15dp with 2dp corners. Its color comes from
                            // comparing the raw tag with two fixed strings: one gives the error
                            // color, the other gives primary, and any other tag gets secondary.
                            val barModifier = modifier.width(4.dp).height(15.dp)
                            // Colored bar in front of the relation tag
                            val barColor = if (relation.tag == "\u53cd\u4e49\u8bcd") {
                                colors.error
                            } else {
                                if (relation.tag == "\u540c\u7c7b\u8bcd") colors.primary else colors.secondary
                            }
                            val barRadius = 2.dp
                            Box(barModifier.background(barColor, RoundedCornerShape(barRadius)), composer, 0)
                            // The tag is shown translated, while the color comparison above uses
                            // the untranslated tag.
                            val tagLabel = translate(relation.tag)
                            val tagSize = 16.sp
                            val semiBold = FontWeight.SemiBold
                            Text(
                                tagLabel,
                                null,
                                colors.onSurfaceVariant,
                                tagSize,
                                null,
                                semiBold,
                                null,
                                TextUnit.Unspecified,
                                null,
                                null,
                                TextUnit.Unspecified,
                                TextOverflow.Clip,
                                false,
                                0,
                                0,
                                null,
                                null,
                                composer,
                                199680,
                                0,
                                131026,
                            )
                            composer.startReplaceGroup(-990975807)
                            // The category chip appears only for a non-empty category. A 99dp
                            // corner radius exceeds half the chip's height at this text size, so
                            // the corners round fully into a pill, padded 10dp horizontally and
                            // 2dp vertically.
                            if (relation.category.length > 0) {
                                val category = relation.category
                                val chipShape = RoundedCornerShape(99.dp)
                                val chipModifier = modifier.background(colors.primaryContainer, chipShape).padding(10.dp, barRadius)
                                val categorySize = 14.sp
                                Text(
                                    category,
                                    chipModifier,
                                    colors.onPrimaryContainer,
                                    categorySize,
                                    null,
                                    semiBold,
                                    null,
                                    TextUnit.Unspecified,
                                    null,
                                    null,
                                    TextUnit.Unspecified,
                                    TextOverflow.Clip,
                                    false,
                                    0,
                                    0,
                                    null,
                                    null,
                                    composer,
                                    199680,
                                    0,
                                    131024,
                                )
                            }
                            composer.endReplaceGroup()
                            // This ends the tag row, so the FlowRow below belongs to the
                            // relation's column rather than the row.
                            composer.endNode()
                            // Related words wrap onto new lines with 8dp between items and between
                            // lines. Their content comes from a remembered lambda built from the
                            // relation, the state and the colors.
                            FlowRow(
                                null,
                                Arrangement.spacedBy(itemGap),
                                Arrangement.spacedBy(itemGap),
                                0,
                                0,
                                null,
                                rememberComposableLambda(
                                    -1930210098,
                                    RelationWordsContent(relation, state, colors, 11),
                                    composer,
                                ),
                                composer,
                                1573296,
                                57,
                            )
                            // This ends this relation's column before the next iteration opens
                            // another.
                            composer.endNode()
                        }
                        composer.endReplaceGroup()
                        // This closes the outer relations column opened before the loop.
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    val addLabel = word.addLabel
                    // The add card appears only when the word carries an addLabel. The label is
                    // translated, and the handler is a cached bound reference to the state's add
                    // function.
                    if (addLabel != null) {
                        val addText = translate(addLabel)
                        composer.startReplaceGroup(-1357493576)
                        // This reads the same object that was cast as state earlier, this time to
                        // take the add reference.
                        val popupState = fourthCapture as IxneViaState
                        val popupStateChanged = composer.changedInstance(popupState)
                        var addReference = composer.rememberedValue()
                        if (popupStateChanged || addReference === empty) {
                            val reference = popupState::add
                            composer.updateRememberedValue(reference)
                            addReference = reference
                        }
                        val onAdd = addReference as KFunction<*>
                        composer.endReplaceGroup()
                        // The fourth argument is !word.inBook, so it flips with the word's inBook
                        // flag.
                        StyledPanelCard(
                            addText,
                            onAdd as Function0<Unit>,
                            modifier.fillMaxWidth(1.0f),
                            !word.inBook,
                            true,
                            false,
                            composer,
                            24960,
                            32,
                        )
                    }
                }
            }

            else -> {
                // The default branch runs for any caseId outside 0 to 6 and shows the review
                // banner.
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This is the same skip test as case 0.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // secondCapture must be a HomeState, and its progress supplies the
                    // remaining-review count passed to the banner.
                    val reviewLeft = (secondCapture as HomeState).progress.reviewLeft
                    composer.startReplaceGroup(-1561957897)
                    val sheet = firstCapture as SheetController
                    val sheetChanged = composer.changedInstance(sheet)
                    val onReview = fourthCapture as Function0<*>
                    val invalid = sheetChanged or composer.changed(onReview)
                    var callback = composer.rememberedValue()
                    if (invalid || callback === Composer.Empty) {
                        // The ReviewAction wraps the sheet and the review callback, and it is
                        // rebuilt only when either of them changes.
                        callback = ReviewAction(sheet, onReview, 3)
                        composer.updateRememberedValue(callback)
                    }
                    val onReviewClick = callback as Function0<Unit>
                    composer.endReplaceGroup()
                    val bannerModifier = Modifier.padding(bottom = 6.dp)
                    // The banner gets 6dp of bottom padding and also receives thirdCapture as a
                    // Function1.
                    ReviewBanner(reviewLeft, onReviewClick, thirdCapture as Function1<*, *>, bannerModifier, composer, 3072)
                }
            }
        }
        // Every branch reaches this line, so invoke returns Unit whether the body composed or
        // skipped.
        return Unit
    }
}
