/*
 * Bridges Compose key input to two optional lambdas: previewKeyHandler runs in the pre-key pass
 * and keyHandler runs in the normal pass.
 */
package app.keys

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyInputModifierNode

class KeyEventBridge : Modifier.Node(), KeyInputModifierNode {
    var keyHandler: ((KeyEvent) -> Boolean)? = null
    var previewKeyHandler: ((KeyEvent) -> Boolean)? = null

    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        // A null handler or a false result reports the event unconsumed, so it keeps propagating.
        return previewKeyHandler?.invoke(event) == true
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        return keyHandler?.invoke(event) == true
    }
}
