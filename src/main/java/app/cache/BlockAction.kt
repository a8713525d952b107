/*
 * Bundles many small callbacks into one Function1: the kind fixed at construction picks one branch
 * of invoke, and captured holds the object that branch works on. Each branch casts p1 and captured
 * to the types it expects, so pairing a kind with the wrong objects makes the cast throw before
 * any work is done. Most branches write a value into captured or into p1 and return Unit. Others
 * return a new DisposeAction with a different kind, or the result of a delegated call. Any kind
 * outside 0 to 28 falls into the last branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cache

import F0.s_2
import F0.u_2

import N.U0_2
import N.d0_2
import N.f0_2
import N.h0_2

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

import g0.T_2
import g0.*
import i0.*
import n.*
import N.*
import F0.*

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

import n.K_2

import w0.r

import coil.disk.DiskLruCache as DiskCache

// Shared callback: [kind] selects which small action runs against [captured].
class BlockAction(
    @JvmField val kind: Int,
    @JvmField val captured: Any?
) : Function1<Any?, Any?>
{
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                captured as DiskCache
                // Reflection opens the private hasJournalErrors field of the coil disk cache and
                // sets it to true; p1 is ignored.
                DiskCache::class.java.getDeclaredField("hasJournalErrors").apply { isAccessible = true }.setBoolean(captured, true)
                return unit
            }
            1 -> {
                p1 as F0.j_2
                captured as MapNode
                val title = captured.title
                // The node's title is handed to u_2.f together with p1.
                u_2.f(p1, title)
                return unit
            }
            2 -> {
                p1 as r
                captured as StateHolder
                captured.value = p1
                return unit
            }
            3 -> {
                captured as o.F0_2
                val scrollValue = captured.value
                // Passes 0 and the captured value to r3.d_2.f and returns that result wrapped by
                // T0.h_2 instead of Unit; p1 is unused.
                val packedOffset = r3.d_2.f(0, scrollValue)
                return T0.h_2(packedOffset)
            }
            4 -> {
                p1 as Float
                captured as TinaMessages
                // toLong truncates toward zero, so 2.9f seeks to 2 and -0.5f seeks to 0.
                val l = p1.toLong()
                captured.seek(l)
                return unit
            }
            5 -> {
                captured as BookPageTurn
                // Ignores p1 and returns a new DisposeAction of kind 2 over the page turn; kinds
                // 8, 18 and 19 follow the same pattern with kinds 3, 9 and 10.
                return DisposeAction(2, captured)
            }
            6 -> {
                p1 as F0.j_2
                captured as BookQuizOption
                // u_2.h always gets 0, and u_2.c is called only when the option is disabled.
                u_2.h(p1, 0)
                if (captured.disabled) {
                    u_2.c(p1)
                }
                return unit
            }
            7 -> {
                p1 as LearningExpressionView
                captured as SharedDelegate
                // The delegate's primary slot must hold an h0_2, or the cast fails before anything
                // is stored.
                val state = captured.primary as h0_2
                state.setValue(p1)
                return unit
            }
            8 -> {
                captured as MascotExpressions
                return DisposeAction(3, captured)
            }
            9 -> {
                captured as ArrayList<*>
                p1 as Y2.e_2
                return H5UiLanguage.substituteMarker(captured, p1)
            }
            10 -> {
                p1 as T_2
                captured as ItemState
                // An inactive item passes 0.75f to b, and an active one passes 1f.
                val f =  if (!captured.active) 0.75f else 1f
                p1.b(f)
                return unit
            }
            11 -> {
                captured as v2.r
                p1 as List<*>
                return ProgressRules.lineItem(captured, p1)
            }
            12 -> {
                p1 as Double
                captured as WordSvgValue
                return WordSvgMotion.passThrough(captured, p1)
            }
            13 -> {
                captured as v2.m_2
                p1 as Outbox
                return outboxItemJson(captured, p1)
            }
            14 -> {
                captured as Outbox
                p1 as Map.Entry<*, *>
                return outboxEntryText(captured, p1)
            }
            15 -> {
                p1 as F0.j_2
                captured as PlacementWord
                val s = captured.selected
                u_2.i(p1, s)
                return unit
            }
            16 -> {
                p1 as F0.j_2
                captured as ProgressBar
                // Two calls on the same p1: the date goes to u_2.f first, then the selected value
                // goes to u_2.i.
                val d = captured.date
                u_2.f(p1, d)
                val selected = captured.selected
                u_2.i(p1, selected)
                return unit
            }
            17 -> {
                p1 as OriginalToast?
                captured as ToastHost
                // The toast field is cast to a MutableStateFlow so p1 can be written directly; a
                // null p1 is stored as is.
                val state = captured.toast as kotlinx.coroutines.flow.MutableStateFlow<Any?>
                state.value = p1
                return unit
            }
            18 -> {
                // The cast allows null, so a null animator still yields DisposeAction(9, null).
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
                p1.b(f)
                return unit
            }
            21 -> {
                p1 as i0.d_2
                captured as Paint
                // The blur radius and all geometry below pass through p1.T, so 12f, 6f and 16f are
                // converted by it before use; the paint's mask filter is replaced on every call.
                val f = p1.T(12f)
                val filter = BlurMaskFilter(f, BlurMaskFilter.Blur.NORMAL)
                captured.maskFilter = filter
                val canvas = g0.d_2.a(p1.f0().k())
                val offset = 6f
                val top = p1.T(offset)
                val width = f0.f_2.d(p1.c())
                val height = f0.f_2.b(p1.c())
                // Top and bottom are both moved down by the same p1.T(6f), so the rectangle keeps
                // the height taken from p1.c() and is only shifted. For example, with T(6f) = 12
                // and a height of 100 it spans 12 to 112.
                val bottom = height + p1.T(offset)
                val rectF = android.graphics.RectF(0f, top, width, bottom)
                val radius = 16f
                val radiusX = p1.T(radius)
                val radiusY = p1.T(radius)
                canvas.drawRoundRect(rectF, radiusX, radiusY, captured)
                return unit
            }
            22 -> {
                p1 as K_2
                // a is set to 1200, and the three a calls pass 0, 600 and 1200 as their second
                // argument, so the last one lands on that value. Only the first two results
                // receive captured in b.
                p1.a = 1200
                val first = p1.a(-12f, 0)
                first.b = captured as n.u_2
                val second = p1.a(14f, 600)
                second.b = captured
                p1.a(-12f, 1200)
                return unit
            }
            23 -> {
                p1 as F0.j_2
                captured as GoalPresentation
                val f = captured.percent
                // percent is scaled to a fraction over 0f..1f, so 45 becomes 0.45f; this code does
                // not clamp values above 100.
                val rangeInfo = F0.f_2(f / 100f, 0f..1f, 0)
                val key = s_2.c
                key.a(p1, rangeInfo)
                return unit
            }
            24 -> {
                p1 as T_2
                captured as U0_2
                val f = (captured.value as Number).toFloat()
                p1.b(f)
                val density = p1.v.a()
                // captured.value is read twice. With value 0.25 and p1.v.a() returning 2, shift is
                // -8 and translationY is (1 - 0.25) * -8 = -6; it reaches 0 when value is 1.
                val shift = density * -4
                val progress = (captured.value as Number).toFloat()
                val translation = (1f - progress) * shift
                p1.translationY = translation
                return unit
            }
            25 -> {
                p1 as PartState
                captured as IxneViaController
                // Copies four PartState fields into the controller's holders in this order: index,
                // speaking, settled and complete.
                val selectedIndex = captured.selectedIndex
                val index = p1.index
                selectedIndex.i(index)
                val isPlaying = captured.isPlaying
                val playing = p1.speaking
                isPlaying.setValue(playing)
                val isDismissed = captured.isDismissed
                val dismissed = p1.settled
                isDismissed.setValue(dismissed)
                val isEnabled = captured.isEnabled
                val enabled = p1.complete
                isEnabled.setValue(enabled)
                val partsSelected = p1.active
                // An active part sets the popup text to "parts". Otherwise the text is cleared
                // only if it still reads "parts", so other popup text stays untouched.
                if (partsSelected) {
                    captured.setPopupText("parts")
                } else {
                    val popupText = captured.currentPopupText()
                    if (popupText == "parts") {
                        captured.setPopupText("")
                    }
                }
                val refreshCounter = captured.refreshCounter
                // The refresh counter grows by one on every call, even when none of the copied
                // values changed.
                val count = refreshCounter.h()
                val next = count + 1
                captured.setRefreshCounter(next)
                return unit
            }
            26 -> {
                p1 as PartState
                captured as WordMemorySession
                // The state is stored before onChange runs, so the callback reads the new
                // PartState.
                captured.state = p1
                val onChange = captured.onChange
                onChange()
                return unit
            }
            27 -> {
                p1 as Long
                val j = p1.toLong()
                captured as f0_2
                captured.i(j)
                return unit
            }
            28 -> {
                p1 as SuccessState
                val drawable = p1.result.drawable
                val height = drawable.intrinsicHeight
                // Drawables without an intrinsic size report -1, so this guard skips those and a
                // zero height, which avoids dividing by zero. A 200 by 100 drawable passes 2.0f to
                // i.
                if (height > 0) {
                    val numerator = drawable.intrinsicWidth
                    val width = numerator.toFloat()
                    val denominator = drawable.intrinsicHeight
                    val aspectRatio = width / denominator
                    captured as d0_2
                    captured.i(aspectRatio)
                }
                return unit
            }
            else -> {
                // Mirrors kind 6: u_2.h gets 0, and u_2.c runs unless captured equals
                // LearningMode.STEP, which includes a null captured or one of another type.
                p1 as F0.j_2
                val modes = 0
                u_2.h(p1, modes)
                val learningMode = LearningMode.STEP
                if (captured != learningMode) {
                    u_2.c(p1)
                }
                return unit
            }
        }
    }

}
