/*
 * Builds a state callback that does its work only while enabled and not yet sampled. It draws the
 * state's drawable into a temporary 64x64 bitmap and turns the pixels into alpha values. It passes
 * those values to Y2.a_2.h0 and stores the result in alphaMask. The two MutableStates are shared
 * with the caller.
 */
package app.progress

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import androidx.compose.runtime.MutableState

// Renders the loaded drawable once at 64x64 and keeps only its alpha channel.
internal fun alphaMaskSampler(
    enabled: Boolean,
    sampled: MutableState<Boolean>,
    alphaMask: MutableState<Any?>
): (A1.h_2) -> Unit = { state ->
    if (enabled && !sampled.value) {
        // Any exception is swallowed and leaves sampled false, so a later call tries again.
        runCatching {
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            val drawable = state.b.a
            val bounds = Rect(drawable.bounds)
            // The finally block restores the drawable's original bounds and recycles the bitmap,
            // even if drawing throws.
            val alphas = try {
                drawable.setBounds(Rect(0, 0, 64, 64))
                if (drawable is r2.j_2) {
                    drawable.c(Canvas(bitmap), 0.0, !ValueAnimator.areAnimatorsEnabled())
                } else {
                    drawable.draw(Canvas(bitmap))
                }
                val pixels = IntArray(4096)
                bitmap.getPixels(pixels, 0, 64, 0, 0, 64, 64)
                // Shifting right by 24 leaves only the alpha byte of each ARGB pixel. For example,
                // 0x80FF0000 becomes 128.
                for (i in 0 until 4096) {
                    pixels[i] = pixels[i] ushr 24
                }
                pixels
            } finally {
                drawable.setBounds(bounds)
                bitmap.recycle()
            }
            alphaMask.value = Y2.a_2.h0(alphas)
            // sampled is set only after the mask has been stored.
            sampled.value = true
        }
    }
}
