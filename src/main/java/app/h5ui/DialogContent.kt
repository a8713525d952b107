/*
 * Shows the toast inside a dialog and keeps the dialog window matched to it. The box reports its
 * measured size into dialogSize state, and each composition applies a DialogWindowEffect built
 * from the window, appearance, size and corner radius.
 */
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
import app.lesson.DialogAppearance
import app.ui.showToast
import com.dalrenex.talk.core.ui.OriginalToast

@Composable
internal fun DialogContent(
    appearance: DialogAppearance,
    cornerRadius: Float,
    toast: OriginalToast?,
    offset: Float,
    onDismiss: (Int) -> Unit,
    onAction: (Int, Float, Any?, Any?) -> Unit,
) {
    // The cast throws ClassCastException unless this runs inside a dialog whose view parent
    // implements DialogWindowProvider.
    val parent = LocalView.current.parent as DialogWindowProvider
    val window = parent.window
    var dialogSize by
        remember {
            // Zero until the first layout reports a size, which then recomposes with the measured
            // value.
            mutableStateOf(IntSize.Zero)
        }
    val setSize =
        remember {
            { size: IntSize -> dialogSize = size }
        }
    val effect =
        remember(window, appearance, dialogSize, cornerRadius) {
            DialogWindowEffect(
                window = window,
                appearance = appearance,
                dialogSize = dialogSize,
                cornerRadius = cornerRadius,
            )
        }
    // SideEffect runs after every successful composition, but the effect is rebuilt only when one
    // of its four keys changes.
    SideEffect(effect)
    Box(
        modifier = Modifier.onSizeChanged(setSize),
    ) {
        showToast(toast, offset, onDismiss, onAction)
    }
}
