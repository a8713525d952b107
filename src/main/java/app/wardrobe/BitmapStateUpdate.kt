package app.wardrobe

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Renders the bitmap for [requestKey] on Dispatchers.Default and publishes it into [state]. */
internal suspend fun ArtLoader.updateBitmap(state: MutableState<Any?>, requestKey: RenderKey) {
    // Rendering runs on Default; the state write resumes on the caller's context.
    val bitmap = withContext(Dispatchers.Default) { renderBitmap(requestKey) }
    state.value = bitmap
}
