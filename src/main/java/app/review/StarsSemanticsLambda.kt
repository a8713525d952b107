/*
 * Sets a Compose accessibility content description made of the star count and a fixed label, so 3
 * gives "3 颗星".
 */
package app.review

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class StarsSemanticsLambda(
    private val stars: Int,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "$stars 颗星"
    }
}
