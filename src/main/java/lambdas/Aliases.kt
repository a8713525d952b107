// Aliases of the made-up package lambdas onto androidx.compose.runtime.internal, so that the
// first-commit lines compile as they stand (Java static calls).
package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import app.composables.composeInline

// ComposableLambdaKt.
object ContentLambdas {
    /** rememberComposableLambda(key, tracked = true, block). */
    @JvmStatic fun rememberContent(key: Int, block: Any, composer: Composer): ComposableLambda =
        composeInline(composer) { rememberComposableLambda(key, true, block) }
}
