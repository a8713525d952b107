/*
 * Keeps at most one visible toast, replacing it on each show and hiding it after 2.6 seconds
 * through the injected schedule, whose returned function cancels the pending hide. Every change of
 * value is reported through changed, including null on hide.
 */
package com.dalrenex.talk.core.ui

class OriginalToasts(
    private val schedule: (delayMillis: Long, action: () -> Unit) -> () -> Unit,
    private val changed: (OriginalToast?) -> Unit,
) {
    var value: OriginalToast? = null
        private set

    private var serial = 0L
    private var cancel: (() -> Unit)? = null

    fun show(
        text: String,
        mascot: String? = null,
    ): OriginalToast {
        cancel?.invoke()
        serial += 1
        val toast = OriginalToast(serial, text, mascot)
        value = toast
        changed(toast)
        cancel = schedule(2_600L) {
            // The id check stops a stale timer from hiding a newer toast.
            if (value?.id == toast.id) {
                value = null
                cancel = null
                changed(null)
            }
        }
        return toast
    }

    fun dismiss(toast: OriginalToast) {
        // Only the toast still showing is hidden; a replaced toast is ignored.
        if (value?.id == toast.id) clear()
    }

    fun clear() {
        cancel?.invoke()
        cancel = null
        value = null
        changed(null)
    }
}
