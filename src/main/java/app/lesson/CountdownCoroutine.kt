package app.lesson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun CoroutineScope.countdown(
    deadline: N.f0_2,
    onSeconds: N.e0_2,
) = launch(start = CoroutineStart.DEFAULT) {
    while (deadline.h() > System.currentTimeMillis()) {
        // Rounded up, so 1500 ms left shows 2 and 1 ms shows 1. It is polled every 500 ms.
        val seconds = kotlin.math.ceil((deadline.h() - System.currentTimeMillis()) / 1000.0).toInt()
        onSeconds.i(seconds)
        delay(500L)
    }
    onSeconds.i(0)
}
