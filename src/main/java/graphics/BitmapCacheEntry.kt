package graphics

import android.graphics.Bitmap

/** One rendered bitmap in the wardrobe's bitmap cache. */
class BitmapCacheEntry(val bitmap: Bitmap)
