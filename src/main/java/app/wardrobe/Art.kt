package app.wardrobe

import app.assets.SvgAssetCache as TelbeVoController
import com.dalrenex.talk.core.wardrobe.RigData

/** All decoded scene/timeline data, loaded ONCE off the main thread, then shared by every renderer. */
data class Art(
    val scenes: TelbeVoController,
    val rig: RigData,
)
