/*
 * Acts as a Compose DisposableEffect body: it registers a layout-change listener on the view,
 * pushes the view's current size into the state at once, and removes that same listener instance
 * when the effect is disposed.
 */
package app.map.interaction

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class LayoutChangeEffect(
    private val view: View,
    private val state: MutableState<Any?>,
    private val variant: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Variant 0 reports the size to a callback held in the state; otherwise the size itself is stored
        when (variant) {
            0 -> {
                val listener = LayoutChangeListener(state, 0)
                view.addOnLayoutChangeListener(listener)
                // The cast only holds if variant 0 is paired with a state holding a two-Int
                // callback. It is called here because the listener fires only on later layouts.
                @Suppress("UNCHECKED_CAST")
                (state.value as (Int, Int) -> Unit)(view.width, view.height)
                return scope.onDispose { view.removeOnLayoutChangeListener(listener) }
            }
            else -> {
                val listener = LayoutChangeListener(state, 1)
                view.addOnLayoutChangeListener(listener)
                // Before the first layout, the view reports a 0 by 0 size.
                state.value = IntSize(view.width, view.height)
                return scope.onDispose { view.removeOnLayoutChangeListener(listener) }
            }
        }
    }
}
