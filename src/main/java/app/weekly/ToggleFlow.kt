/*
 * Syncs three boolean states with an enabled flag: enabling runs one request, and disabling clears
 * all three.
 */
package app.weekly

import androidx.compose.runtime.MutableState

class ToggleFlow(
    private val enabled: Boolean,
    private val request: suspend ((Boolean) -> Unit) -> Boolean,
    private val source: MutableState<Boolean>,
    private val primary: MutableState<Boolean>,
    private val active: MutableState<Boolean>,
) {
    suspend fun run() {
        if (enabled) {
            if (active.value) {
                return
            }
            // request may report interim values through the callback into source. Its returned
            // value goes to primary, and active then blocks further requests until disabled.
            val nextValue = request { source.value = it }
            primary.value = nextValue
            active.value = true
        } else {
            source.value = false
            primary.value = false
            active.value = false
        }
    }
}
