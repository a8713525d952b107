/*
 * Adapts a no-argument action into a keyboard-action handler that ignores its scope and runs the
 * action whatever kind holds.
 */
package app.lesson

import androidx.compose.foundation.text.KeyboardActionScope

class ImeActionCallback(
    val action: Function0<Unit>,
    val kind: Int,
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        when (kind) {
            0 -> {
                action()
            }
            else -> {
                action()
            }
        }
    }
}
