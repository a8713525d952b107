package app.h5ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import app.words.ui.showSourceToast as showToast
import com.dalrenex.talk.core.ui.OriginalToast

@Composable
internal fun DialogContent(
    layout: Rect,
    inset: Float,
    toast: OriginalToast,
    toastWidth: Dp,
    onDismiss: (String) -> String,
    onAction: @Composable (OriginalToast) -> Unit,
) {
    // Throws ClassCastException unless this content is hosted in a dialog window.
    val parent = LocalView.current.parent as DialogWindowProvider
    val window = parent.window
    var dialogSize by
        remember {
            mutableStateOf(IntSize.Zero)
        }
    // Remembered so onSizeChanged receives the same lambda on every recomposition.
    val setSize =
        remember {
            { size: IntSize -> dialogSize = size }
        }
    val effect =
        remember(window, layout, dialogSize, inset) {
            WindowToastLayout(
                window,
                layout,
                (dialogSize.width.toLong() shl 32) or (dialogSize.height.toLong() and 0xFFFFFFFFL),
                inset,
            )
        }
    // Runs after every successful composition, including ones that reuse the remembered effect.
    SideEffect { effect.invoke() }
    Box(
        modifier = Modifier.onSizeChanged(setSize),
    ) {
        showToast(toast, toastWidth, onDismiss, onAction)
    }
}
