/*
 * Turns Compose layout, semantics, draw and size callbacks into writes or reads of one shared
 * MutableState, with the behavior chosen by kind.
 */
package app.lesson

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.wardrobe.RigBounds

// One class backs several state-writing callbacks; kind picks which one.
internal class StateSetter(
  private val kind: Int,
  private val state: MutableState<Any?>,
) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    when (kind) {
                0, 1, 2 -> state.value = value as String
                3, 4 -> state.value = value as String
                // Kinds 5 and 9 store the node's bounds in window coordinates.
                5, 9 -> state.value = (value as LayoutCoordinates).boundsInWindow()
                6 -> (value as SemanticsPropertyReceiver).stateDescription = if (state.value as Boolean) "expanded" else "collapsed"
                // When the state is true, the bottom 2 dp is clipped off: a node 100 px tall at
                // density 2 draws only its top 96 px.
                7 -> (value as ContentDrawScope).apply { val size = drawContext.size; clipRect(right = size.width, bottom = size.height - if (state.value as Boolean) 2.dp.toPx() else 0f) { this@apply.drawContent() } }
                10, 11 -> state.value = value
                // True when the node's bounds, clipped to the window, are not empty.
                12 -> state.value = !(value as LayoutCoordinates).boundsInWindow().isEmpty
                // The pixel size is stored as doubles.
                13 -> (value as IntSize).let { state.value = RigBounds(width = it.width.toDouble(), height = it.height.toDouble()) }
                else -> state.value = value
      }
  }
}
