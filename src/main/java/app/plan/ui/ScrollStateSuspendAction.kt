package app.plan.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

// Scrolls back by the current offset, i.e. to the top.
suspend fun ScrollStateSuspendAction(scrollState: ScrollState) {
    // An offset of 300 gives -300f, which lands at 0.
    scrollState.animateScrollBy((0 - scrollState.value).toFloat())
}
