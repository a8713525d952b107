package app.motion

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.Modifier

/** A task coming in: it fades and slides in when [animate], else it shows at once. */
@Composable
fun TaskTransition(animate: Boolean, modifier: Modifier, content: @Composable () -> Unit) {
    if (!animate) {
        Box(modifier) { content() }
        return
    }
    val visible = remember { MutableTransitionState(false).apply { targetState = true } }
    AnimatedVisibility(visible, modifier, enter = fadeIn() + slideInVertically { it / 8 }) { content() }
}
