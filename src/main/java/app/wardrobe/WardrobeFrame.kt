package app.wardrobe

import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.wardrobe.RigPose

/**
 * One rig frame snapshot: the character, its state, its outfit, its pose and its timing.
 */
data class NativeWardrobeFrame(
    val character: String,
    val state: String,
    val seconds: Double,
    val outfit: Outfit,
    val pose: RigPose,
    val reducedMotion: Boolean,
    val stateSeconds: Double
)
