@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cache

import androidx.compose.ui.semantics.SemanticsProperties as s_2
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.Role

import androidx.compose.runtime.State as U0_2
import androidx.compose.runtime.MutableFloatState as d0_2
import androidx.compose.runtime.MutableLongState as f0_2
import androidx.compose.runtime.MutableState as h0_2

import android.graphics.BlurMaskFilter
import android.graphics.Paint

import com.dalrenex.talk.core.MapNode
import com.dalrenex.talk.core.booklearning.BookPageTurn
import com.dalrenex.talk.core.booklearning.BookQuizOption
import com.dalrenex.talk.core.booklearning.LearningExpressionView
import com.dalrenex.talk.core.booklearning.MascotExpressions
import com.dalrenex.talk.core.placement.PlacementWord
import com.dalrenex.talk.core.progress.ProgressRules
import com.dalrenex.talk.core.ui.H5UiLanguage
import com.dalrenex.talk.core.ui.OriginalToast
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.weekly.GoalPresentation
import com.dalrenex.talk.core.galrivio.WordSvgMotion
import com.dalrenex.talk.core.galrivio.WordSvgValue
import com.dalrenex.talk.data.outboxEntryText
import com.dalrenex.talk.data.outboxItemJson
import com.dalrenex.talk.data.Outbox
import com.dalrenex.talk.data.TinaMessages

import androidx.compose.ui.graphics.GraphicsLayerScope as T_2
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.animation.core.Easing
import androidx.compose.foundation.ScrollState

import app.effect.DisposeAction
import app.flow.SharedDelegate
import app.progress.ProgressBar
import app.reader.SuccessState
import app.lesson.StateHolder
import app.lesson.LearningViewModel as ToastHost
import app.ui.ItemState
import android.animation.ValueAnimator as ProtoRoot
import app.wardrobe.SvgRenderer
import app.ixnevia.PartState
import app.ixnevia.IxneViaController
import app.words.LearningMode
import app.words.WordMemorySession

import androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig as K_2

import androidx.compose.ui.layout.LayoutCoordinates as r

import coil.disk.DiskLruCache as DiskCache

// Shared callback: [kind] selects which small action runs against [captured].
class BlockAction(
    @JvmField val kind: Int,
    @JvmField val captured: Any?
) : Function1<Any?, Any?>
{
    /**
     * Every branch casts p1 and captured unchecked, so a value of the wrong type for kind throws
     * ClassCastException. Any kind above 27, or negative, falls through to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                captured as DiskCache
                DiskCache::class.java.getDeclaredField("hasJournalErrors").apply { isAccessible = true }.setBoolean(captured, true)
                return unit
            }
            1 -> {
                p1 as SemanticsPropertyReceiver
                captured as MapNode
                val title = captured.title
                p1.contentDescription = title
                return unit
            }
            2 -> {
                p1 as r
                captured as StateHolder
                captured.value = p1
                return unit
            }
            3 -> {
                captured as ScrollState
                val scrollValue = captured.value
                val packedOffset = IntOffset(0, scrollValue)
                return packedOffset
            }
            4 -> {
                p1 as Float
                captured as TinaMessages
                // toLong truncates toward zero, so 2.9f seeks to 2.
                val l = p1.toLong()
                captured.seek(l)
                return unit
            }
            5 -> {
                captured as BookPageTurn
                return DisposeAction(2, captured)
            }
            6 -> {
                p1 as SemanticsPropertyReceiver
                captured as BookQuizOption
                p1.role = Role.Button
                // Options that are not disabled skip u_2.c.
                if (captured.disabled) {
                    p1.disabled()
                }
                return unit
            }
            7 -> {
                p1 as LearningExpressionView
                captured as SharedDelegate
                val state = captured.primary as h0_2<Any?>
                state.value = p1
                return unit
            }
            8 -> {
                captured as MascotExpressions
                return DisposeAction(3, captured)
            }
            9 -> {
                captured as ArrayList<*>
                p1 as MatchResult
                return H5UiLanguage.substituteMarker(captured, p1)
            }
            10 -> {
                p1 as T_2
                captured as ItemState
                // Inactive items get 0.75 and active ones 1.
                val f =  if (!captured.active) 0.75f else 1f
                p1.alpha = f
                return unit
            }
            11 -> {
                captured as com.google.gson.JsonObject
                p1 as List<*>
                return ProgressRules.lineItem(captured, p1)
            }
            12 -> {
                p1 as Double
                captured as WordSvgValue
                return WordSvgMotion.passThrough(captured, p1)
            }
            13 -> {
                captured as com.google.gson.Gson
                p1 as Outbox
                return outboxItemJson(captured, p1)
            }
            14 -> {
                captured as Outbox
                p1 as Map.Entry<*, *>
                return outboxEntryText(captured, p1)
            }
            15 -> {
                p1 as SemanticsPropertyReceiver
                captured as PlacementWord
                val s = captured.selected
                p1.selected = s
                return unit
            }
            16 -> {
                p1 as SemanticsPropertyReceiver
                captured as ProgressBar
                val d = captured.date
                p1.contentDescription = d
                val selected = captured.selected
                p1.selected = selected
                return unit
            }
            17 -> {
                p1 as OriginalToast?
                captured as ToastHost
                val state = captured.toast as kotlinx.coroutines.flow.MutableStateFlow<Any?>
                state.value = p1
                return unit
            }
            18 -> {
                captured as ProtoRoot?
                return DisposeAction(9, captured)
            }
            19 -> {
                captured as SvgRenderer
                return DisposeAction(10, captured)
            }
            20 -> {
                p1 as T_2
                captured as CoinReceiptState
                val f = captured.opacity
                p1.alpha = f
                return unit
            }
            21 -> {
                p1 as androidx.compose.ui.graphics.drawscope.DrawScope
                captured as Paint
                // The blur radius and every offset below go through p1.T, so they scale together.
                val f = p1.run { Dp(12f).toPx() }
                val filter = BlurMaskFilter(f, BlurMaskFilter.Blur.NORMAL)
                captured.maskFilter = filter
                val canvas = p1.drawContext.canvas.nativeCanvas
                val offset = 6f
                val top = p1.run { Dp(offset).toPx() }
                val width = p1.size.width
                val height = p1.size.height
                // Top and bottom both move down by the same offset, so the rect keeps the full
                // height but starts 6 units lower.
                val bottom = height + p1.run { Dp(offset).toPx() }
                val rectF = android.graphics.RectF(0f, top, width, bottom)
                val radius = 16f
                val radiusX = p1.run { Dp(radius).toPx() }
                val radiusY = p1.run { Dp(radius).toPx() }
                canvas.drawRoundRect(rectF, radiusX, radiusY, captured)
                return unit
            }
            22 -> {
                p1 as K_2<Float>
                // Total length 1200 with keyframes at 0, 600 and 1200 valued -12, 14 and -12. The
                // first and last values match, so the motion ends where it started.
                p1.durationMillis = 1200
                val first = p1.run { -12f at 0 }
                first.easing = captured as Easing
                val second = p1.run { 14f at 600 }
                second.easing = captured
                // The last keyframe does not receive captured; only the first two do.
                p1.run { -12f at 1200 }
                return unit
            }
            23 -> {
                p1 as SemanticsPropertyReceiver
                captured as GoalPresentation
                val f = captured.percent
                // Percent is scaled into 0..1, so 75 becomes 0.75.
                val rangeInfo = androidx.compose.ui.semantics.ProgressBarRangeInfo(f / 100f, 0f..1f, 0)
                val key = s_2.ProgressBarRangeInfo
                p1[key] = rangeInfo
                return unit
            }
            24 -> {
                p1 as T_2
                captured as U0_2<*>
                val f = (captured.value as Number).toFloat()
                p1.alpha = f
                val density = p1.density
                // With density 2, shift is -8. Progress 0 gives translation -8, 0.5 gives -4, and
                // 1 gives 0.
                val shift = density * -4
                // value is read a second time rather than reusing f, so both reads must see the
                // same state for the fade and the shift to agree.
                val progress = (captured.value as Number).toFloat()
                val translation = (1f - progress) * shift
                p1.translationY = translation
                return unit
            }
            25 -> {
                p1 as PartState
                captured as IxneViaController
                val selectedIndex = captured.selectedIndex
                val index = p1.index
                selectedIndex.intValue = index
                val isPlaying = captured.isPlaying
                val playing = p1.speaking
                isPlaying.value = playing
                val isDismissed = captured.isDismissed
                val dismissed = p1.settled
                isDismissed.value = dismissed
                val isEnabled = captured.isEnabled
                val enabled = p1.complete
                isEnabled.value = enabled
                val partsSelected = p1.active
                // "parts" is cleared only while it is still the shown text, so text set elsewhere
                // survives deselection.
                if (partsSelected) {
                    captured.setPopupText("parts")
                } else {
                    val popupText = captured.currentPopupText()
                    if (popupText == "parts") {
                        captured.setPopupText("")
                    }
                }
                // The counter goes up on every call, even when no field changed, so observers
                // always see a new value.
                val refreshCounter = captured.refreshCounter
                val count = refreshCounter.intValue
                val next = count + 1
                captured.setRefreshCounter(next)
                return unit
            }
            26 -> {
                p1 as PartState
                captured as WordMemorySession
                // state is assigned before onChange runs, so the callback sees the new value.
                captured.state = p1
                val onChange = captured.onChange
                onChange()
                return unit
            }
            27 -> {
                p1 as Long
                val j = p1.toLong()
                captured as f0_2
                captured.longValue = j
                return unit
            }
            28 -> {
                p1 as SuccessState
                val drawable = p1.result.drawable
                val height = drawable.intrinsicHeight
                // Drawables without a size report -1, and 0 would divide by zero, so no ratio is
                // set then. A 400 by 200 image gives 2.0.
                if (height > 0) {
                    val numerator = drawable.intrinsicWidth
                    val width = numerator.toFloat()
                    val denominator = drawable.intrinsicHeight
                    val aspectRatio = width / denominator
                    captured as d0_2
                    captured.floatValue = aspectRatio
                }
                return unit
            }
            else -> {
                p1 as SemanticsPropertyReceiver
                val modes = 0
                p1.role = Role.Button
                val learningMode = LearningMode.STEP
                // Every mode other than STEP, including null, gets u_2.c.
                if (captured != learningMode) {
                    p1.disabled()
                }
                return unit
            }
        }
    }

}
