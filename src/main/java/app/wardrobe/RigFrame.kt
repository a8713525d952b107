package app.wardrobe

import com.dalrenex.talk.core.wardrobe.BaboonRig
import com.dalrenex.talk.core.wardrobe.RigPose

/** A loaded rig for [BaboonRigView]: the art it draws from ([rig]) and the pose it starts in. */
class RigFrame(val rig: Art, val pose: RigPose)

/** The rig once the art has loaded, else null. */
internal val ArtLoader.loadedRig: RigFrame?
    get() = artCache?.let { RigFrame(it, BaboonRig.rest) }

/** Loads the art (once for all callers) and gives its rig, in the rest pose. */
internal suspend fun ArtLoader.loadRig(): RigFrame = RigFrame(scope.await(), BaboonRig.rest)
