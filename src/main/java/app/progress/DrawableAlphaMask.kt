package app.progress

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import androidx.compose.runtime.MutableState
import app.galrivio.AnimatedWordDrawable
import coil.compose.AsyncImagePainter

// Renders the loaded drawable once at 64x64 and keeps only its alpha channel.
internal fun alphaMaskSampler(
    enabled: Boolean,
    sampled: MutableState<Boolean>,
    alphaMask: MutableState<Any?>
): (AsyncImagePainter.State.Success) -> Unit = { state ->
    if (enabled && !sampled.value) {
        runCatching {
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            val drawable = state.result.drawable
            // Bounds are saved so the drawable is restored even if drawing throws.
            val bounds = Rect(drawable.bounds)
            val alphas = try {
                drawable.setBounds(Rect(0, 0, 64, 64))
                if (drawable is AnimatedWordDrawable) {
                    drawable.drawFrame(Canvas(bitmap), 0.0, !ValueAnimator.areAnimatorsEnabled())
                } else {
                    drawable.draw(Canvas(bitmap))
                }
                // 4096 is 64*64 pixels. Shifting with ushr 24 keeps only alpha as an unsigned
                // 0..255.
                val pixels = IntArray(4096)
                bitmap.getPixels(pixels, 0, 64, 0, 0, 64, 64)
                for (i in 0 until 4096) {
                    pixels[i] = pixels[i] ushr 24
                }
                pixels
            } finally {
                drawable.setBounds(bounds)
                bitmap.recycle()
            }
            alphaMask.value = alphas.asList()
            // Set only after success; a failure is swallowed by runCatching and retried on the
            // next call.
            sampled.value = true
        }
    }
}
