/*
 * Builds composable lambdas. One passes a surface to its content, and the other wraps content in a
 * full-size Box tagged learning-surface:<id> so tests can find it.
 */
package app.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal fun learningSurfaceContent(
    surface: LearningSurface,
    content: @Composable (LearningSurface) -> Unit
): @Composable () -> Unit = {
    content(surface)
}

/**
 * The root check runs on each composition of the returned lambda, not when the lambda is built, so
 * a root other than LearningScreen throws while composing.
 */
internal fun learningSurfaceHost(
    surface: LearningSurface,
    content: @Composable () -> Unit
): @Composable () -> Unit = {
    require(surface.root.component == "LearningScreen")
    Box(Modifier.fillMaxSize().testTag("learning-surface:${surface.id}")) {
        content()
    }
}
