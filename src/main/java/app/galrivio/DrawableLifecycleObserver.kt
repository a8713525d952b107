/*
 * Passes owner callbacks on to an AnimatedWordDrawable: onStop only cancels the pending frame,
 * onStart redraws and reschedules, and onDestroy stops it fully.
 */
package app.galrivio

import androidx.lifecycle.e_2
import androidx.lifecycle.t_2

class DrawableLifecycleObserver(
    private val drawable: AnimatedWordDrawable,
) : e_2 {
    override fun onDestroy(owner: t_2) {
        drawable.stop()
    }

    override fun onStop(owner: t_2) {
        drawable.unscheduleFrame()
    }

    override fun onStart(owner: t_2) {
        drawable.invalidateSelf()
        drawable.scheduleFrame()
    }
}
