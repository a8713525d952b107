/*
 * Runs the bar-selection tracking again for every new gesture, so each press-and-drag updates the
 * selection.
 */
package app.progress

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.launchBarSelection(bars: List<Any?>, onSelect: (Int) -> Unit) {
    awaitEachGesture {
        collectBarSelection(bars, onSelect)
    }
}
