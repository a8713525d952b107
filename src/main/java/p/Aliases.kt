@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated package p onto androidx.compose.foundation.contextmenu (Kotlin-internal in
// foundation 1.7), so that the first-commit lines compile as they stand. Not mapped: state.a (the
// private delegate of ContextMenuState.status), p.f_2.a and p.d_2 (a key and a gesture lambda of
// contextMenuGestures' body).
package p

import androidx.compose.foundation.contextmenu.ContextMenuPopup
import androidx.compose.foundation.contextmenu.ContextMenuPopupPositionProvider
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.PopupPositionProvider

typealias m_2 = ContextMenuState
typealias k_2 = ContextMenuState.Status.Open

/** offset, as the raw packed Offset (the callers pass it on to r3.d_2.l0 = round). */
val ContextMenuState.Status.Open.a: Long get() = offset.packedValue

/** ContextMenuPopupPositionProvider(localPosition), the IntOffset as its raw packed Long. */
fun g_2(localPosition: Long): PopupPositionProvider = ContextMenuPopupPositionProvider(IntOffset(localPosition))

// ContextMenuUi_androidKt.
object n_2 {
    /** ContextMenuPopup(popupPositionProvider, onDismiss, modifier, contextMenuBuilderBlock). */
    @Composable @JvmStatic fun c(popupPositionProvider: PopupPositionProvider, onDismiss: () -> Unit, modifier: Modifier, builder: ContextMenuScope.() -> Any?) =
        ContextMenuPopup(popupPositionProvider, onDismiss, modifier, contextMenuBuilderBlock = builder as ContextMenuScope.() -> Unit)
}
