package app.galrivio

import android.database.ContentObserver
import android.os.Handler

/**
 * Watches the system's animator duration scale (reduced motion) for [drawable]: a change redraws it,
 * so it switches between its animated and its static frame, and asks for frames again. [kind] 0 is
 * the only kind the app makes.
 */
class DurationScaleObserver(
    private val drawable: AnimatedWordDrawable,
    handler: Handler,
    private val kind: Int,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        drawable.invalidateSelf()
        drawable.scheduleFrame()
    }
}
