@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
// Aliases of the obfuscated package Z1 onto the library members R8 merged into Z1's classes (androidx.lifecycle,
// Compose, kotlinx.coroutines, OkHttp), for the first-commit lines. Project functions merged into the same
// classes are not here. Compose values come raw: Dp = Float, Color/CornerRadius/Key = Long.
package Z1

import android.app.Application
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.composables.composeInline
import app.words.ui.TalkComposables
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

// androidx.lifecycle.AndroidViewModel; d = its application
typealias g_2 = androidx.lifecycle.AndroidViewModel
val androidx.lifecycle.AndroidViewModel.d: Application get() = getApplication()

// R8-merged Compose: BorderStroke, CornerRadius, GridItemSpan (raw packed value), Modifier.clip / clipToBounds
object h_2 {
    @JvmStatic fun c(width: Float, color: Long): BorderStroke = BorderStroke(width.dp, Color(color.toULong()))
    @JvmStatic fun d(x: Float, y: Float): Long = CornerRadius(x, y).packedValue
    @JvmStatic fun e(currentLineSpan: Int): Long = GridItemSpan(currentLineSpan).packedValue
    @JvmStatic fun v(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
    @JvmStatic fun w(modifier: Modifier): Modifier = modifier.clipToBounds()

    // The project's SVG icon (TalkComposables.SvgIcon) in its own colours, lowered
    @JvmStatic fun f(svg: String, modifier: Modifier, composer: Composer, changed: Int) =
        composeInline(composer) { TalkComposables.SvgIcon(svg, LocalContentColor.current, modifier) }
}

// R8-merged: startUndispatchedOrReturn (kotlinx.coroutines.intrinsics), Compose's precondition throws,
// androidx.compose.ui.input.key.Key(nativeKeyCode), OkHttp String.toMediaType()
object l_2 {
    @JvmStatic fun <T, R> J(coroutine: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? =
        coroutine.startUndispatchedOrReturn(receiver, block)

    @JvmStatic fun L(message: String) = throwIllegalStateException(message)
    @JvmStatic fun M(message: String): Nothing = throwIllegalStateExceptionForNullCheck(message)

    @JvmStatic fun c(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode

    @JvmStatic fun x(text: String): MediaType = text.toMediaType()
}
