/*
 * Maps drawer state to layer transforms; opening while expanded takes precedence over dismissing
 * for tilt, while translation depends on dismissing alone.
 */
package app.lesson

import androidx.compose.ui.graphics.GraphicsLayerScope as T_2

// Applies the graphics layer offset, lift and scale for the current animation phase.
internal class DrawerTransformBlock(
  private val dismissing: Boolean,
  private val distance: Float,
  private val phase: String,
  private val expanded: Boolean,
  private val strength: Float,
) : Function1<T_2, Unit> {
  override fun invoke(scope: T_2) {
    scope.translationY = if (dismissing) -(scope.density * 4f) * distance else 0f
    val lift = if (phase == "opening" && expanded) {
      -6f * strength
    } else if (dismissing) {
      -3f * distance
    } else {
      0f
    }
    scope.rotationZ = lift
    // For example, strength 0.4 gives a scale of 1.1 on both axes and a tilt of -2.4 degrees.
    scope.scaleX = if (phase == "opening" && expanded) 1f + 0.25f * strength else 1f
    scope.scaleY = scope.scaleX
  }
}
