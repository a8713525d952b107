/*
 * Runs one of two actions, chosen by the constructor that was used. Given an
 * OnBackPressedCallback, it sets that callback's isEnabled to the stored flag. Given a function,
 * it runs the function only when the flag is true.
 */
package app.common

import androidx.activity.OnBackPressedCallback as ToggleTarget

class ToggleCallback : () -> Unit {
    private val kind: Int
    private val enabled: Boolean
    private val target: Any

    constructor(target: ToggleTarget, enabled: Boolean) {
        this.kind = 0
        this.target = target
        this.enabled = enabled
    }

    constructor(callback: () -> Unit, enabled: Boolean) {
        this.kind = 1
        this.target = callback
        this.enabled = enabled
    }

    override fun invoke() {
        when (kind) {
            0 -> (target as ToggleTarget).apply {
                this.isEnabled = this@ToggleCallback.enabled
            }
            1 -> if (enabled) (target as () -> Unit).invoke()
        }
    }
}
