/*
 * Dispatches each call to a body chosen by a case number, reading its collaborators from three
 * untyped slots whose meaning changes per case. The bodies route image states, open books and
 * entries through an action gate, tie view-model subscriptions to a disposable effect, start an
 * update download, build a unit sheet, emit history items, clean the clip cache, place children,
 * draw and step the wardrobe, and hit-test taps on annotated text. Every slot and the argument are
 * cast on use, so wrong objects for a case throw at call time.
 */
package app.reader

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import app.actions.ActionGate
import app.actions.runGated
import app.map.unitFor
import app.audio.Clip
import app.media.ClipCache
import app.screens.HistoryKey
import app.screens.LearningVM
import app.screens.LessonRow
import app.screens.OpenBookAction
import app.screens.OpenEntryAction
import app.screens.SpeechController
import app.screens.TinaEventItem
import app.screens.UnitSheet
import app.screens.UpdateCallback
import app.screens.ViewModelListener
import app.update.UpdateInfo
import app.update.UpdateProgress
import app.wardrobe.SvgRenderer
import app.wardrobe.WardrobeAnimator
import app.wardrobe.WardrobeFrame
import app.galrivio.AnimatedWordDrawable
import app.galrivio.WordAttemptsState
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.obteno.PhonUnit
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/**
 * One callback object shared by several UI lambdas; [caseId] selects which body runs.
 */
class MultiActionLambda(
    val callback: Any?,
    val receiver: Any?,
    val stateRef: Any?,
    val caseId: Int,
) : (Any?) -> Any? {

    /**
     * Takes the same slots in another order and maps them onto callback, receiver, stateRef.
     */
    constructor(receiver: Any?, stateRef: Any?, callback: ((Any?) -> Any?)?, caseId: Int) :
        this(callback, receiver, stateRef, caseId)

    /**
     * Fixes the case to 14, with the attempts object as receiver and the animation flag as
     * stateRef.
     */
    constructor(attempts: WordAttemptsState, callback: ((Any?) -> Any?)?, animate: MutableState<Boolean>) :
        this(callback, attempts, animate, 14)

    /**
     * Case numbers without their own branch, negative ones included, run the text hit-test body at
     * the end.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?): Any? {
        return when (caseId) {
            0 -> {
                // Loading goes to callback, success to receiver and error to stateRef; a null
                // handler or an EmptyState does nothing.
                when (val state = p0 as ImageState) {
                    is LoadingState -> (callback as ((LoadingState) -> Unit)?)?.invoke(state)
                    is SuccessState -> (receiver as ((SuccessState) -> Unit)?)?.invoke(state)
                    is ErrorState -> (stateRef as ((ErrorState) -> Unit)?)?.invoke(state)
                    is EmptyState -> Unit
                }
                Unit
            }
            1 -> {
                val clip = p0 as Clip
                // If the speech controller is not ready the clip is dropped and no book opens.
                if ((callback as SpeechController).isReady()) {
                    (receiver as LearningVM).openBook(stateRef as BookState, clip)
                }
                Unit
            }
            // The pending id is stored before the callback runs, so the callback can read it.
            2 -> {
                (callback as LearningVM).pendingId = receiver as String
                (stateRef as () -> Unit).invoke()
                Unit
            }
            3 -> {
                val id = p0 as String
                val vm = receiver as LearningVM
                val onOpened = stateRef as () -> Unit
                // Cases 3 and 5 pass the same gate keys, "entries" and "open".
                runGated(callback as ActionGate, "entries", "open", OpenEntryAction(id, vm, onOpened))
                Unit
            }
            4 -> {
                val vm = callback as LearningVM
                // Both unsubscribe functions are kept so leaving the composition removes the
                // listeners; the onDispose result is what this case returns to the effect.
                val unsubscribeMembership = vm.membership.subscribe(
                    ViewModelListener(vm, receiver as MutableState<Any?>, 5)
                )
                val unsubscribeRewards = vm.rewards.subscribe(
                    ViewModelListener(vm, stateRef as MutableState<Any?>, 6)
                )
                (p0 as DisposableEffectScope).onDispose {
                    unsubscribeMembership()
                    unsubscribeRewards()
                }
            }
            5 -> {
                val book = p0 as ShelfBook
                val vm = receiver as LearningVM
                runGated(
                    callback as ActionGate,
                    "entries",
                    "open",
                    OpenBookAction(book, vm, stateRef as MutableState<Any?>),
                )
                Unit
            }
            6 -> {
                // The held update is cleared first, even when a download is already running and
                // this call starts nothing.
                val update = p0 as UpdateInfo
                (stateRef as MutableState<UpdateInfo?>).value = null
                val updater = (receiver as LearningVM).updater
                val onStatus = callback as (Any?) -> Any?
                val listener = UpdateCallback(0, onStatus)
                // only one download runs at a time
                val running = updater.downloadJob
                if (running == null || !running.isActive) {
                    // Progress starts at zero with the update's size as total before the job
                    // launches, so observers see a start value.
                    updater.state.value = UpdateProgress(update, 0, 0L, update.size)
                    updater.downloadJob = updater.scope.launch {
                        updater.download(update, listener)
                    }
                }
                Unit
            }
            7 -> {
                val choice = p0 as String
                (stateRef as MutableState<Any?>).value = null
                (callback as (MapNodeView, String) -> Unit).invoke(receiver as MapNodeView, choice)
                Unit
            }
            8 -> {
                val view = p0 as MapNodeView
                val unit = unitFor(stateRef as Map<String, PhonUnit>, view)
                val done = callback as Map<String, Set<Int>>
                val open = receiver as Map<String, Set<Int>>
                val nextLesson = Obteno.nextLesson(unit, done, open)
                // A review unit gets no lesson rows, so its done count is zero and its progress is
                // null.
                val lessons = if (unit.review) {
                    emptyList()
                } else {
                    // Each row takes done and open from the two maps and flags the one lesson
                    // whose number equals the next lesson.
                    Obteno.lessons.map { lesson ->
                        LessonRow(
                            lesson.number,
                            lesson.name,
                            lesson.note,
                            Obteno.lessonDone(unit, lesson.number, done, open),
                            Obteno.lessonOpen(unit, lesson.number, done, open),
                            nextLesson == lesson.number,
                        )
                    }
                }
                // Non-review units read like "Unit 3"; review units use a fixed string.
                val subtitle = if (unit.review) "\u62fc\u8bfb\u590d\u4e60" else "Unit " + unit.unitNo
                val doneCount = lessons.count { it.done }
                // progress is hidden for finished nodes or when nothing is done yet
                val progress = if (doneCount <= 0 || view.status == "done") {
                    null
                } else {
                    // For example 2 of 5 lessons done on a node whose status is not "done" gives
                    // Pair(2, 5).
                    Pair(doneCount, lessons.size)
                }
                UnitSheet(unit.title, subtitle, progress, lessons)
            }
            9 -> {
                // History events become lazy items with HistoryKey(0) as the key function.
                val scope = p0 as LazyListScope
                val ui = receiver as TinaUi
                val history = ui.history
                val messages = stateRef as TinaMessages
                val onAction = callback as (Any?) -> Any?
                scope.items(history, key = HistoryKey(0)) { event ->
                    TinaEventItem(event, ui, messages, onAction)
                }
                Unit
            }
            // The two-argument remove drops the entry only while it still maps to this Deferred,
            // so a newer load under the same key stays.
            10 -> {
                (callback as ClipCache).loading.remove(receiver as String, stateRef as Deferred<Clip>)
                Unit
            }
            11 -> {
                val measureScope = receiver as MeasureScope
                // The first placeable sits 12 dp down and the optional second 72 dp; at density 2
                // that is 24 and 144 px.
                with(p0 as Placeable.PlacementScope) {
                    (callback as Placeable).placeRelative(0, with(measureScope) { 12.dp.roundToPx() })
                    (stateRef as Placeable?)?.placeRelative(0, with(measureScope) { 72.dp.roundToPx() })
                }
                Unit
            }
            12 -> {
                val drawScope = p0 as DrawScope
                val canvas = drawScope.drawContext.canvas.nativeCanvas
                val width = drawScope.size.width
                val height = drawScope.size.height
                // The frame is copied with the outfit held in state, so drawing uses that outfit
                // rather than the one stored in the frame.
                val frame = (receiver as MutableState<WardrobeFrame>).value
                    .copy(outfit = (stateRef as MutableState<Outfit>).value)
                (callback as SvgRenderer).draw(canvas, width, height, frame)
                Unit
            }
            13 -> {
                // The Long is divided by 1E6 into a Double, so 16,000,000 becomes 16.0.
                val time = (p0 as Long) / 1E6
                val outfit = (receiver as MutableState<Outfit>).value
                val frame = (callback as WardrobeAnimator).frameAt(time, outfit)
                // A null frame leaves the current frame in place.
                frame?.let { (stateRef as MutableState<WardrobeFrame>).value = it }
            }
            14 -> {
                val state = p0 as SuccessState
                // A drawable of another type becomes null, so nothing animates and
                // attempts.drawable is cleared.
                val drawable = state.result.drawable as? AnimatedWordDrawable
                val attempts = receiver as WordAttemptsState
                // Animation runs only while the flag is true and the word is mastered.
                drawable?.setAnimating((stateRef as MutableState<Boolean>).value && attempts.mastered)
                attempts.drawable = drawable
                (callback as ((SuccessState) -> Unit)?)?.invoke(state)
                Unit
            }
            else -> {
                val offset = p0 as Offset
                val text = callback as AnnotatedString
                // the layout may still belong to an older text
                val layout = (receiver as MutableState<TextLayoutResult?>).value
                    ?.takeIf { it.layoutInput.text.text == text.text }
                if (layout != null) {
                    // The first "word" annotation with any character box containing the tap wins;
                    // a range 4 to 7 checks characters 4, 5 and 6, and a tap outside every box
                    // does nothing.
                    val hit = text.getStringAnnotations("word", 0, text.text.length).firstOrNull { range ->
                        (range.start until range.end).any { layout.getBoundingBox(it).contains(offset) }
                    }
                    // The handler is read from state at tap time and receives the annotation's
                    // item.
                    if (hit != null) {
                        (stateRef as MutableState<(String) -> Unit>).value(hit.item)
                    }
                }
                Unit
            }
        }
    }
}
