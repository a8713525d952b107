@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")
// Aliases of the obfuscated package Y2 onto kotlin.text and the library members R8 merged into Y2's classes
// (Gson JsonParser, Compose), for the first-commit lines. Project functions merged into the same classes are
// not here. Compose values come raw: Dp = Float, Offset/Size = Long.
package Y2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.border
import androidx.compose.ui.unit.dp
import app.composables.composeInline
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.Reader
import kotlinx.coroutines.flow.StateFlow

// kotlin.text.MatchResult; g_2 is its private implementation (MatcherMatchResult), c() = value
typealias e_2 = kotlin.text.MatchResult
typealias g_2 = kotlin.text.MatchResult
fun MatchResult.c(): String = value

// StringsKt: D0 = isBlank, L0(delimiter, text) = text.substringAfter(delimiter) (arguments swapped by R8),
// j0(n, text) = text.repeat(n) (arguments swapped by R8)
object n_2 {
    @JvmStatic fun D0(text: CharSequence): Boolean = text.isBlank()
    @JvmStatic fun L0(delimiter: String, text: String): String = text.substringAfter(delimiter)
}

object v_2 {
    @JvmStatic fun j0(n: Int, text: CharSequence): String = text.repeat(n)
}

// R8-merged: Gson JsonParser + SnapshotStateKt.collectAsState + PressInteractionKt + Modifier.shadow + Offset
object a_2 {
    @JvmStatic fun Y(reader: Reader): JsonElement = JsonParser.parseReader(reader)
    @JvmStatic fun Z(json: String): JsonElement = JsonParser.parseString(json)

    // collectAsState() (context dropped by R8) / collectIsPressedAsState()
    @JvmStatic fun <T> G(flow: StateFlow<T>, composer: Composer): State<T> = composeInline(composer) { flow.collectAsState() }
    @JvmStatic fun H(interactionSource: InteractionSource, composer: Composer, changed: Int): State<Boolean> =
        composeInline(composer) { interactionSource.collectIsPressedAsState() }

    // shadow$default(modifier, elevation, shape, mask): clip and the colours are always defaulted (dropped)
    @JvmStatic fun d0(modifier: Modifier, elevation: Float, shape: Shape?, mask: Int): Modifier =
        modifier.shadow(elevation.dp, if (mask and 2 != 0) RectangleShape else shape!!)

    // Offset(x, y)
    @JvmStatic fun k(x: Float, y: Float): Long = Offset(x, y).packedValue
}

// R8-merged: Rect(offset, size) + LazySaveableStateHolderProvider + rememberLauncherForActivityResult + animateScrollBy
object k_2 {
    @JvmStatic fun F(offset: Long, size: Long): Rect = Rect(Offset(offset), Size(size))

    @JvmStatic
    fun g(content: (SaveableStateHolder, Composer, Int) -> Any?, composer: Composer, changed: Int) =
        composeInline(composer) { LazySaveableStateHolderProvider @Composable { content(it, currentComposer, 0) } }

    @JvmStatic
    fun <I, O> s0(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit, composer: Composer) =
        composeInline(composer) { rememberLauncherForActivityResult(contract, onResult) }

    // animateScrollBy(value) (animationSpec dropped by R8)
    @JvmStatic suspend fun t0(state: ScrollableState, value: Float): Float = state.animateScrollBy(value)

    // Text(text, modifier, color, fontSize, fontWeight, fontFamily ?, letterSpacing ?, textAlign): material3 Text with
    // the parameters that no caller passes dropped by R8; bit i of the default mask = argument i not passed.
    // Arguments 5 and 6 are guesses by type: every caller leaves them (and color) at their defaults.
    @JvmStatic
    fun t(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textAlign: TextAlign?, composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        androidx.compose.material3.Text(
            text,
            if (default and 0x2 != 0) Modifier else modifier!!,
            if (default and 0x4 != 0) Color.Unspecified else Color(color.toULong()),
            if (default and 0x8 != 0) TextUnit.Unspecified else TextUnit(fontSize),
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = if (default and 0x40 != 0) TextUnit.Unspecified else TextUnit(letterSpacing),
            textAlign = textAlign,
        )
    }
}

// R8-merged: Modifier.alpha + Modifier.border(width, color, shape) + isSystemInDarkTheme
object o_2 {
    @JvmStatic fun E(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
    @JvmStatic fun G(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)
    @JvmStatic fun V(composer: Composer): Boolean = composeInline(composer) { isSystemInDarkTheme() }

    // The project's SVG icon (TalkComposables.SvgIcon) tinted [color], lowered
    @JvmStatic fun p(svg: String, color: Long, modifier: Modifier, composer: Composer, changed: Int) =
        composeInline(composer) { app.words.ui.TalkComposables.SvgIcon(svg, Color(color.toULong()), modifier) }
}
