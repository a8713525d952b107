/*
 * Adapts one generic function type to many small Compose callbacks, choosing the body by the arity
 * number fixed at construction. Each branch casts the call's argument and the two captured values
 * to the types that branch expects. The branches build a map stop's title and progress, set
 * semantics, draw shapes, place or measure layout children, react to focus and lifecycle events,
 * and send answers through runIfActionEnabled. Branches share no state with one another; each
 * reads or writes only the mutable states and maps passed in as captures.
 */
package app.lesson

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.book.ui.AnswerAction
import app.book.ui.BookPrompt
import app.book.ui.BookQuizController
import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import app.label.LabelSource
import app.progress.ProgressBar
import app.progress.ProgressColors
import app.progress.ProgressView
import app.quiz.QuizSession
import app.selection.SelectionController
import app.task.TaskSession
import app.theme.CanvasColors
import app.visibility.VisibilityTracker
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.MapSectionGroup
import com.dalrenex.talk.core.booklearning.BookPageLine
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.ui.H5LearningTranslation
import com.dalrenex.talk.core.ui.H5UiLanguage
import com.dalrenex.talk.core.weekly.CoinRewards
import com.dalrenex.talk.core.weekly.WeeklyActionRunner
import com.dalrenex.talk.data.TinaMessages
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

class MapActionFunction(
    private val capture0: Any?,
    private val arity: Int,
    private val capture1: Any?,
) : (Any?) -> Any? {
    /**
     * A capture or argument of another type makes the cast in that branch throw
     * ClassCastException.
     */
    override fun invoke(action: Any?): Any? = when (arity) {
        // Builds a LessonMapStop for a map node, with a (done, total) progress pair, or null when
        // no bar should show.
        0 -> {
            val item = action as MapNodeView
            val viewModel = capture0 as LearningViewModel
            val progress = capture1 as Map<String, Any?>
            val node = item.node
            val data = item.record?.let { record ->
                obj(record, "data")
            }
            // For REVIEW, the count is the entries in the read array plus one if a quick object
            // exists, out of the books plus one; for example, 2 read with quick over 3 books gives
            // 3 to 4.
            val pages = when (node.kind) {
                MapKind.WORDS -> {
                    (data?.let { int(it, "learned") }
                        ?: 0) to (data?.let { int(it, "of") } ?: 0)
                }

                MapKind.REVIEW -> {
                    val selected = data?.get("read")?.jsonArray?.size ?: 0
                    val hasQuick = data?.let { obj(it, "quick") } != null
                    (selected + if (hasQuick) 1 else 0) to (node.books.size + 1)
                }

                else -> {
                    // Here page counts from 1, so the pages done are page minus one, floored at 0;
                    // with no record the page defaults to 1, giving 0 done. For example, page 4 of
                    // 10 gives 3 to 10.
                    maxOf(0, (data?.let { int(it, "page") } ?: 1) - 1) to
                        (data?.let { int(it, "pages") } ?: 0)
                }
            }
            // Finished nodes, and pairs with a zero or negative side, get no progress.
            val legacy = if (
                item.status == "done" || pages.first <= 0 || pages.second <= 0
            ) {
                null
            } else {
                pages
            }
            // Caps the done count at the total, so 12 to 10 becomes 10 to 10.
            val matrix = legacy?.let { (page, count) ->
                minOf(page, count) to count
            }

            val lessonStop = LessonMapStop(
                title = when {
                    node.kind == MapKind.WORDS -> "${node.title} · 单词"
                    node.kind == MapKind.REVIEW -> "阶段练习 · ${node.books.size} 本书"
                    else -> node.title
                },
                kind = when {
                    node.kind == MapKind.WORDS -> "单词"
                    node.kind == MapKind.REVIEW -> "阶段练习"
                    else -> "绘本"
                },
                progress = matrix,
            )
            // Word nodes with a book take the view model's memorized-word count instead, after the
            // same done and zero test; this count is not capped. Without a book, or if the test
            // fails, the record-based progress stays.
            if (item.node.kind == MapKind.WORDS) {
                val learned = item.node.book?.let { book ->
                    viewModel.countMemorizedWords(book.lessonId, progress)
                }
                val wordPages = learned?.takeIf {
                    !(item.status == "done" || it.first <= 0 || it.second <= 0)
                }
                lessonStop.copy(progress = wordPages ?: lessonStop.progress)
            } else {
                lessonStop
            }
        }

        1 -> {
            val node = action as SemanticsPropertyReceiver
            val viewModel = capture0 as LearningViewModel
            val label = capture1 as String
            node.contentDescription = viewModel.translate(label)
        }

        // The subtitle result is what this branch returns.
        2 -> {
            val item = action as BookTeacherLine
            val uiState = capture0 as BookUiState
            val state = capture1 as BookState
            H5LearningTranslation.teacherSubtitles(
                translationMode = uiState.translationMode,
                zh = item.zhMain,
                level = state.lesson.level,
            )
        }

        3 -> {
            val seconds = action as Int
            val deadlineInfo = capture0 as MutableLongState
            val retryState = capture1 as MutableIntState
            // The 1000L keeps the multiplication in Long; 30 seconds sets the deadline 30000 ms
            // from now.
            deadlineInfo.longValue = System.currentTimeMillis() + seconds * 1000L
            // The counter rises on every call.
            retryState.intValue = retryState.intValue + 1
        }

        // Draws a small filled marker at the left edge, centered vertically, 8dp wide and 10dp
        // tall, in the accent color.
        4 -> {
            val scope = action as DrawScope
            val activeState = capture0 as CanvasColors
            val exitingState = capture1 as MutableState<Boolean>
            val centerY = scope.size.height / 2f
            val lifted = with(scope) { (8f).dp.toPx() }
            val ring = with(scope) { (10f).dp.toPx() }
            val path = Path()
            // When exiting, the points are (0, c−2.5dp), (8dp, c−2.5dp) and (4dp, c+5dp), so the
            // triangle points down; otherwise they are (0, c−5dp), (8dp, c) and (0, c+5dp), so it
            // points right.
            if (exitingState.value) {
                path.moveTo(0f, centerY - ring / 4f)
                path.lineTo(lifted, centerY - ring / 4f)
                path.lineTo(lifted / 2f, centerY + ring / 2f)
            } else {
                path.moveTo(0f, centerY - ring / 2f)
                path.lineTo(lifted, centerY)
                path.lineTo(0f, centerY + ring / 2f)
            }
            path.close()
            scope.drawPath(path, color = activeState.accent)
        }

        5 -> {
            val event = action as FocusState
            val stopped = capture0 as () -> Unit
            val wasFocused = capture1 as MutableState<Boolean>
            // stopped runs only when focus moves from focused to unfocused. The state is saved
            // after the check; saving it first would hide that change.
            if (wasFocused.value && !event.isFocused) {
                stopped()
            }
            wasFocused.value = event.isFocused
        }

        6 -> {
            val value = action as String
            val onValueChange = capture0 as (String) -> Unit
            val textState = capture1 as MutableState<String>
            // take counts UTF-16 chars, so a surrogate pair can be split at position 32. The
            // callback gets the shortened text, not the raw input.
            val truncated = value.take(32)
            textState.value = truncated
            onValueChange(textState.value)
        }

        7 -> {
            val group = action as MapSectionGroup
            val context = capture0 as LearningViewModel
            val params = capture1 as JsonObject?
            context.recorder.logGroup(
                scene = "obteno",
                name = group.name,
                nodes = group.nodes,
                params = params,
            )
        }

        8 -> {
            val granted = action as Boolean
            val onResult = capture0 as (Boolean) -> Unit
            val messages = capture1 as TinaMessages
            onResult(granted)
            messages.permissionResult(granted)
        }

        9 -> {
            val coordinates = action as LayoutCoordinates
            val iconCenters = capture0 as MutableMap<String, Pair<Int, Int>>
            val prompt = capture1 as BookPrompt
            // The x offset is measured from the parent's origin and is 0 when there is no parent.
            val x = coordinates.parentLayoutCoordinates
                ?.localPositionOf(coordinates, Offset.Zero)
                ?.x
                ?.roundToInt()
                ?: 0
            val size = coordinates.size.height
            val value = x to size
            // Writes only when the (x, height) pair differs from the stored one.
            if (iconCenters[prompt.key] != value) {
                iconCenters[prompt.key] = value
            }
        }

        10 -> {
            val scope = action as Placeable.PlacementScope
            val placeables = capture0 as List<Placeable>
            val y = capture1 as List<Int>
            // Stacks children top to bottom: each top is the bottom of the one before plus its gap
            // in y. With heights 20 and 30 and y of [4, 6], the tops are 4 and 30. y needs an
            // entry for each child, or indexing throws.
            var offset = 0
            placeables.forEachIndexed { index, placeable ->
                val top = offset + y[index]
                with(scope) { placeable.placeRelative(x = 0, y = top) }
                offset = top + placeable.height
            }
        }

        11 -> {
            val size = action as IntSize
            val bookPageLine = capture1 as BookPageLine
            val map = capture0 as MutableMap<Int, Int>
            // Stores each line's measured height by index, and writes only when it changes.
            if (map[bookPageLine.index] != size.height) {
                map[bookPageLine.index] = size.height
            }
        }

        12 -> {
            val quizControlState = capture0 as BookQuizController
            val bookTaskData = capture1 as Z2.a_2
            // The argument is ignored; only the captured entry is removed.
            quizControlState.activeJobs.remove(bookTaskData)
        }

        13 -> {
            val quizControlState = capture0 as BookQuizController
            val bookTaskData = capture1 as Z2.H
            quizControlState.pendingJobs.remove(bookTaskData)
        }

        14 -> {
            // The argument is ignored; the captured string becomes the answer passed on.
            val selectedOption = AnswerAction(capture1 as String)
            val onAnswerSelectsoption = capture0 as (AnswerAction) -> Unit
            onAnswerSelectsoption(selectedOption)
        }

        15 -> {
            val text = action as String
            val uiLanguage = capture0 as String
            val options = capture1 as H5UiLanguage.Dictionary
            H5UiLanguage.translateText(uiLanguage, options, text)
        }

        16 -> {
            val item = action as SemanticsPropertyReceiver
            item.role = Role.Button
            val label = capture0 as (String) -> String
            val zh = capture1 as LabelSource
            item.contentDescription = label(zh.text)
        }

        17 -> {
            val context = capture0 as a3.e_2
            // The argument is ignored; the second capture goes to removeCallbacks on the first
            // capture's f.
            context.f.removeCallbacks(capture1 as a3.d_2)
        }

        18 -> {
            val taskSession = capture0 as TaskSession
            // The check uses identity, so a newer pending answer set after this one stays.
            if (taskSession.pendingAnswer === capture1) {
                taskSession.pendingAnswer = null
            }
        }

        19 -> {
            val option = action as String
            val taskSession = capture1 as TaskSession
            // The answer is built as an action object and runs only if the surface has
            // "task"/"answer" enabled.
            val answer = LessonAction(taskSession, 25, option)
            runIfActionEnabled(capture0 as LearningSurface, "task", "answer", answer)
        }

        20 -> {
            val scope = action as DrawScope
            val state = capture0 as ProgressBar
            val colors = capture1 as ProgressColors
            // Draws one progress column: an optional selection outline, then a clipped rounded
            // body with stacked parts and an optional dot.
            with(scope) {
                if (state.selected) {
                    // The outline starts 3dp before the top-left corner and is 6dp larger, so it
                    // rings the column with a 3dp gap on each side.
                    val half = Offset(-3f.dp.toPx(), -3f.dp.toPx())
                    val outline = Size(scope.size.width + 6f.dp.toPx(), scope.size.height + 6f.dp.toPx())
                    val corner = CornerRadius(11f.dp.toPx(), 11f.dp.toPx())
                    scope.drawRoundRect(
                        color = colors.blue,
                        topLeft = half,
                        size = outline,
                        cornerRadius = corner,
                        style = Stroke(width = 2f.dp.toPx()),
                    )
                }
                val canvas = Rect(Offset.Zero, scope.size)
                val rectPath = Path().apply {
                    addRoundRect(RoundRect(canvas, CornerRadius(8f.dp.toPx())))
                }
                scope.clipPath(rectPath, clipOp = ClipOp.Intersect) {
                    drawRoundRect(colors.sand, cornerRadius = CornerRadius(8f.dp.toPx()))
                    // Parts stack from the bottom up, and each part's second value is a fraction
                    // of the full height. With height 100 and fractions 0.3 and 0.2, the rects
                    // cover y 70–100 and 50–70; anything past the top is cut off by the clip.
                    var height = scope.size.height
                    state.parts.forEach { part ->
                        val part2 = part.second.toFloat() * scope.size.height
                        height -= part2
                        scope.drawRect(
                            color = colors.channelFor(part.first),
                            topLeft = Offset(0f, height),
                            size = Size(scope.size.width, part2),
                        )
                    }
                    // The dot sits 9dp above the bottom edge, centered across the width.
                    if (state.dot) {
                        scope.drawCircle(
                            color = colors.green,
                            radius = 4f.dp.toPx(),
                            center = Offset(scope.size.width / 2f, scope.size.height - 9f.dp.toPx()),
                        )
                    }
                }
            }
        }

        21 -> {
            (action as SemanticsPropertyReceiver).selected =
                (capture0 as ProgressView).range == (capture1 as List<Int>)[0]
        }

        22 -> {
            val option = action as String
            val quizSession = capture1 as QuizSession
            // Same gating as the task answer branch, using the weekly runner.
            val answer = WeeklyActionRunner(quizSession, 9, option)
            runIfActionEnabled(capture0 as LearningSurface, "task", "answer", answer)
        }

        23 -> {
            val owner = (capture1 as i3.b_2).d
            (capture0 as i3.c_2).f(owner)
        }

        24 -> {
            val bagOfWordsEncoder = action as GraphicsLayerScope
            val scaleState = capture0 as State<Float>
            val idfWeighter = capture1 as State<Float>
            // Both axes take the same scale, and alpha comes from the second state.
            bagOfWordsEncoder.scaleX = scaleState.value
            bagOfWordsEncoder.scaleY = scaleState.value
            bagOfWordsEncoder.alpha = idfWeighter.value
        }

        25 -> {
            val effectScope = action as DisposableEffectScope
            val lifecycleState = capture1 as MutableState<Lifecycle.State>
            val lifecycle = capture0 as Lifecycle
            // On every lifecycle event, the state takes the lifecycle's current state; the
            // observer is removed when the effect leaves.
            val observer = LifecycleEventObserver { _, _ -> lifecycleState.value = lifecycle.currentState }
            lifecycle.addObserver(observer)
            effectScope.onDispose {
                lifecycle.removeObserver(observer)
            }
        }

        26 -> {
            val effectScope = action as DisposableEffectScope
            val rewards = capture0 as CoinRewards
            val rewardsState = capture1 as MutableState<Any?>
            val unsubscribe = rewards.subscribe(WeeklyActionRunner(rewards, 14, rewardsState))
            // The current value is copied right away, without waiting for the subscription to
            // fire; leaving the effect calls the returned unsubscribe.
            rewardsState.value = rewards.state
            effectScope.onDispose {
                unsubscribe()
            }
        }

        27 -> {
            val coordinates = action as LayoutCoordinates
            val wasShown = capture0 as VisibilityTracker
            val asSubscriptSpan = capture1 as MutableState<Boolean>
            // The node counts as shown when its window bounds are not empty. Work happens only
            // when that changes, and the drawable is told it is visible only if the captured flag
            // is also true.
            val canShow = coordinates.boundsInWindow().isEmpty
            val isShown = !canShow
            if (isShown != wasShown.visible) {
                wasShown.visible = isShown
                wasShown.drawable?.updateVisibility(asSubscriptSpan.value && !canShow)
            }
        }

        28 -> {
            val next = action as String
            // Opening an entry is gated on "entries"/"open" for the surface.
            val version = WeeklyActionRunner(next, 19, capture1 as MutableState<*>)
            val context = capture0 as LearningSurface
            runIfActionEnabled(context, "entries", "open", version)
        }

        else -> {
            // Any other arity treats the argument as an index: it calls onSelect first, then
            // stores the index.
            val index = action as Int
            (capture0 as SelectionController).onSelect()
            (capture1 as MutableState<Int>).value = index
        }
    }
}
