@file:Suppress("ClassName", "FunctionName")

// Aliases of the obfuscated package V onto androidx.compose.runtime.internal (ComposableLambda),
// so that the first-commit lines compile as they stand.
package V

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import app.composables.composeInline

// ComposableLambda as a type, and its constructor: V.b_2(block, tracked, key).
typealias b_2 = ComposableLambda

fun b_2(block: Any, tracked: Boolean, key: Int): ComposableLambda = composableLambdaInstance(key, tracked, block)

// ComposableLambdaKt.
object g_2 {
    /** rememberComposableLambda(key, tracked = true, block): b(key, block, composer). */
    @JvmStatic fun b(key: Int, block: Any, composer: Composer): ComposableLambda =
        composeInline(composer) { rememberComposableLambda(key, true, block) }
}
