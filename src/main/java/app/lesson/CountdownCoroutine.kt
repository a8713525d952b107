/*
 * Launches a loop that publishes the whole seconds left until a deadline, then writes zero.
 */
package app.lesson

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun CoroutineScope.countdown(
    deadline: MutableLongState,
    onSeconds: MutableIntState,
) = launch(start = CoroutineStart.DEFAULT) {
    while (deadline.longValue > System.currentTimeMillis()) {
        // Rounds up, so 1200 ms left shows 2 and 1 ms left shows 1.
        val seconds = kotlin.math.ceil((deadline.longValue - System.currentTimeMillis()) / 1000.0).toInt()
        onSeconds.intValue = seconds
        delay(500L)
    }
    // This is also reached when the deadline had already passed on entry.
    onSeconds.intValue = 0
}
