package app.wardrobe

import android.graphics.Bitmap
import android.graphics.Canvas
import com.dalrenex.talk.core.wardrobe.BaboonRig
import graphics.BitmapCacheEntry
import kotlinx.coroutines.sync.withLock

/**
 * Returns the bitmap for one page, rendering it on a cache miss. Rendered bitmaps are cached by
 * [RenderKey], which includes the requested size, so a different size is rendered anew.
 */
internal suspend fun ArtLoader.renderBitmap(requestKey: RenderKey): BitmapCacheEntry {
    // The first await starts the lazy load; later calls reuse the same result.
    val art = scope.await()
    // Holding the lock across lookup, render and put means concurrent requests for one key render
    // only once.
    lock.withLock {
        bitmapCache.get(requestKey)?.let { return it }
        // requestKey.size packs the width in the high 32 bits and the height in the low 32 bits;
        // render at that size so the bitmap is crisp at native res.
        val w = (requestKey.size ushr 32).toInt()
        // For example, size 0x00000200_00000100 gives w = 512 and h = 256.
        val h = (requestKey.size and 0xFFFFFFFFL).toInt()
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val renderer = SvgRenderer(art.scenes, art.rig)
        try {
            renderer.draw(
                canvas = Canvas(bitmap),
                width = w.toFloat(), height = h.toFloat(),
                frame = WardrobeFrame(
                    sceneId = requestKey.sceneId, timelineName = requestKey.timelineName,
                    elapsedSeconds = 0.0, tilt = requestKey.tilt, rig = BaboonRig.rest,
                    hideEffects = true, // still frame
                    0.0,
                ),
            )
        } finally {
            // Runs even when draw throws, so a failed render leaves no renderer caches behind.
            renderer.clearCaches()
        }
        val entry = BitmapCacheEntry(bitmap)
        // May evict least recently used bitmaps to stay within BITMAP_CACHE_BYTES.
        bitmapCache.put(requestKey, entry)
        return entry
    }
}

/** Maximum total size of the rendered-bitmap cache, in bytes. */
internal const val BITMAP_CACHE_BYTES = 2 * 1024 * 1024
