package app.wardrobe

import com.dalrenex.talk.core.wardrobe.BaboonMotion
import com.dalrenex.talk.core.wardrobe.BaboonRig
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.wardrobe.RigPose
import com.dalrenex.talk.core.wardrobe.SvgWardrobe

/**
 * The motion of one shown character, timed in seconds from [baseSeconds]: the state it plays and
 * when that began, whether it is [animated], reduced motion, and for the baboon its rig motion,
 * which starts from [pose].
 */
internal class MotionState(val character: String, val baseSeconds: Double, private var pose: RigPose) {
    var state = "idle"
    var stateSeconds = baseSeconds
    var animated = false
    var reducedMotion = false
    val motion: BaboonMotion? = if (character == "baboon") BaboonMotion() else null

    /** A state is asked for: it must be one of this character's states. */
    fun requestState(target: String) {
        val states = if (character == "baboon") BaboonRig.states else SvgWardrobe.teacherStates
        require(target in states) { "Unknown mascot expression" }
    }

    /**
     * The frame at [seconds] in [outfit]. The baboon's pose moves on with its motion (in
     * milliseconds); while that is paused the last pose stays.
     */
    fun tick(seconds: Double, outfit: Outfit): NativeWardrobeFrame? {
        motion?.tick((seconds - baseSeconds) * 1000)?.let { pose = it }
        return NativeWardrobeFrame(character, state, seconds - baseSeconds, outfit, pose, reducedMotion, seconds - stateSeconds)
    }
}
