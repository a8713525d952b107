package app.assets

import app.wardrobe.StyleEntry
import app.wardrobe.SvgScene
import app.wardrobe.WardrobeTimeline

/**
 * The parsed character art that every SvgRenderer draws from: the scenes of the characters and of
 * their accessories, each character's state timelines, and the per-frame attribute overrides.
 * [frameOverrides] is filled lazily by the renderers, under this instance's lock.
 */
class SvgAssetCache internal constructor(
    /** Character name to its scene. */
    val characters: Map<String, SvgScene>,
    /** Accessory name to its scene. */
    val accessories: Map<String, SvgScene>,
    /** Character name, then state name, to that state's timeline. */
    internal val states: Map<String, Map<String, WardrobeTimeline>>,
    /** Every attribute override; frames refer to them by position. */
    internal val overrideEntries: List<StyleEntry>,
    /** Per frame index, the positions in [overrideEntries] that the frame applies. */
    val frameEntries: List<IntArray>,
) {
    /** Frame index to its assembled overrides (element index to attributes). */
    val frameOverrides = HashMap<Int, Map<Int, Map<String, String>>>()
}
