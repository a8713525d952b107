/*
 * Composes one of six review-screen pieces, chosen by kind, from four untyped slots and a flag.
 * Each branch casts the slots to the types it expects, so they must be filled in the order that
 * branch reads them. The three secondary constructors fix kinds 2, 5 and 1, while kinds 0, 3 and 4
 * come only through the primary constructor. Handlers are remembered in keyed groups and rebuilt
 * only when their captured objects change, and kind 4 opens and closes its own column node.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.assessment.MessagePrompt
import app.assessment.ThemePicker
import app.assessment.renderTask
import app.choice.ChoiceSet
import app.choice.ChoiceState
import app.composables.LearningSurface
import app.review.PracticeSession
import app.ui.LabelChip
import app.widgets.ShopGrid
import app.widgets.pageScroll
import app.widgets.rememberPageScroll
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.booklearning.BookPageView
import com.dalrenex.talk.core.booklearning.BookReadView
import com.dalrenex.talk.core.grammar.GrammarTaskState

/**
 * The slots hold different types per kind; a slot holding the wrong class for the chosen kind
 * fails at its cast.
 */
class ReviewScreenContent(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val flag: Boolean
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 2: primary is translate, secondary onEvent, tertiary page, quaternary view.
     */
    constructor(
        translate: (String) -> String,
        flag: Boolean,
        onEvent: (Any?) -> Unit,
        page: BookPageView,
        view: BookReadView
    ) : this(2, translate, onEvent, page, view, flag)

    /**
     * Kind 5: choices, picker, translate and labels fill the slots in this order, which is how the
     * loop reads them back.
     */
    constructor(
        choices: ChoiceSet,
        picker: ChoiceState,
        translate: (String) -> String,
        labels: Map<String, String>,
        flag: Boolean
    ) : this(5, choices, picker, translate, labels, flag)

    /**
     * Kind 1: state, viewModel, callbacks and dialogState fill the slots in order.
     */
    constructor(
        flag: Boolean,
        state: BookUiState,
        viewModel: LearningViewModel,
        callbacks: LearningSurface,
        dialogState: N.a0_2
    ) : this(1, state, viewModel, callbacks, dialogState, flag)

    override fun invoke(composer: Composer, changed: Int) {
        // Keeps the prior group when the low two bits of changed equal 2 and the composer may
        // skip.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                // The slots are cast straight through, and flag is passed on as chinese.
                MessagePrompt(
                    state = primary as BookUiState,
                    viewModel = secondary as LearningViewModel,
                    hints = tertiary as List<String>,
                    chinese = flag,
                    book = quaternary as ShelfBook,
                    composer = composer,
                    changed = 0
                )
            }
            1 -> {
                // When flag is true this kind emits nothing, not even the remembered dismiss
                // handler.
                if (!flag) {
                    composer.startReplaceableGroup(-1557810708)
                    val callbacks = tertiary as LearningSurface
                    // Rebuilt when callbacks or dialogState changes instance. dialogState is captured
                    // at the moment of rebuild.
                    val dialogState = quaternary as N.a0_2
                    val invalid = composer.changedInstance(callbacks) or composer.changedInstance(dialogState)
                    var onDismiss = composer.rememberedValue()
                    if (invalid || onDismiss === Composer.Empty) {
                        onDismiss = fun() {
                            callbacks.dismiss(dialogState)
                        }
                        composer.updateRememberedValue(onDismiss)
                    }
                    composer.endReplaceableGroup()

                    ThemePicker(
                        state = primary as BookUiState,
                        viewModel = secondary as LearningViewModel,
                        onDismiss = onDismiss as () -> Unit,
                        composer = composer,
                        changed = 0
                    )
                }
            }
            2 -> {
                val translate = primary as (String) -> String
                // The same key is translated twice, once for text and once for label.
                val text = translate.invoke("听原声")

                composer.startReplaceableGroup(1674872814)
                val onEvent = secondary as (Any?) -> Unit
                val page = tertiary as BookPageView
                val view = quaternary as BookReadView
                // onEvent is compared by equality through changed, while page and view are
                // compared by identity. A change in any of the three rebuilds the tap handler.
                val invalid = composer.changed(onEvent) or composer.changedInstance(page) or
                    composer.changedInstance(view)
                var onTap = composer.rememberedValue()
                if (invalid || onTap === Composer.Empty) {
                    onTap = fun() {
                        // originalAudio runs at tap time, using the page and view captured when
                        // the handler was last rebuilt.
                        onEvent(view.originalAudio(page))
                    }
                    composer.updateRememberedValue(onTap)
                }
                composer.endReplaceableGroup()

                LabelChip(
                    text = text,
                    selected = flag,
                    onTap = onTap as () -> Unit,
                    label = translate.invoke("听原声"),
                    composer = composer,
                    changed = 0
                )
            }
            3 -> {
                // Tagged review-thread so tests can find the panel by tag.
                val modifier = t.y_2.c(t.y_2.a_3).fillMaxWidth().testTag(tag = "review-thread")

                // quaternary is passed on as composable content, so the caller decides what the
                // panel hosts.
                TeacherMessagesPanel(
                    session = primary as PracticeSession,
                    failedAudioKeys = secondary as Set<String>,
                    onResume = tertiary as Function3<Any?, Any?, Any?, Unit>,
                    chinese = flag,
                    content = quaternary as (Composer, Int) -> Unit,
                    modifier = modifier,
                    composer = composer
                )
            }
            4 -> {
                // The task column scrolls and is inset 16dp on both sides.
                val modifier = Modifier.fillMaxWidth()
                    .pageScroll(rememberPageScroll(composer))
                    .padding(horizontal = 16.dp)

                // Column node holding the current task
                val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val columnHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnModifier = composer.materializeModifier(modifier)
                // Opens the column node; renderTask below becomes its child until endNode.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != columnHash) {
                    composer.updateRememberedValue(columnHash)
                    composer.apply(columnHash, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)

                composer.startReplaceableGroup(-1217117798)
                val handle = primary as PracticeSession
                val placeInvalid = composer.changedInstance(handle)
                var onPlace = composer.rememberedValue()
                if (placeInvalid || onPlace === Composer.Empty) {
                    // Bound reference to handle.place. The group checks only handle, so a new
                    // session yields a new reference and the same session keeps the old one.
                    onPlace = handle::place
                    composer.updateRememberedValue(onPlace)
                }
                composer.endReplaceableGroup()

                composer.startReplaceableGroup(-1217116261)
                val removeInvalid = composer.changedInstance(handle)
                var onRemove = composer.rememberedValue()
                if (removeInvalid || onRemove === Composer.Empty) {
                    onRemove = handle::remove
                    composer.updateRememberedValue(onRemove)
                }
                composer.endReplaceableGroup()

                val current = handle.currentMission
                // Embeds the current mission id, or 0 when there is none. Example: mission id 42
                // gives review-current-task:42.
                val label = Modifier.testTag(tag = "review-current-task:" + (current?.id ?: 0))

                // Submit is enabled only while the selection reports complete, re-evaluated on
                // every run of this body.
                val enabled = handle.selection.isComplete()

                composer.startReplaceableGroup(-1217120977)
                val callbacks = tertiary as LearningSurface
                val taskInvalid = composer.changedInstance(callbacks) or composer.changedInstance(handle)
                var onTask = composer.rememberedValue()
                if (taskInvalid || onTask === Composer.Empty) {
                    // Forwards whatever value renderTask reports, together with handle, to
                    // callbacks.submitAnswer.
                    onTask = fun(value: Any?) {
                        callbacks.submitAnswer(handle, value)
                    }
                    composer.updateRememberedValue(onTask)
                }
                composer.endReplaceableGroup()

                renderTask(
                    task = secondary as GrammarTaskState,
                    onInput = onTask as (Any?) -> Unit,
                    onPlace = onPlace as (Int) -> Unit,
                    onRemove = onRemove as (Int) -> Unit,
                    modifier = label,
                    submitEnabled = enabled,
                    chinese = flag,
                    action = quaternary as (Composer, Int) -> Unit,
                    composer = composer,
                    changed = 0
                )
                // Closes the task column and must match the startReusableNode above.
                composer.endNode()
            }
            else -> {
                // Kind 5 and any other unmatched kind end up here: one ShopGrid per option, in
                // list order.
                val list = (primary as ChoiceSet).options as List<String>

                for (s in list) {
                    val state = secondary as ChoiceState
                    // An option is selected when its text equals the selected text, so equal
                    // option texts would all show as selected.
                    val selected = state.selectedText.value == s

                    // Labels are looked up by option text; a missing entry passes an empty string
                    // to translate.
                    val text = (tertiary as (String) -> String).invoke((quaternary as Map<String, String>)[s] ?: "")
                    // Options are disabled while isCurrentUser returns true.
                    val enabled = !state.isCurrentUser()

                    // The group key is the same on every pass. The check on s ties each handler to
                    // its own option text, so a different option at that position rebuilds its
                    // handler.
                    composer.startReplaceableGroup(1024181916)
                    val invalid = composer.changedInstance(state) or composer.changed(s)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = fun() {
                            // A click passes this option's text to setPending.
                            state.setPending(s)
                        }
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceableGroup()

                    ShopGrid(
                        text = text,
                        selected = selected,
                        enabled = enabled,
                        chinese = flag,
                        click = onClick as () -> Unit,
                        composer = composer,
                        changed = 0
                    )
                }
            }
        }
    }
}
