/*
 * Dispatches a single argument by kind to a bound receiver. Kind 0 turns a native key event into a
 * text commit for a typed character, or into a mapped key command applied to a
 * PreparedTextSelection, and returns whether the event was consumed. Dead-key accents are tracked
 * through the processor's DeadKeyState. Kind 27 saves a plan configuration into the user's stored
 * progress, queues it for upload outside demo mode, and updates the view state. Most other kinds
 * pass the argument to a single view-model method.
 */
package app.input

import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import app.editing.CommitText
import app.events.KeyTypes
import app.keys.KeyEventWrapper
import app.keys.eventType
import app.keys.listOfCommand
import app.lesson.LearningViewModel
import app.lesson.WeeklyGoalSaver
import app.plan.ui.PlanStep
import app.selection.PreparedTextSelection
import app.text.TextRanges
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.data.Outbox
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Bound function reference: [kind] 0 is a key-event processor's `process`,
 * every other kind one of the learning view model's callbacks.
 */
class KeyInputHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, receiver, name, signature), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = (p1 as KeyEventWrapper).nativeEvent
                val processor = receiver as KeyEventProcessor
                val command: CommitText? =
                    if (event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)) {
                        val deadKeys = processor.deadKeyState
                        val unicodeChar = event.unicodeChar
                        val codePoint: Int? = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                            // A dead key only remembers its accent; it is combined with the next character.
                            deadKeys.lastDeadChar = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                            null
                        } else {
                            val lastDeadChar = deadKeys.lastDeadChar
                            if (lastDeadChar != null) {
                                deadKeys.lastDeadChar = null
                                // getDeadChar returns 0 when the accent cannot combine with this
                                // character. In that case the plain character is committed and the
                                // accent is dropped.
                                KeyCharacterMap.getDeadChar(lastDeadChar, unicodeChar).takeIf { it != 0 } ?: unicodeChar
                            } else {
                                unicodeChar
                            }
                        }
                        if (codePoint != null) {
                            // appendCodePoint writes supplementary characters as a surrogate pair,
                            // so one key can yield a two-char string.
                            CommitText(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                val editState = processor.editState
                val editable = processor.editable
                var consumed = false
                if (command != null) {
                    // In a field that is not editable, a typed character is not applied and the
                    // event stays unconsumed.
                    if (editable) {
                        processor.applyCommands(listOfCommand(command))
                        editState.cachedOffset = null
                        consumed = true
                    }
                } else if (KeyTypes.sameType(eventType(event), 2)) {
                    val keyCommand = processor.keyMapping.map(event)
                    // A mapped value of 0 means the key has no command, so the event is not
                    // consumed.
                    if (keyCommand != 0) {
                        // Commands 18..25 and 44..48 change the text and need an editable field.
                        val editsText = when (keyCommand) {
                            in 1..17, in 26..43 -> false
                            in 18..25, in 44..48 -> true
                            else -> throw NullPointerException()
                        }
                        // Commands outside the text-changing ranges run even when the field is not
                        // editable.
                        if (!editsText || editable) {
                            // The reference starts as true and is handed to the action; its final
                            // value becomes the method's result.
                            val consumedRef = Ref.BooleanRef()
                            consumedRef.element = true
                            val action = KeyCommandAction(keyCommand, processor, consumedRef)
                            val layout = processor.editor.layoutResult()
                            val value = processor.value
                            val offsetMapping = processor.offsetMapping
                            val prepared = PreparedTextSelection(value, offsetMapping, layout, editState)
                            action.invoke(prepared)
                            // onValueChange fires only when the action changed the selection or
                            // the text, so a command with no effect reports nothing.
                            if (!TextRanges.equal(prepared.selection, value.selection) || prepared.text != value.annotatedText) {
                                val selection = prepared.selection
                                processor.onValueChange.invoke(value.copy(prepared.text, selection))
                            }
                            // When a session exists, forceSnapshot is set after every executed
                            // command, even if the value did not change.
                            processor.session?.forceSnapshot = true
                            consumed = consumedRef.element
                        }
                    }
                }
                consumed
            }
            1 -> { (receiver as LearningViewModel).showMessage(p1 as String); Unit }
            2 -> { (receiver as LearningViewModel).saveSelectedBook(p1 as Lesson); Unit }
            // These kinds return translate's result instead of Unit.
            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 20, 21, 24, 25, 28 ->
                (receiver as LearningViewModel).translate(p1 as String)
            15 -> {
                val vm = receiver as LearningViewModel
                val enabled = p1 as Boolean
                vm.setSpeechEnabled(enabled)
                val conf = vm.pendingOperation
                vm.pendingOperation = null
                // pendingOperation is taken and cleared even when speech is being disabled. The
                // message appears only if an operation was pending, canApply accepts it, and
                // speech was enabled.
                if (conf != null && vm.canApply(conf) && enabled) {
                    vm.showMessage("麦克风已开启，按住按钮说英语")
                }
                Unit
            }
            18 -> { (receiver as LearningViewModel).setSpeechRate((p1 as Number).toFloat()); Unit }
            22 -> { (receiver as LearningViewModel).selectSlot(p1 as String); Unit }
            23 -> { (receiver as LearningViewModel).confirmSlot(p1 as String); Unit }
            26 -> { (receiver as LearningViewModel).applyPlanChange(p1 as PlanStep); Unit }
            27 -> {
                val vm = receiver as LearningViewModel
                val cfg = p1 as PlanConfig
                val s = vm.accountSession
                val acc = s.account
                val stateHolder = vm.stateHolder
                // Without a signed-in user, the plan is stored under "demo" in demo mode;
                // otherwise the call ends here.
                val userId = acc?.user?.id ?: if (stateHolder.value.demo) "demo" else return Unit
                // Whether a plan existed is read before saving, so the final message can tell a
                // new plan from an update.
                val first = vm.readPlanConfig() == null
                val ts = System.currentTimeMillis()
                val auth = vm.localStore
                val progress = auth.progress(userId)
                val pd = progress.obj("cursor:plan") ?: JsonObject()
                // Stored entries that PlanConfig does not name survive the merge. Days are saved
                // sorted, so [5, 1, 3] becomes [1, 3, 5], and updatedAt is set to ts.
                val preserved = (pd.obj("data") ?: JsonObject()).deepCopy()
                // The plan's own fields overwrite the matching entries of the stored data.
                for ((key, element) in Gson().toJsonTree(cfg.copy(days = cfg.days.sorted(), updatedAt = ts)).asJsonObject.entrySet()) {
                    preserved.add(key, element)
                }
                // done, stars and attempts are copied from the previous plan record, so changing
                // the plan keeps them.
                val old = pd.boolean("done")
                val stars = pd.int("stars")
                val attempts = pd.int("attempts")
                val newRec = ProgressRecord("cursor:plan", null, old, stars, attempts, preserved, ts)
                // The new record replaces any entry with the same key, and the whole progress
                // object is then written back to the store.
                progress.add(newRec.key, Gson().toJsonTree(newRec))
                auth.progress(userId, progress)
                if (!stateHolder.value.demo) {
                    val outbox = auth.outbox(userId)
                    // Each queued item's id joins a fixed prefix with the timestamp, and the item
                    // is appended to the user's existing outbox.
                    auth.outbox(userId, outbox + Outbox("plan:$ts", newRec))
                }
                // outboxSize is read back from the store after the append, so in demo mode it
                // shows the unchanged outbox.
                vm.updateState(stateHolder.value.copy(progress = progress, outboxSize = auth.outbox(userId).size))
                if (!stateHolder.value.demo) {
                    val owner = s.owner()
                    // In fixed mode the weekly goal is the number of chosen days, so [1, 3, 5]
                    // gives 3; any other mode uses cfg.n.
                    val dynamic = if (cfg.mode == "fixed") cfg.days.size else cfg.n
                    vm.viewModelScope.launch(block = WeeklyGoalSaver(vm, owner, dynamic))
                }
                vm.syncAccount(false)
                vm.returnHome()
                vm.showMessage(if (first) "学习计划定好啦！" else "学习计划已更新")
                Unit
            }
            else -> { (receiver as LearningViewModel).selectSlot(p1 as String); Unit }
        }
    }
}
