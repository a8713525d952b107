package app.book.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import app.chat.ChatLog
import app.scroll.smoothScrollBy
import kotlinx.coroutines.CoroutineScope

// Keeps the prompt's [bounds] (top, height) in view while it is preparing or
// recording; otherwise scrolls to [target], or to the bottom when the chat has
// messages not yet seen. [seenCount] then records the message count.
internal fun AutoScrollCoroutine(
    prompt: BookPrompt?,
    bounds: Pair<Int, Int>?,
    scroll: ScrollState,
    margin: Int,
    target: Int?,
    chat: ChatLog,
    viewportHeight: MutableIntState,
    seenCount: MutableIntState,
): suspend CoroutineScope.() -> Unit = {
    if (prompt?.read?.phase in listOf("preparing", "recording") && bounds != null) {
        val top = bounds.first
        // Counts as in view only when both top and bottom (top + height) lie within scroll.value
        // to scroll.value + viewport height.
        val inView = top >= scroll.value && top + bounds.second <= viewportHeight.intValue + scroll.value
        if (!inView) {
            // Example: top 500, margin 40, value 100 scrolls by 360. The target offset never goes
            // below 0.
            scroll.smoothScrollBy((top - margin).coerceAtLeast(0) - scroll.value)
        }
    } else if (target != null) {
        scroll.smoothScrollBy(target - scroll.value)
    } else if (chat.messages.size != seenCount.intValue) {
        scroll.animateScrollTo(scroll.maxValue)
    }
    seenCount.intValue = chat.messages.size
}
