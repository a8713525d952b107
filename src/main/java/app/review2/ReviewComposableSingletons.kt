package app.review2

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Composable lambdas of this package that capture nothing, created once. */
object ReviewComposableSingletons {
    // The default renderer for row covers.
    val coverImage: ComposableLambda = composableLambdaInstance(-1512353911, false, CoverImage)
}
