package app.wardrobe

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import com.dalrenex.talk.core.wardrobe.Outfit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What one pre-rendered still shows: the scene of character [sceneId] in the state [timelineName],
 * wearing [tilt], at [size] pixels (the width in the high 32 bits, the height in the low ones).
 */
data class RenderKey(val sceneId: String, val timelineName: String, val tilt: Outfit, val size: Long)

/** The key of [character]'s still in [state] and [outfit] at [size]. */
fun FrameKey(character: String, state: String, outfit: Outfit, size: IntSize) =
    RenderKey(character, state, outfit, (size.width.toLong() shl 32) or size.height.toLong())

/** The stills already rendered, as images. */
internal val ArtLoader.frameCache: Map<RenderKey, ImageBitmap>
    get() = bitmapCache.snapshot().mapValues { it.value.bitmap.asImageBitmap() }

/** Renders the still for [key] (off the main thread) or takes it from the cache. */
internal suspend fun ArtLoader.renderFrame(key: RenderKey): ImageBitmap =
    withContext(Dispatchers.Default) { renderBitmap(key) }.bitmap.asImageBitmap()
