package app.wardrobe

import android.util.LruCache
import graphics.BitmapCacheEntry

/** LRU cache of rendered bitmaps, sized by their ARGB_8888 byte count. */
class BitmapCache(maxSizeBytes: Int) : LruCache<RenderKey, BitmapCacheEntry>(maxSizeBytes) {
    /**
     * ARGB_8888 takes 4 bytes per pixel; 512×256 costs 524,288 bytes.
     */
    override fun sizeOf(key: RenderKey, value: BitmapCacheEntry): Int = value.bitmap.width * value.bitmap.height * 4
}
