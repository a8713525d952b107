/*
 * Wraps a BackHandler as a composable function value, so callback handles back presses while flag
 * is true.
 */
package app.common

import androidx.compose.runtime.Composer
import androidx.activity.compose.BackHandler
import app.composables.composeInline

class ComposeActionCallback(
    private val flag: Boolean,
    private val callback: () -> Unit,
    private val flags: Int,
    private val index: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composeInline(composer) { BackHandler(flag, callback) }
    }
}
