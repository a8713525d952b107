/*
 * Writes the given text as the content description and, for mode 0 or 2, also sets the image or
 * button role.
 */
package app.reader

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class SemanticsLambda(val text: String, val mode: Int) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(p0: SemanticsPropertyReceiver) {
        // Modes 1 and 3 and any other value set only the description.
        when (mode) {
            0 -> {
                p0.contentDescription = text
                p0.role = Role.Image
            }
            1 -> {
                p0.contentDescription = text
            }
            2 -> {
                p0.contentDescription = text
                p0.role = Role.Button
            }
            3 -> {
                p0.contentDescription = text
            }
            else -> {
                p0.contentDescription = text
            }
        }
    }
}
