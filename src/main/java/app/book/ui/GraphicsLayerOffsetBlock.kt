/*
 * Sets a graphics layer's upward shift relative to its height, plus its uniform scale and alpha.
 */
package app.book.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

/** 图层块：按自身高度纵向偏移，并设置缩放与透明度。 */
class GraphicsLayerOffsetBlock(
  private val offsetFactor: Float,
  private val scale: Float,
  private val alpha: Float,
) : (GraphicsLayerScope) -> Unit {
  override fun invoke(gl: GraphicsLayerScope) {
    val pageHeight = -gl.size.height
    // Height 200 with factor 0 gives -100, which is half a height up; factor -0.5 gives no shift.
    gl.translationY = pageHeight * (offsetFactor + 0.5f)
    gl.scaleX = scale
    gl.scaleY = scale
    gl.alpha = alpha
  }
}
