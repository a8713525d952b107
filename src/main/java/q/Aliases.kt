@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated package q onto androidx.compose.foundation.gestures, so that the
// first-commit lines compile as they stand. q.U_2 / q.P_2 / q.b_2 (scrolling and lazy-layout
// internals of copied library code) are not mapped.
package q

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

typealias X_2 = Orientation
typealias n_2 = FlingBehavior
typealias y0_2 = ScrollableState
typealias a0_2 = PressGestureScope

suspend fun PressGestureScope.d(): Boolean = tryAwaitRelease()

// TapGestureDetectorKt.
object e1_2 {
    /** detectTapGestures(onDoubleTap, onTap); the middle argument is null at the one call (guess: onDoubleTap). */
    @JvmStatic suspend fun d(scope: PointerInputScope, onDoubleTap: ((Offset) -> Any?)?, onTap: ((Offset) -> Any?)?) =
        scope.detectTapGestures(onDoubleTap = onDoubleTap as ((Offset) -> Unit)?, onTap = onTap as ((Offset) -> Unit)?)
}
