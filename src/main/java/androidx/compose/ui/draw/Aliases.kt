@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated class a_2 that R8 left in androidx.compose.ui.draw (DrawModifierKt), for
// the first-commit lines. Their draw blocks are typed (Any?) -> Any?, so the blocks return Any? here.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope

object a_2 {
    @JvmStatic fun a(modifier: Modifier, onDraw: DrawScope.() -> Any?): Modifier = modifier.drawBehind(onDraw as DrawScope.() -> Unit)
    @JvmStatic fun c(modifier: Modifier, onDraw: ContentDrawScope.() -> Any?): Modifier =
        modifier.drawWithContent(onDraw as ContentDrawScope.() -> Unit)
}
