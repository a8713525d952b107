// Aliases of the obfuscated package s0 onto androidx.compose.ui.input.pointer, for the
// first-commit lines. Positions and ids come raw (Long), buttons as their packed Int.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package s0

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.HistoricalChange
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventData
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed

typealias i_2 = PointerEventPass

// AwaitPointerEventScope: g = awaitPointerEvent
typealias z_2 = AwaitPointerEventScope
suspend fun AwaitPointerEventScope.g(pass: PointerEventPass): PointerEvent = awaitPointerEvent(pass)

// PointerEvent: a = changes, b = buttons (R8 dropped the internalPointerEvent field; 0x42 tested
// against b is PointerButtons.isSecondaryPressed)
typealias h_2 = PointerEvent
val PointerEvent.a: List<PointerInputChange> get() = changes
val PointerEvent.b: Int get() = buttons.packedValue

// PointerInputChange (fields in declaration order): b = uptimeMillis, d = pressed,
// h = previousPressed, k = historical, l = originalEventPosition; b() = isConsumed
typealias r = PointerInputChange
val PointerInputChange.b: Long get() = uptimeMillis
val PointerInputChange.d: Boolean get() = pressed
val PointerInputChange.h: Boolean get() = previousPressed
val PointerInputChange.k: List<HistoricalChange>? get() = historical
val PointerInputChange.l: Long get() = originalEventPosition.packedValue
fun PointerInputChange.b(): Boolean = isConsumed

// HistoricalChange: a = uptimeMillis, c = originalEventPosition
typealias d_2 = HistoricalChange
val HistoricalChange.a: Long get() = uptimeMillis
val HistoricalChange.c: Long get() = originalEventPosition.packedValue

// PointerEventKt: a = changedToDownIgnoreConsumed, c = changedToUpIgnoreConsumed
object p_2 {
    @JvmStatic fun a(change: PointerInputChange): Boolean = change.changedToDownIgnoreConsumed()
    @JvmStatic fun c(change: PointerInputChange): Boolean = change.changedToUpIgnoreConsumed()
}

// PointerId: a = equals (raw ids)
object q_2 {
    @JvmStatic fun a(id: Long, other: Long): Boolean = PointerId(id) == PointerId(other)
}

// PointerInputEventData (fields in declaration order): a = id, h = activeHover
internal typealias t_2 = PointerInputEventData
internal val PointerInputEventData.a: Long get() = id.value
internal val PointerInputEventData.h: Boolean get() = activeHover
