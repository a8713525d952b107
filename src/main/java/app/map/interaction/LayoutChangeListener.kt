package app.map.interaction

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class LayoutChangeListener(
    private val state: MutableState<Any?>,
    private val variant: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Variant 0 reports the new size to the callback held in the state; otherwise the size itself is stored
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (state.value as (Int, Int) -> Unit)(right - left, bottom - top)
            }
            else -> state.value = IntSize(right - left, bottom - top)
        }
    }
}
