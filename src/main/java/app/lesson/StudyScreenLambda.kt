@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
package app.lesson

import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.PlanSlot
import com.dalrenex.talk.core.StudyPlan
import com.dalrenex.talk.core.User
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.membership.MembershipStrip
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.weekly.RewardsState
import com.dalrenex.talk.core.weekly.WeeklyLambda
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.core.words.wordKey
import common.Controls
import grammar.GrammarViews
import learning.WordProgress
import nav.Screen
import panels.PanelState
import review.ReadingSummary
import review.ReviewPhase
import review.ReviewState
import rewards.RewardsViews
import session.SessionSummary
import theme.Locals
import ui.StudyCards
import ui.StudyTexts
import words.OpenBookLambda
import words.UiText
import words.WordActionLambda
import words.WordSheet
import words.WordsLambda
import words.WordsTopBar
import words.WordsViewModel
import app.lesson.AppUi as AppState
import app.lesson.LearningViewModel as AppViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.composeInline
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import com.google.gson.JsonObject
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.border
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.Typography
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope

/**
 * index picks the branch in invoke. 10, 12 and 14 go to the private render methods, and any index
 * outside 0 to 14 draws the word chip in the else branch.
 */
class StudyScreenLambda(
    @JvmField val capture1: Any?, @JvmField val capture3: Any?, @JvmField val capture2: Any?, @JvmField val index: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * This constructor serves the top-bar branch. The primary constructor takes capture3 before
     * capture2, so the arguments are passed in that swapped order and index is fixed to 13.
     */
    constructor(capture1: (String) -> String, capture2: Screen?, capture3: WordsViewModel) :
        this(capture1, capture3, capture2, 13)

    // One day of the study plan: header, one row per activity with its minutes, and the review row.
    private fun renderPlanSlot(num: Any?, time: Any?) {
        val composer = num as Composer
        if (((time as Number).toInt() and 3) != 2 || !composer.skipping) {
            val modifierCompanion = Modifier
            val columnModifier = modifierCompanion.fillMaxWidth(1.0f).padding(12f.dp)
            val spacing = 8f
            val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Start) }; policy!! }
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materialize(columnModifier)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)
            val headerModifier = modifierCompanion.fillMaxWidth(1.0f)
            val headerPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.SpaceEvenly, Alignment.Top) }; policy!! }
            val headerHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalMap
            val headerMaterialized = composer.materialize(headerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(headerPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(headerLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != headerHash) {
                composer.updateRememberedValue(headerHash); composer.apply(headerHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(headerMaterialized, setModifier)
            val config = capture2 as PlanConfig
            val week = config.mode == "fixed"
            val slot = capture1 as PlanSlot
            // In "fixed" mode slot.id must be between 1 and 7. Id 1 gives "周一", id 7 gives "周日",
            // and any other id throws StringIndexOutOfBoundsException. Other modes build the label
            // from slot.id + 1 with "第 " and " 天", so no range applies there.
            StudyTexts.label(
                if (week) "周" + "一二三四五六日"[slot.id - 1] else "第 " + (slot.id + 1) + " 天",
                null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, composer, 24576, 238
            )
            // The header total comes from slot.used and is not recomputed from the activity rows
            // below, so it can differ from their sum.
            StudyTexts.label("${slot.used} 分钟", null, 0L, 14.sp, null, null, 0L, null, composer, 3072, 246)
            composer.endNode()
            // Pairs with the composer.p(false) after the loop. Each row inside the loop pairs its
            // own composer.Z() with composer.p(true).
            composer.startReplaceGroup(-179109653)
            // Repeated activities collapse into one row with a count. Items ["read", "read",
            // "listen"] give read to 2 and listen to 1.
            val nodeById = slot.items.groupingBy { it }.eachCount()
            val rowScope = RowScopeInstance
            val centerVertically = Alignment.CenterVertically
            val icons = capture3 as Map<*, *>
            for ((slices, alias) in nodeById) {
                val word = (icons as Map<Any?, Any?>).getValue(slices) as JsonObject
                val itemPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), centerVertically) }; policy!! }
                val itemHash = composer.compoundKeyHash
                val itemLocals = composer.currentCompositionLocalMap
                val itemMaterialized = composer.materialize(modifierCompanion)
                val itemFactory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(itemFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(itemPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(itemLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val itemSetHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != itemHash) {
                    composer.updateRememberedValue(itemHash); composer.apply(itemHash, itemSetHash)
                }
                Updater<ComposeUiNode>(composer).set(itemMaterialized, ComposeUiNode.SetModifier)
                StudyTexts.icon(word, true, composer, 48, 0)
                // The count suffix is added only when an activity appears more than once; a single
                // occurrence gets "".
                StudyTexts.label(
                    string(word, "name") + (if (alias > 1) " × " + alias else ""),
                    with(rowScope) { modifierCompanion.weight(1.0f, true) }, 0L, 0L, null, null, 0L, null, composer, 0, 252
                )
                // Row minutes scale with the count. If StudyPlan.minutes gives 10 for an activity
                // at config.level, two occurrences show "20 分钟".
                StudyTexts.label(
                    "${StudyPlan.minutes(slices, config.level) * alias} 分钟", null, 0L, 14.sp, null, null,
                    0L, null, composer, 3072, 246
                )
                composer.endNode()
            }
            composer.endReplaceGroup()
            val reviewPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), centerVertically) }; policy!! }
            val reviewHash = composer.compoundKeyHash
            val reviewLocals = composer.currentCompositionLocalMap
            val reviewMaterialized = composer.materialize(modifierCompanion)
            val reviewFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(reviewFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(reviewPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(reviewLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val reviewSetHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != reviewHash) {
                composer.updateRememberedValue(reviewHash); composer.apply(reviewHash, reviewSetHash)
            }
            Updater<ComposeUiNode>(composer).set(reviewMaterialized, ComposeUiNode.SetModifier)
            val identity = (icons as Map<Any?, Any?>).getValue("review") as JsonObject
            StudyTexts.icon(identity, true, composer, 48, 0)
            // The review row is always drawn. Only its text and the trailing minutes depend on
            // slot.review.
            StudyTexts.label(
                if (slot.review) "今日复习" else "这天先不复习",
                with(rowScope) { modifierCompanion.weight(1.0f, true) }, 0L, 0L, null, null, 0L, null, composer, 0, 252
            )
            composer.startReplaceGroup(409356285)
            if (slot.review) {
                // The review length is a fixed 5 minutes, independent of config.level and
                // slot.used.
                StudyTexts.label("5 分钟", null, 0L, 14.sp, null, null, 0L, null, composer, 3078, 246)
            }
            composer.endReplaceGroup(); composer.endNode(); composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }

    // Summary of a finished tutor or daily session: stats row, note, words of the lesson.
    private fun renderSessionSummary(num: Any?, time: Any?) {
        val composer = num as Composer
        if (((time as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val summary = capture1 as SessionSummary
            val tutor = summary.kind == "tutor"
            val firstTry = summary.firstTry
            val total = summary.total
            // Tutor sessions show first-try, read-right and minutes. Every other kind, not only
            // "daily", shows question count, first-try and the review mark.
            val ramp = if (tutor) {
                listOf(
                    "${firstTry}/${total}" to "一次答对",
                    summary.readRight.toString() to "读对",
                    summary.minutes.toString() to "分钟"
                )
            } else {
                listOf(
                    total.toString() to "复习题",
                    "${firstTry}/${total}" to "一次答对",
                    (if (summary.reviewed) "✓" else "—") to "今日复习"
                )
            }
            composer.startReplaceGroup(1632341437)
            // Each label is translated through UiText.text before the row is drawn; the values
            // stay as built above.
            val localized = ramp.map { (rail, tick) -> rail to UiText.text(tick, composer) }
            composer.endReplaceGroup()
            StudyTexts.statRow(localized, composer, 0)
            composer.startReplaceGroup(1632343466)
            val note = summary.note
            val modifierCompanion = Modifier
            val colors = capture3 as ColorScheme
            // The note is drawn only when it is non-empty.
            if (note.length > 0) {
                val noteModifier = modifierCompanion.fillMaxWidth(1.0f)
                val fontSize = 14.sp
                val lineHeight = 21.sp
                composeInline(composer) { Text(note, modifier = noteModifier, color = colors.onSurfaceVariant, fontSize = fontSize, textAlign = TextAlign.Center, lineHeight = lineHeight) }
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1632349489)
            val kind = summary.kind
            // The lesson word chips appear only for "tutor" sessions.
            if (kind == "tutor") {
                val wordsPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(10f.dp), Alignment.Start) }; policy!! }
                val wordsHash = composer.compoundKeyHash
                val wordsLocals = composer.currentCompositionLocalMap
                val wordsMaterialized = composer.materialize(modifierCompanion)
                val nodeFactory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(wordsPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(wordsLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val setHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != wordsHash) {
                    composer.updateRememberedValue(wordsHash); composer.apply(wordsHash, setHash)
                }
                Updater<ComposeUiNode>(composer).set(wordsMaterialized, ComposeUiNode.SetModifier)
                val heading = UiText.text("课上学的单词", composer)
                val fontSize = 17.sp
                val lineHeight = 25.5.sp
                composeInline(composer) { Text(heading, fontSize = fontSize, fontWeight = FontWeight.Bold, lineHeight = lineHeight) }
                val chipSpacing = 8f
                composeInline(composer) { FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(chipSpacing.dp), verticalArrangement = Arrangement.spacedBy(chipSpacing.dp),
                    content = composableLambda(composer, -777380405, true, SummaryLambda(summary, 12, colors)) as @Composable FlowRowScope.() -> Unit
                ) }
                composer.endNode()
            }
            composer.endReplaceGroup()
            // Only "daily" sessions invoke capture2, after the note. Any other kind ends without
            // it.
            if (kind == "daily") {
                (capture2 as (Any?, Any?) -> Any?).invoke(composer, 0)
            }
        }
    }

    // Detail sheet of a listed word, wired to the words view model.
    private fun renderWordCard(num: Any?, time: Any?) {
        val composer = num as Composer
        if (((time as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val sheet = capture1 as WordSheet
            val viewModel = capture3 as WordsViewModel
            val overlay = viewModel.overlay
            // The open overlay takes precedence over the view model. Whenever overlay.isOpen() is
            // true, both the word here and the progress below come from the overlay.
            val occurred = if (overlay.isOpen()) {
                overlay.word
            } else {
                viewModel.word
            }
            // A null word maps to wordKey("") and is compared against listed.key like any other
            // key.
            val shownKey = wordKey(occurred ?: "")
            val listed: ListedWord = sheet.word
            // Progress is shown only when the current word is the one this sheet lists. Any other
            // sheet gets a fresh WordProgress().
            val flags = if (shownKey == listed.key) {
                val current = viewModel.overlay
                if (current.isOpen()) current.progress else viewModel.progress
            } else {
                WordProgress()
            }
            composer.startReplaceGroup(1604790590)
            // Each callback below is rebuilt only when composer.h returns true for a value it
            // captures, or when the stored slot still holds N.l_2.a. Otherwise the instance from
            // the previous pass is reused. The checked values match each callback's captures: for
            // example, WordActionLambda checks viewModel, listed and sheet.
            val wordChanged = composer.changedInstance(viewModel)
            var onWord = composer.rememberedValue()
            val empty = Composer.Empty
            if (wordChanged || onWord == empty) {
                onWord = WordsLambda(viewModel, 2)
                composer.updateRememberedValue(onWord)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1604792725)
            val listedChanged = composer.changedInstance(viewModel) or composer.changedInstance(listed)
            var onListed = composer.rememberedValue()
            if (listedChanged || onListed == empty) {
                onListed = WeeklyLambda(viewModel, 21, listed)
                composer.updateRememberedValue(onListed)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1604795564)
            val sheetChanged = composer.changedInstance(viewModel) or composer.changedInstance(listed) or composer.changedInstance(sheet)
            var onSheetWord = composer.rememberedValue()
            if (sheetChanged || onSheetWord == empty) {
                onSheetWord = WordActionLambda(viewModel, listed, sheet, 2)
                composer.updateRememberedValue(onSheetWord)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1604798095)
            val progressChanged = composer.changedInstance(viewModel)
            var onProgress = composer.rememberedValue()
            if (progressChanged || onProgress == empty) {
                onProgress = WordsLambda(viewModel, 3)
                composer.updateRememberedValue(onProgress)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1604799298)
            val closingViewModel = capture3 as WordsViewModel
            val closeChanged = composer.changedInstance(closingViewModel)
            var onClose = composer.rememberedValue()
            if (closeChanged || onClose == empty) {
                onClose = closingViewModel::closeVocabulary
                composer.updateRememberedValue(onClose)
            }
            composer.endReplaceGroup()
            val translate = composer.consume(UiText.LocalTranslate) as (String) -> String
            val related = sheet.related
            StudyCards.wordSheet(
                listed, sheet.info, flags, onWord as (Any?) -> Unit, onListed as () -> Unit,
                onSheetWord as () -> Unit, onProgress as (Any?) -> Unit, onClose as () -> Unit,
                capture2 as Function4<Any?, Any?, Any?, Any?, Any?>, related, translate, composer, 0, 0
            )
        }
    }

    /**
     * Each branch casts the captures to its own types. An instance built with captures meant for
     * another index fails with ClassCastException at the first cast. Composable branches test only
     * the low two bits of time: with time 6, 6 and 3 is 2, so when composer.B() is also true,
     * composer.P() runs instead of the body.
     */
    override operator fun invoke(num: Any?, time: Any?) {
        val empty = Composer.Empty
        val modifierCompanion = Modifier
        when (index) {
            0 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1557873312)
                    val her = capture1 as AppViewModel
                    val herChanged = composer.changed(her)
                    var stripState = composer.rememberedValue()
                    if (herChanged || stripState == empty) {
                        // The strip state is rebuilt from her.membership.strip only when
                        // composer.f(her) returns true or the slot is empty. As long as the same
                        // view model is captured, the same state object is kept.
                        stripState = mutableStateOf(her.membership.strip, structuralEqualityPolicy())
                        composer.updateRememberedValue(stripState)
                    }
                    val strip = stripState as MutableState<Any?>
                    // The effect captures both her and strip, so a change in either rebuilds it.
                    val effectChanged = run { composer.endReplaceGroup(); composer.startReplaceGroup(-1557870059); composer.changed(her) } or composer.changed(strip)
                    var effect = composer.rememberedValue()
                    if (effectChanged || effect == empty) {
                        effect = ViewModelLambda(her, strip, 4)
                        composer.updateRememberedValue(effect)
                    }
                    composer.endReplaceGroup()
                    composeInline(composer) { DisposableEffect(her, effect as DisposableEffectScope.() -> DisposableEffectResult) }
                    val user: User? = (capture3 as AppState).user
                    composer.startReplaceGroup(-1557863221)
                    val taskChanged = composer.changed(strip) or composer.changedInstance(her)
                    var task = composer.rememberedValue()
                    if (taskChanged || task == empty) {
                        task = StripUpdate(her, strip, null)
                        composer.updateRememberedValue(task)
                    }
                    composer.endReplaceGroup()
                    composeInline(composer) { LaunchedEffect(user, task as suspend CoroutineScope.() -> Unit) }
                    // The value is cast to MembershipStrip, so the state built above must hold
                    // that type.
                    val value = strip.value as MembershipStrip
                    composer.startReplaceGroup(-1557857883)
                    val screen = capture2 as Screen?
                    val openChanged = composer.changedInstance(screen) or composer.changedInstance(her)
                    var onOpen = composer.rememberedValue()
                    if (openChanged || onOpen == empty) {
                        onOpen = ScreenLambda(1, her, screen)
                        composer.updateRememberedValue(onOpen)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1557855146)
                    val textViewModel = capture1 as AppViewModel
                    val textChanged = composer.changedInstance(textViewModel)
                    var uiText = composer.rememberedValue()
                    if (textChanged || uiText == empty) {
                        // The bound reference is cached, so the same function instance is passed
                        // on each pass while the view model stays the same.
                        uiText = textViewModel::uiText
                        composer.updateRememberedValue(uiText)
                    }
                    composer.endReplaceGroup()
                    StudyCards.membershipStrip(
                        value, onOpen as () -> Unit, uiText as (String) -> String, false, composer, 0
                    )
                }
            }
            1 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val yes = capture2 as MutableState<Any?>
                    val no = yes.value as RewardsState
                    // The rewards key is built from "obteno-" and obteno.key, so it changes
                    // whenever obteno.key changes.
                    val rewardsKey = "obteno-" + ((capture1 as AppViewModel).obteno.key)
                    val state = capture3 as AppState
                    // Rewards are enabled only when state.user is set and state.guest is false. A
                    // null user disables them even when guest is false.
                    val showRewards = state.user != null && !state.guest
                    composer.startReplaceGroup(-2088128925)
                    // All four callbacks come from the same capture1 view model, but each is
                    // cached in its own group with its own check.
                    val offerViewModel = capture1 as AppViewModel
                    val offerChanged = composer.changedInstance(offerViewModel)
                    var offer = composer.rememberedValue()
                    if (offerChanged || offer == empty) {
                        offer = offerViewModel::offerSessionRewards
                        composer.updateRememberedValue(offer)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-2088127783)
                    val weekViewModel = capture1 as AppViewModel
                    val weekChanged = composer.changedInstance(weekViewModel)
                    var claimWeek = composer.rememberedValue()
                    if (weekChanged || claimWeek == empty) {
                        claimWeek = weekViewModel::claimWeek
                        composer.updateRememberedValue(claimWeek)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-2088126918)
                    val tasksViewModel = capture1 as AppViewModel
                    val tasksChanged = composer.changedInstance(tasksViewModel)
                    var claimTasks = composer.rememberedValue()
                    if (tasksChanged || claimTasks == empty) {
                        claimTasks = tasksViewModel::claimTasks
                        composer.updateRememberedValue(claimTasks)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-2088126218)
                    val textViewModel = capture1 as AppViewModel
                    val textChanged = composer.changedInstance(textViewModel)
                    var uiText = composer.rememberedValue()
                    if (textChanged || uiText == empty) {
                        uiText = textViewModel::uiText
                        composer.updateRememberedValue(uiText)
                    }
                    composer.endReplaceGroup()
                    RewardsViews.card(
                        no, rewardsKey, showRewards, offer as suspend (() -> Unit) -> Any?,
                        claimWeek as (String) -> Unit, claimTasks as (String) -> Unit, false,
                        uiText as (String) -> String, composer, 0
                    )
                }
            }
            2 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val typography = capture3 as Typography
                    val content = capture2 as ComposableLambda
                    composeInline(composer) { MaterialTheme(colorScheme = capture1 as ColorScheme, typography = typography, content = content as @Composable () -> Unit) }
                }
            }
            3 -> {
                // This branch is not composable: num is a map node and time is an f0.d_2 value.
                // capture1 runs before either state is written, so it still sees the previous
                // values. Then capture3 takes time and capture2 takes num.
                val arg = num as MapNodeView
                val sourceFile = time as Offset
                (capture1 as () -> Any?).invoke()
                (capture3 as MutableState<Any?>).value = sourceFile
                (capture2 as MutableState<Any?>).value = arg
            }
            4 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val want = capture1 as LoginState
                    val error = want.error
                    // The error line is drawn only for a non-empty error, and the shown text is
                    // the error passed through capture3.
                    if (error.length > 0) {
                        val message = (capture3 as (String) -> String).invoke(error)
                        val tagged = modifierCompanion.testTag("login-error")
                        val fontSize = 14.sp
                        val lineHeight = 21.sp
                        composeInline(composer) { Text(message, modifier = tagged, color = (capture2 as ColorScheme).error, fontSize = fontSize, lineHeight = lineHeight) }
                    }
                }
            }
            5 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val login = capture3 as LoginState
                    val pending = login.pending
                    // The label has three states. It is "登录中…" while pending is "login"; otherwise
                    // it is "登录" when hasAccount is true, else "登录 / 注册".
                    val label = if (pending == "login") "登录中…" else if (login.hasAccount) "登录" else "登录 / 注册"
                    val translated = (capture1 as (String) -> String).invoke(label)
                    val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                    // The button is disabled and shows loading exactly while pending is "login".
                    // Any other pending value, including an empty one, leaves it enabled.
                    val enabled = pending != "login"
                    val loading = pending == "login"
                    Controls.primaryButton(
                        translated, capture2 as () -> Unit, fullWidth, true, enabled, 0.0f, false, loading,
                        composer, 3456, 96
                    )
                }
            }
            6 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                    val corner = 16f
                    val framed =
                        fullWidth.clip(RoundedCornerShape(corner.dp)).border(2f.dp, (capture1 as ColorScheme).outlineVariant, RoundedCornerShape(corner.dp))
                    val rowPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.Start, Alignment.Top) }; policy!! }
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materialize(framed)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)
                    val rowScope = RowScopeInstance
                    val dismissRequest = capture3 as GrammarReport
                    // The first tile is built from right and asked with "/". The second tile adds
                    // a draw modifier from DrawLambda with colors.B; the first has none.
                    val text = "${dismissRequest.right}/${dismissRequest.asked}"
                    val firstWeight = with(rowScope) { modifierCompanion.weight(1.0f, true) }
                    val colors = capture1 as ColorScheme
                    val translate = capture2 as (String) -> String
                    renderStatRow(colors, translate, text, "一次答对", firstWeight, composer)
                    val minutes = dismissRequest.minutes.toString()
                    val secondWeight = with(rowScope) { modifierCompanion.weight(1.0f, true) }
                    renderStatRow(
                        colors, translate, minutes, "分钟",
                        secondWeight.then(modifierCompanion.drawBehind(DrawLambda(colors.outlineVariant, 6) as DrawScope.() -> Unit)),
                        composer
                    )
                    // Pairs with the row's composer.Z(), so the review section below comes after
                    // the framed row.
                    composer.endNode()
                    val review = dismissRequest.review
                    val start = Alignment.Start
                    val reviewTranslate = capture2 as (String) -> String
                    // When review is true, only the missed points are listed, and nothing is drawn
                    // when missed is empty. When review is false, the rule is shown instead.
                    if (review) {
                        composer.startReplaceGroup(-886781187)
                        if (!dismissRequest.missed.isEmpty()) {
                            val missedPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(10f.dp), start) }; policy!! }
                            val missedHash = composer.compoundKeyHash
                            val missedLocals = composer.currentCompositionLocalMap
                            val missedMaterialized = composer.materialize(modifierCompanion)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeFactory)
                            } else {
                                composer.useNode()
                            }
                            Updater<ComposeUiNode>(composer).set(missedPolicy, setMeasurePolicy)
                            Updater<ComposeUiNode>(composer).set(missedLocals, setLocals)
                            if (composer.inserting || composer.rememberedValue() != missedHash) {
                                composer.updateRememberedValue(missedHash); composer.apply(missedHash, setHash)
                            }
                            Updater<ComposeUiNode>(composer).set(missedMaterialized, setModifier)
                            val heading = reviewTranslate("再看看这些点")
                            val fontSize = 17.sp
                            val lineHeight = 25.5.sp
                            composeInline(composer) { Text(heading, fontSize = fontSize, fontWeight = FontWeight.Bold, lineHeight = lineHeight) }
                            val chipSpacing = 8f
                            composeInline(composer) { FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(chipSpacing.dp), verticalArrangement = Arrangement.spacedBy(chipSpacing.dp),
                                content = composableLambda(composer, 1705964441, true, ReportLambda(2, dismissRequest)) as @Composable FlowRowScope.() -> Unit
                            ) }
                            composer.endNode()
                        }
                        // Pairs with the composer.V above and runs whether or not missed was
                        // empty.
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1911081396)
                        val rulePolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(10f.dp), start) }; policy!! }
                        val ruleHash = composer.compoundKeyHash
                        val ruleLocals = composer.currentCompositionLocalMap
                        val ruleMaterialized = composer.materialize(modifierCompanion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(rulePolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(ruleLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != ruleHash) {
                            composer.updateRememberedValue(ruleHash); composer.apply(ruleHash, setHash)
                        }
                        Updater<ComposeUiNode>(composer).set(ruleMaterialized, setModifier)
                        val heading = reviewTranslate("记住这句话")
                        val fontSize = 17.sp
                        val lineHeight = 25.5.sp
                        composeInline(composer) { Text(heading, fontSize = fontSize, fontWeight = FontWeight.Bold, lineHeight = lineHeight) }
                        GrammarViews.rule(dismissRequest.rule, composer, 0)
                        composer.endNode()
                        // Closes both the rule column and the composer.V(1911081396) group, in
                        // that order.
                        composer.endReplaceGroup()
                    }
                }
            }
            7 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val content = capture3 as Function4<Any?, Any?, Any?, Any?, Any?>
                    val onDismiss = capture2 as () -> Unit
                    Controls.panel(capture1 as PanelState, content, onDismiss, composer, 0)
                }
            }
            8 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val east = capture1 as ReadingSummary
                    val zip = east.wordsRead.toString()
                    val readStats = listOf(zip to "读过的单词")
                    val questions = east.questions
                    // The quiz tile is added only when questions > 0. With 4 correct of 5 it shows
                    // "4/5"; with zero questions only the words-read tile remains, and "0/0" never
                    // appears.
                    val quizStats = if (questions > 0) {
                        val answered = "${east.correct}/$questions"
                        listOf(answered to "练习题答对")
                    } else {
                        emptyList()
                    }
                    val stats = readStats + quizStats
                    val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                    val corner = 16f
                    val clipped = fullWidth.clip(RoundedCornerShape(corner.dp))
                    val colors = capture3 as ColorScheme
                    val framed = clipped.border(2f.dp, colors.outlineVariant, RoundedCornerShape(corner.dp))
                    val rowPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.Start, Alignment.Top) }; policy!! }
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materialize(framed)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, ComposeUiNode.SetModifier)
                    val rowScope = RowScopeInstance
                    composer.startReplaceGroup(-783165696)
                    stats.forEachIndexed { position, (value, label) ->
                        val weighted = with(rowScope) { modifierCompanion.weight(1.0f, true) }
                        composer.startReplaceGroup(-783163999)
                        val divider: Modifier
                        // The first tile gets no divider. Every later tile gets the drawing from
                        // SchemeDrawLambda, which is cached and rebuilt only when
                        // composer.f(colors) returns true.
                        if (position == 0) {
                            divider = modifierCompanion
                        } else {
                            composer.startReplaceGroup(917510295)
                            val colorsChanged = composer.changed(colors)
                            var drawLine = composer.rememberedValue()
                            if (colorsChanged || drawLine == empty) {
                                drawLine = SchemeDrawLambda(colors, 5)
                                composer.updateRememberedValue(drawLine)
                            }
                            composer.endReplaceGroup()
                            divider = modifierCompanion.drawBehind(drawLine as DrawScope.() -> Unit)
                        }
                        composer.endReplaceGroup()
                        val tile = weighted.then(divider).padding(6f.dp, 12f.dp)
                        val centered = Alignment.CenterHorizontally
                        val tilePolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.Top, centered) }; policy!! }
                        val tileHash = composer.compoundKeyHash
                        val tileLocals = composer.currentCompositionLocalMap
                        val tileMaterialized = composer.materialize(tile)
                        val tileFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(tileFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(tilePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(tileLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        val tileSetHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != tileHash) {
                            composer.updateRememberedValue(tileHash); composer.apply(tileHash, tileSetHash)
                        }
                        Updater<ComposeUiNode>(composer).set(tileMaterialized, ComposeUiNode.SetModifier)
                        val numberFont = AppTypography.numberFont
                        val valueSize = 26.sp
                        val valueLineHeight = 39.sp
                        val valueWeight = FontWeight.Bold
                        composeInline(composer) { Text(value, color = colors.secondary, fontSize = valueSize, fontWeight = valueWeight, fontFamily = numberFont, lineHeight = valueLineHeight) }
                        val translated = UiText.text(label, composer)
                        val labelSize = 16.sp
                        val labelLineHeight = 24.sp
                        composeInline(composer) { Text(translated, color = colors.onSurfaceVariant, fontSize = labelSize, lineHeight = labelLineHeight) }
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // capture2 is invoked after the stats row is closed, so its content follows
                    // the row.
                    composer.endNode()
                    (capture2 as (Any?, Any?) -> Any?).invoke(composer, 0)
                }
            }
            9 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val deducted = UiText.text("Tina 老师", composer)
                    val lookback = Locals.LocalLookback
                    val phase = ReviewPhase.LOOKBACK
                    // The lookback value is true only while the phase is ReviewPhase.LOOKBACK and
                    // lookbackSeen is false. Any other phase, or a lookback already seen, gives
                    // false.
                    composeInline(composer) { CompositionLocalProvider(
                        lookback provides (
                            if ((capture1 as ReviewPhase) != phase || (capture3 as ReviewState).lookbackSeen) false else true
                        ),
                        content = composableLambda(composer, -69498696, true, ContentLambda(capture2 as Function3<Any?, Any?, Any?, Any?>, 8, deducted)) as @Composable () -> Unit
                    ) }
                }
            }
            10 -> renderPlanSlot(num, time)
            11 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                    val colors = capture1 as ColorScheme
                    val padded = fullWidth.border(2f.dp, colors.outlineVariant, RoundedCornerShape(16f.dp)).padding(6f.dp, 12f.dp)
                    val centered = Alignment.CenterHorizontally
                    val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.Top, centered) }; policy!! }
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materialize(padded)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, ComposeUiNode.SetModifier)
                    val target1 = capture3 as ReaderReport
                    val name = "${target1.passed}/${target1.pages}"
                    val numberFont = AppTypography.numberFont
                    val valueSize = 26.sp
                    val valueWeight = FontWeight.Bold
                    composeInline(composer) { Text(name, color = colors.secondary, fontSize = valueSize, fontWeight = valueWeight, fontFamily = numberFont) }
                    val translate = capture2 as (String) -> String
                    val token = translate("读对的页")
                    val labelSize = 16.sp
                    composeInline(composer) { Text(token, color = colors.onSurfaceVariant, fontSize = labelSize) }
                    // This closes the stat column, so the note below is drawn after it.
                    composer.endNode()
                    // The note line appears only for a non-empty note, and the note text itself
                    // goes through translate.
                    if (target1.note.length > 0) {
                        val note = translate(target1.note)
                        val noteSize = 16.sp
                        composeInline(composer) { Text(note, color = colors.onSurfaceVariant, fontSize = noteSize) }
                    }
                }
            }
            12 -> renderSessionSummary(num, time)
            13 -> {
                val composer = num as Composer
                if ((3 and (time as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Without a screen the title falls back to "我的单词本". Either way it goes through
                    // capture1 before display.
                    val code = capture2 as Screen?
                    val playAnim = if (code != null) code.title else "我的单词本"
                    val limit = (capture1 as (String) -> String).invoke(playAnim)
                    composer.startReplaceGroup(-368390846)
                    val codeChanged = composer.changedInstance(code)
                    val viewModel = capture3 as WordsViewModel
                    // onBack captures both code and viewModel, so a change in either one rebuilds
                    // it.
                    val backChanged = codeChanged or composer.changedInstance(viewModel)
                    var onBack = composer.rememberedValue()
                    if (backChanged || onBack == empty) {
                        onBack = OpenBookLambda(code, viewModel, 0)
                        composer.updateRememberedValue(onBack)
                    }
                    composer.endReplaceGroup()
                    WordsTopBar.show(limit, onBack as () -> Unit, composer, 0)
                }
            }
            14 -> renderWordCard(num, time)
            else -> {
                val composer = num as Composer
                if (((time as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val sized =
                        modifierCompanion.fillMaxWidth(1.0f).heightIn(min = 58f.dp)
                    composer.startReplaceGroup(-1199340685)
                    val remembered = composer.rememberedValue()
                    // The interaction source has no keys: once the slot is no longer N.l_2.a, the
                    // stored value is reused whatever the captures are.
                    val interactions = (if (remembered == empty) MutableInteractionSource().also { composer.updateRememberedValue(it) } else remembered) as MutableInteractionSource
                    composer.endReplaceGroup()
                    val clickable =
                        sized.clickable(interactions, null, onClick = capture1 as () -> Unit)
                    // Above 10 characters the chip values switch together. Side padding goes from
                    // 8 to 5, font size from 20 to 18, and line height from 24 to 21.6.
                    // "international" (13 characters) takes the smaller set, while "apple" keeps
                    // the larger one.
                    val ll = capture3 as String
                    // Long words get tighter side padding and a smaller font.
                    val padded = clickable.padding((if (ll.length > 10) 5f else 8f).dp, 9f.dp, (if (ll.length > 10) 5f else 8f).dp, 8f.dp)
                    val centered = Alignment.CenterHorizontally
                    val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(1f.dp), centered) }; policy!! }
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materialize(padded)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, ComposeUiNode.SetModifier)
                    val vocabulary = WordVocabulary
                    val shown = vocabulary.show(ll)
                    val numberFont = AppTypography.numberFont
                    val fontSize = if (ll.length > 10) 18.sp else 20.sp
                    val lineHeight = if (ll.length > 10) 21.6.sp else 24.sp
                    composeInline(composer) { Text(shown, fontSize = fontSize, fontWeight = FontWeight.SemiBold, fontFamily = numberFont, textAlign = TextAlign.Center, lineHeight = lineHeight) }
                    // lookup may return null. The meaning line is still drawn in that case, with
                    // empty text.
                    val word: MemoryWord? = vocabulary.lookup(ll)
                    val zh = word?.zh
                    // A null zh becomes "", and splitting "" yields one empty string, so the list
                    // handed to E2.n_2.t0 is never empty. For example, "苹果；果实" splits into "苹果"
                    // and "果实".
                    val content = zh ?: ""
                    // The first meaning before a full-width or ASCII semicolon.
                    val meanings = content.split(Regex("[\uFF1B;]"))
                    val firstMeaning = meanings.first() as String
                    val meaningSize = 18.sp
                    val meaningLineHeight = 27.sp
                    val meaningWeight = FontWeight.Normal
                    composeInline(composer) { Text(firstMeaning, color = (capture2 as ColorScheme).onSurfaceVariant, fontSize = meaningSize, fontWeight = meaningWeight, textAlign = TextAlign.Center, lineHeight = meaningLineHeight) }
                    composer.endNode()
                }
            }
        }
    }

    companion object {
        // A centred stat tile: big value above a translated label.
        @JvmStatic
        fun renderStatRow(
            context: ColorScheme, range: (String) -> String, surface: String, value: String, prompt: Modifier, visClear: Composer
        ) {
            visClear.startReplaceGroup(-1356734309)
            val padded = prompt.padding(6f.dp, 12f.dp)
            val centered = Alignment.CenterHorizontally
            val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(visClear) { policy = columnMeasurePolicy(Arrangement.Top, centered) }; policy!! }
            val columnHash = visClear.compoundKeyHash
            val columnLocals = visClear.currentCompositionLocalMap
            val columnMaterialized = visClear.materialize(padded)
            val nodeFactory = ComposeUiNode.Constructor
            visClear.startReusableNode()
            if (visClear.inserting) {
                visClear.createNode(nodeFactory)
            } else {
                visClear.useNode()
            }
            Updater<ComposeUiNode>(visClear).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(visClear).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            if (visClear.inserting || visClear.rememberedValue() != columnHash) {
                visClear.updateRememberedValue(columnHash); visClear.apply(columnHash, setHash)
            }
            Updater<ComposeUiNode>(visClear).set(columnMaterialized, ComposeUiNode.SetModifier)
            // surface is drawn in context.f with the number font. value is passed through range
            // and drawn below it in context.s.
            val numberFont = AppTypography.numberFont
            val valueSize = 26.sp
            val valueLineHeight = 39.sp
            val valueWeight = FontWeight.Bold
            composeInline(visClear) { Text(surface, color = context.secondary, fontSize = valueSize, fontWeight = valueWeight, fontFamily = numberFont, lineHeight = valueLineHeight) }
            val translated = range(value)
            val labelSize = 16.sp
            val labelLineHeight = 24.sp
            composeInline(visClear) { Text(translated, color = context.onSurfaceVariant, fontSize = labelSize, lineHeight = labelLineHeight) }
            // These two calls pair, in reverse order, with the composer.Z() and the
            // composer.V(-1356734309) at the start.
            visClear.endNode()
            visClear.endReplaceGroup()
        }
    }
}
