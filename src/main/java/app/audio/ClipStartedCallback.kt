/*
 * Marks the shared flag as started, then passes its clip to the wrapped callback.
 */
package app.audio

import kotlin.jvm.internal.Ref

internal class ClipStartedCallback(
    private val flag: Ref.BooleanRef,
    private val callback: (Clip) -> Unit,
    private val clip: Clip,
) : () -> Unit {
    override fun invoke() {
        flag.element = true
        callback(clip)
    }

}
