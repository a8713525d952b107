package app.map.interaction

import telbevo.TelbeVoController
import kotlinx.coroutines.delay

internal class ChestOpenCoroutine(
    private val store: TelbeVoController,
    private val ownerId: String,
    private val map: String,
    private val name: String,
    private val key: String,
    private val id: String,
) {
    suspend fun run() {
        try {
            delay(380)
            // After 380 ms, show the opened phase only if the same owner is still active in
            // obteno or map mode.
            if (store.host.owner() == ownerId && store.host.isObtenoOrMapMode()) {
                store.state.value = store.state.value.copy(animation = MapChestAnimation(map, name, key, "opened"))
                delay(1_220)
            }
        } finally {
            // Clear the animation only if it still belongs to this chest
            val animation = store.state.value.animation
            if (animation?.key == key) {
                store.state.value = store.state.value.copy(animation = null)
            }
            // Runs on cancellation too, so the entry for id is always removed.
            store.entries.remove(id)
        }
    }
}
