package app.effect

import androidx.compose.runtime.DisposableEffectResult
import android.animation.ValueAnimator
import app.wardrobe.SvgRenderer
import com.dalrenex.talk.core.booklearning.BookPageTurn
import com.dalrenex.talk.core.booklearning.MascotExpressions

// Shared onDispose of a DisposableEffect: [kind] selects what is released for [captured] when the
// effect leaves composition.
class DisposeAction(
    @JvmField val kind: Int,
    @JvmField val captured: Any?
) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            // A page turn still in flight ends on its target page.
            2 -> (captured as BookPageTurn).cancel()
            // Mascot boxes that left the screen drop their pending expression runs.
            3 -> (captured as MascotExpressions).disconnected()
            // The frame animator stops; a static frame has none.
            9 -> (captured as ValueAnimator?)?.cancel()
            // The renderer's parsed geometry and matrices are dropped with it.
            10 -> (captured as SvgRenderer).clearCaches()
            else -> Unit
        }
    }
}
