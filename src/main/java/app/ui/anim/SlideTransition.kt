/*
 * Animates between the steps of a flow. Each new step slides in while the old one slides out.
 */
package app.ui.anim

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** [content] slides in from the right each time [step] changes. */
@Composable
fun SlideTransition(step: Int, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Each offset is the content's full width, so the new step enters from the right edge while
    // the old one leaves fully to the left.
    AnimatedContent(
        targetState = step,
        modifier = modifier,
        transitionSpec = { slideInHorizontally { it } togetherWith slideOutHorizontally { -it } },
        label = "slide",
    ) { content() }
}
