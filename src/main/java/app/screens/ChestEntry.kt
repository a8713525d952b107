package app.screens

import com.dalrenex.talk.core.MapSectionGroup
import com.dalrenex.talk.core.MapSectionNode

/**
 * One row of the learning map's list: a section (its chest) at [index], and the level on its path,
 * or null for the section's folded header row.
 */
data class ChestEntry(val chest: MapSectionGroup, val index: Int, val path: MapSectionNode?)
