// Aliases of the obfuscated package e0 onto androidx.compose.ui.focus, for the first-commit lines
// (the decompiled focus-invalidation pass in report/ProgressSummary.kt and AndroidComposeView's focus hooks).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package e0

import android.view.View
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusPropertiesModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.getFocusState
import androidx.compose.ui.focus.refreshFocusEventNodes
import androidx.compose.ui.focus.requestInteropFocus

internal typealias r = FocusStateImpl
typealias b_2 = FocusDirection
typealias m_2 = FocusPropertiesModifierNode
internal typealias e_2 = FocusInvalidationManager

// FocusTargetNode: K0() = focusState, N0() = invalidateFocus()
internal typealias s_2 = FocusTargetNode
internal fun FocusTargetNode.K0(): FocusStateImpl = focusState
internal fun FocusTargetNode.N0() = invalidateFocus()

// FocusEventModifierNode: l = onFocusEvent
typealias c_2 = FocusEventModifierNode
fun FocusEventModifierNode.l(focusState: FocusState) = onFocusEvent(focusState)

// FocusEventModifierNodeKt / FocusInteropUtils statics: o = getFocusState, A = refreshFocusEventNodes,
// E = View.requestInteropFocus
object d_2 {
    @JvmStatic fun o(node: FocusEventModifierNode): FocusState = node.getFocusState()
    @JvmStatic internal fun A(node: FocusTargetNode) = node.refreshFocusEventNodes()
    @JvmStatic fun E(view: View, direction: Int?, rect: android.graphics.Rect?): Boolean = view.requestInteropFocus(direction, rect)
}
