@file:Suppress("ClassName")

// The obfuscated package O1 names the project's learning surfaces (not a library): its types and
// lowered calls go to app.composables.
package O1

import androidx.compose.runtime.Composer
import app.composables.LearningSurface
import app.composables.composeInline
import app.composables.findScreenState

typealias g_2 = LearningSurface

object k_2 {
    // findScreenState(id), lowered
    @JvmStatic fun h(id: String, composer: Composer): LearningSurface? = composeInline(composer) { findScreenState(id) }
}
