package app.shelf

import android.graphics.ColorMatrixColorFilter
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter as x_2
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import app.composables.composeInline
import coil.compose.AsyncImage

object CoverImageContent : (String, Modifier, Boolean, Composer, Int) -> Unit {

    override fun invoke(path: String, modifier: Modifier, dimmed: Boolean, composer: Composer, reps: Int) {
        var i: Int
        // Mask 6 holds the path field of reps. When it is empty, composer.f(path) fills it with 4
        // or 2. Modifier uses mask 48 (32/16) and dimmed uses mask 384 (256/128).
        if ((reps and 6) == 0) {
            i = (if (composer.changed(path)) 4 else 2) or reps
        } else {
            i = reps
        }
        if ((reps and 48) == 0) {
            i = i or (if (composer.changed(modifier)) 32 else 16)
        }
        if ((reps and 384) == 0) {
            i = i or (if (composer.changed(dimmed)) 256 else 128)
        }
        // 1171 masks bits 0, 1, 4, 7 and 10. Returning early needs all of them except bit 0, so
        // 1170 = 1024 + 128 + 16 + 2.
        if ((i and 1171) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceGroup(-1909894239)
        // The colour-matrix filter for dimmed covers is built once and remembered
        var nextSlot: Any? = composer.rememberedValue()
        if (nextSlot == Composer.Empty) {
            val colorMatrix = ColorMatrix()
            colorMatrix.setToSaturation(0f)
            val colorFilter = x_2.colorMatrix(colorMatrix)
            composer.updateRememberedValue(colorFilter)
            nextSlot = colorFilter
        }
        val colorMatrixColorFilter = nextSlot as x_2
        composer.endReplaceGroup()
        // Alpha 0.4 and the remembered filter apply only when dimmed is true. Otherwise alpha is
        // 1.0 and no filter is passed.
        composeInline(composer) { AsyncImage(
            path,
            null,
            modifier.alpha(if (dimmed) 0.4f else 1.0f),
            contentScale = ContentScale.Crop,
            colorFilter = if (dimmed) colorMatrixColorFilter else null,
        ) }
    }
}
