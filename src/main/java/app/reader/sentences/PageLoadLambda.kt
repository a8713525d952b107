package app.reader.sentences

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

// Animates the scroll state to the given offset, never above the top.
internal fun PageLoadLambda(scrollState: ScrollState, target: Int): suspend CoroutineScope.() -> Unit = {
    scrollState.animateScrollTo(target.coerceAtLeast(0))
}
