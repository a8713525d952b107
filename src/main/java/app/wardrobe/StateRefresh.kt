package app.wardrobe

import androidx.compose.runtime.MutableState

/** Publishes the loaded art into [state] once it is available. */
internal suspend fun ArtLoader.refreshState(state: MutableState<Any?>) {
    // Suspends until the art has loaded, and rethrows if loading failed.
    val art = scope.await()
    state.value = art
}
