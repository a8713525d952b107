package app.wardrobe

/** Playback data of one scene's timeline, as stored in scenes.json. */
internal data class WardrobeTimeline(
    val fps: Double,
    val duration: Double,
    val frames: IntArray,
    val reduced: Int,
)
