package slots

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.composables.composeInline

/** Draws [slots] (name, block) in the surface's order (ScreenHostKt.renderSlots), from lowered code. */
@Suppress("UNCHECKED_CAST")
fun renderSlots(slots: Array<out Pair<String, Any>>, composer: Composer, changed: Int) = composeInline(composer) {
    app.composables.renderSlots(*slots.map { (name, block) -> name to (block as @Composable () -> Unit) }.toTypedArray())
}
