// The obfuscated package p2 holds the project's wardrobe composables that R8 merged (not a library):
// the lowered calls of the first-commit lines go to the project's functions.
package p2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.composables.composeInline
import app.wardrobe.BaboonFrame
import com.dalrenex.talk.core.wardrobe.Outfit

object k_2 {
    // BaboonFrame(character, state, outfit, modifier, trigger, contentDescription, animated, content)
    @JvmStatic
    fun a(
        character: String, state: String?, outfit: Outfit, modifier: Modifier, trigger: Any?, contentDescription: String?,
        animated: Boolean, content: ((Composer, Int) -> Unit)?, composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        BaboonFrame(
            character, state ?: "idle", outfit, modifier, trigger ?: Unit, contentDescription,
            if (default and (1 shl 6) != 0) true else animated,
            { if (default and (1 shl 7) == 0) content?.invoke(currentComposer, 0) },
        )
    }
}
