package app.wardrobe

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex

/** Host for the lazily-loaded wardrobe art and the bitmaps rendered from it. */
class ArtLoader(context: Context) {
    /**
     * Application context, so the loader never keeps an Activity alive.
     */
    val assets = context.applicationContext.assets

    /** Shared decoded art (scenes + rig) — off-main decode exactly once, then reused. */
    val scope: Deferred<Art> = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.LAZY) {
        loadScenes()
    }

    /**
     * Written on an IO thread during loading; volatile makes the write visible to other threads.
     */
    @Volatile
    var artCache: Art? = null

    /** Rendered bitmaps, keyed by [RenderKey], which includes the requested size. */
    val bitmapCache = BitmapCache(BITMAP_CACHE_BYTES)
    /**
     * Guards bitmapCache lookups and inserts in renderBitmap.
     */
    val lock = Mutex()
}
