// Aliases of the obfuscated package A1 onto Coil's coil.compose, for the first-commit lines.
// Not aliased: n_2 (AsyncImagePainter's private target adapter), u_2 (not a Coil class).
package A1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import app.composables.composeInline
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.SuccessResult

typealias f_2 = coil.compose.AsyncImagePainter.State.Error
typealias h_2 = coil.compose.AsyncImagePainter.State.Success

// AsyncImagePainter.State.Success: b = result
val AsyncImagePainter.State.Success.b: SuccessResult get() = result

// coil.compose.AsyncImage (SingletonAsyncImage)
object z_2 {
    // Lowered call; the default mask follows AsyncImage's parameter order (model, contentDescription,
    // modifier, transform, onState, alignment, contentScale, alpha, colorFilter, ...).
    @JvmStatic
    fun c(
        model: Any?, contentDescription: String?, modifier: Modifier?, alignment: Alignment?,
        contentScale: ContentScale?, alpha: Float, colorFilter: ColorFilter?,
        composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = if (default and 0x4 != 0) Modifier else modifier!!,
            alignment = if (default and 0x20 != 0) Alignment.Center else alignment!!,
            contentScale = if (default and 0x40 != 0) ContentScale.Fit else contentScale!!,
            alpha = if (default and 0x80 != 0) DefaultAlpha else alpha,
            colorFilter = if (default and 0x100 != 0) null else colorFilter,
        )
    }

    // Source-form call from a composable (app/lesson/MapNodeCard.kt): a null alignment was not passed.
    @JvmStatic
    @Composable
    fun c(
        model: Any?, contentDescription: String?, modifier: Modifier, alignment: Alignment?,
        contentScale: ContentScale, alpha: Float, colorFilter: ColorFilter?,
    ) = AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment ?: Alignment.Center,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
    )
}
