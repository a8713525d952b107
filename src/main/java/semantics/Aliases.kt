// Aliases of the made-up package semantics onto androidx.compose.ui.semantics, for the first-commit lines.
package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

typealias SemanticsScope = SemanticsPropertyReceiver

// SemanticsPropertiesKt: contentLabel = the contentDescription setter
object SemanticsSetters {
    @JvmStatic fun contentLabel(receiver: SemanticsPropertyReceiver, value: String) {
        receiver.contentDescription = value
    }
}
