package app.ui.host

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** The audio handle that the screens pass to their session's listen, answer and record actions. */
class AudioPlayer

/** The audio handle of the composition. */
val LocalAudio = staticCompositionLocalOf { AudioPlayer() }

/** A pane of a screen's content; [active] marks the pane that holds the current task. */
@Composable
fun ContentPane(modifier: Modifier, active: Boolean, content: @Composable () -> Unit) {
    Box(modifier.testTag(if (active) "pane-active" else "pane")) { content() }
}

/** Named slots stacked top to bottom; the first takes the height the others leave. */
@Composable
fun SlotLayout(vararg slots: Pair<String, @Composable () -> Unit>) {
    Column(Modifier.fillMaxSize()) {
        slots.forEachIndexed { index, (_, slot) ->
            if (index == 0) Box(Modifier.weight(1f).fillMaxWidth()) { slot() } else slot()
        }
    }
}
