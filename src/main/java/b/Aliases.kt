@file:Suppress("ClassName", "FunctionName")

// Aliases of the obfuscated package b onto the libraries behind it, so that the first-commit lines
// compile as they stand: R8's outline class b_2 (Compose runtime/ui bodies and string building),
// the androidx.activity classes R8 moved here, and the outlines of b.ComposeBuiltins.
package b

import androidx.activity.FullyDrawnReporter
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import java.util.concurrent.Executor

// R8 outlines.
object b_2 {
    /** Body of Updater.set(compositeKeyHash, block) once the hash differs: r(hash, composer, hash, block). */
    @JvmStatic fun <T> r(hash: Int, composer: Composer, value: Int, block: T.(Int) -> Unit) {
        composer.updateRememberedValue(hash)
        composer.apply(value, block)
    }

    /** Body of remember { MutableInteractionSource() } for an empty slot. */
    @JvmStatic fun o(composer: Composer): MutableInteractionSource =
        MutableInteractionSource().also { composer.updateRememberedValue(it) }

    /** The finally of DrawScope.withTransform: canvas.restore(); size = previousSize. */
    @JvmStatic fun v(drawContext: DrawContext, previousSize: Size) {
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }

    // String building.
    @JvmStatic fun f(value: Int, prefix: String): String = prefix + value
    @JvmStatic fun g(prefix: String, value: Any?): String = prefix + value
    @JvmStatic fun j(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}

// androidx.activity.
typealias D_2 = OnBackPressedDispatcher

fun OnBackPressedDispatcher.e() = onBackPressed()

/** FullyDrawnReporter(executor, reportFullyDrawn). */
fun u_2(executor: Executor, reportFullyDrawn: () -> Any?): FullyDrawnReporter =
    FullyDrawnReporter(executor) { reportFullyDrawn() }

// Outlines of generated hashCode/toString bodies (Java callers).
object ComposeBuiltins {
    /** One step of a data class hashCode over a Long (Color) field: (acc + hash) * factor. */
    @JvmStatic fun combineHash(acc: Int, factor: Int, value: Long): Int = (acc + value.hashCode()) * factor

    @JvmStatic fun startStringBuilder(a: String, b: String, c: String, d: String, e: String): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    @JvmStatic fun appendFields(builder: StringBuilder, a: String, b: String, c: String, d: String) {
        builder.append(a).append(b).append(c).append(d)
    }

    @JvmStatic fun finishBuilder(builder: StringBuilder, value: Boolean, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
