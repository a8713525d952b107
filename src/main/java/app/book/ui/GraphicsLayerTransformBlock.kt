/*
 * Sets a graphics layer's translation from Dp values converted to pixels with the given density,
 * plus its Z rotation, a uniform scale on both axes and alpha.
 */
package app.book.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** 图层块：按密度换算平移量，并设置旋转、缩放与透明度。 */
class GraphicsLayerTransformBlock(
  private val density: Density,
  private val rotation: Float,
  private val scale: Float,
  private val alpha: Float,
  private val translationX: Dp,
  private val translationY: Dp,
) : (GraphicsLayerScope) -> Unit {
  override fun invoke(gl: GraphicsLayerScope) {
    gl.translationX = with(density) { translationX.toPx() }
    gl.translationY = with(density) { translationY.toPx() }
    gl.rotationZ = rotation
    // One scale value drives both axes, so the layer keeps its proportions.
    gl.scaleX = scale
    gl.scaleY = scale
    gl.alpha = alpha
  }
}
