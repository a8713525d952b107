/*
 * Waits 260 milliseconds, sets the shared flag to true, then calls whatever callback the state
 * holds at that moment.
 */
package app.lesson

import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

private suspend fun delayedFinish(finished: Ref.BooleanRef, onFinished: State<() -> Unit>) {
    delay(260)
    finished.element = true
    onFinished.value()
}
