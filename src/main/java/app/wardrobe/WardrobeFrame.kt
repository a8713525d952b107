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

/**
 * The still frame that [renderBitmap] draws, under its callers' names: the scene of character
 * [sceneId] in the state [timelineName], wearing [tilt], posed [rig]; [hideEffects] stills it.
 */
fun WardrobeFrame(
    sceneId: String,
    timelineName: String,
    elapsedSeconds: Double,
    tilt: Outfit,
    rig: RigPose,
    hideEffects: Boolean,
    stateSeconds: Double,
) = NativeWardrobeFrame(sceneId, timelineName, elapsedSeconds, tilt, rig, hideEffects, stateSeconds)

/** The wardrobe frame provided to the mascot's pieces; null unless provided (WordSupplier kind 11). */
@Suppress("UNCHECKED_CAST")
@JvmField
val LocalWardrobeFrame: androidx.compose.runtime.ProvidableCompositionLocal<Any?> =
    androidx.compose.runtime.staticCompositionLocalOf(com.dalrenex.talk.core.words.WordSupplier(11) as () -> Any?)
