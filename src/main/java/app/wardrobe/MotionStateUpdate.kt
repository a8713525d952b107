/*
 * Applies one round of inputs to a shared MotionState: the target state name, then the animated
 * flag, then the reduced-motion flag. It ticks once at the end and stores any frame that tick
 * returns.
 */
package app.wardrobe

import androidx.compose.runtime.MutableState
import com.dalrenex.talk.core.wardrobe.Outfit

internal class MotionStateUpdate(
    private val state: MotionState,
    private val target: String,
    private val now: () -> Double,
    private val animated: Boolean,
    private val reducedMotion: Boolean,
    private val outfit: Outfit,
    private val frame: MutableState<NativeWardrobeFrame?>
) {
    fun run() {
        val seconds = now()
        state.requestState(target)
        // A new state restarts its clock at the current time and is passed on to the motion, if
        // one exists.
        if (target != state.state) {
            state.state = target
            state.stateSeconds = seconds
            state.motion?.state = target
        }
        
        if (state.animated != animated) {
            state.animated = animated
            state.motion?.pause(!animated || state.reducedMotion)
        }
        
        // This check runs after the animated update, so when both flags change, this pause call
        // sees both new values.
        val reduceAnim = reducedMotion != state.reducedMotion
        if (reduceAnim) {
            state.reducedMotion = reducedMotion
            state.motion?.pause(reducedMotion || !state.animated)
        }
        state.tick(now(), outfit)?.let { frame.value = it }
    }
}
