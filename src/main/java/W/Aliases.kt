// Aliases of the obfuscated package W onto androidx.compose.runtime.saveable, for the first-commit lines.
package W

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

// Saver (the SharedDelegate role that plays SaverKt.Saver(save, restore): o = save) and its SaverScope
typealias m_2<Original, Saveable> = Saver<Original, Saveable>
typealias b_2 = SaverScope
