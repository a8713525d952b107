// Aliases of the obfuscated package z0 onto androidx.compose.ui.platform, for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package z0

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.GraphicsContext
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalProvidableScrollCaptureInProgress
import androidx.compose.ui.unit.LayoutDirection

// AndroidComposeView (its focus hooks w(), e(...) and s0 are private members)
internal typealias t_2 = AndroidComposeView

// CompositionLocalsKt (fields in declaration order): e = LocalGraphicsContext,
// l = LocalLayoutDirection, t = LocalProvidableScrollCaptureInProgress
object g0_2 {
    val e: ProvidableCompositionLocal<GraphicsContext> get() = LocalGraphicsContext
    val l: ProvidableCompositionLocal<LayoutDirection> get() = LocalLayoutDirection
    val t: ProvidableCompositionLocal<Boolean> get() = LocalProvidableScrollCaptureInProgress
}
