@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated class a_2 that R8 left in androidx.compose.ui.graphics
// (GraphicsLayerModifierKt), for the first-commit lines.
package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic fun a(modifier: Modifier, block: GraphicsLayerScope.() -> Any?): Modifier = modifier.graphicsLayer(block as GraphicsLayerScope.() -> Unit)

    /**
     * graphicsLayer(scaleX, scaleY, ..., rotationZ, ..., shape, clip, ...)$default with the arguments
     * that were constant everywhere dropped. Which floats stayed is a guess (scaleX, scaleY, rotationZ);
     * the one use passes mask 130815, i.e. rotationZ only (the inlined Modifier.rotate).
     */
    @JvmStatic fun b(modifier: Modifier, scaleX: Float, scaleY: Float, rotationZ: Float, shape: Shape?, clip: Boolean, mask: Int): Modifier =
        modifier.graphicsLayer(
            scaleX = if (mask and 1 != 0) 1f else scaleX,
            scaleY = if (mask and 2 != 0) 1f else scaleY,
            rotationZ = if (mask and 256 != 0) 0f else rotationZ,
            shape = if (mask and 2048 != 0) RectangleShape else shape!!,
            clip = if (mask and 4096 != 0) false else clip,
        )
}
