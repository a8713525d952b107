package app.book.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import com.dalrenex.talk.core.booklearning.BookLeaf

// One sheet of paper mid-flip: it swings about its left edge by the flip progress, with a back
// leaf turning the other way.
internal class PageLeafGraphicsLayer(
    private val leaf: BookLeaf,
    private val progress: Float,
    private val alpha: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            // The pivot is the left edge at half height, so the leaf turns like a page on its
            // spine.
            this.transformOrigin = TransformOrigin(0f, 0.5f)
            this.cameraDistance = density * 1600
            // The front leaf turns from 0 to -100 degrees as progress runs 0 to 1; the back leaf
            // runs from -100 back to 0.
            this.rotationY = if (leaf.back) (1f - progress) * -100f else progress * -100f
            this.alpha = this@PageLeafGraphicsLayer.alpha
        }
    }
}
