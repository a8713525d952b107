// Aliases of the made-up package ui onto androidx.compose.ui (Modifier, Alignment,
// ComposedModifier), for the first-commit lines.
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.materialize

// Modifier
typealias Modifier = androidx.compose.ui.Modifier

// Modifier.Companion, the empty modifier (Kotlin reads instance, Java reads INSTANCE)
object ModifierCompanion {
    val instance: Modifier get() = Modifier
}
object BaseModifier {
    @JvmField val INSTANCE: Modifier = Modifier
}

// Alignment.Companion constants
object Alignment {
    val topStart: androidx.compose.ui.Alignment get() = androidx.compose.ui.Alignment.TopStart
    val center: androidx.compose.ui.Alignment get() = androidx.compose.ui.Alignment.Center
    val centerVertical: androidx.compose.ui.Alignment.Vertical get() = androidx.compose.ui.Alignment.CenterVertically
}

// ComposedModifierKt: materialize = materializeModifier
object LayoutModifierFactory {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
