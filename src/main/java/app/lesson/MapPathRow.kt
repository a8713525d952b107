/*
 * Places one row of a map section. The offset is 0 for row 0. Otherwise it is the layout's divider
 * offset plus 50, and requireNotNull throws if the level is missing.
 */
package app.lesson

import com.dalrenex.talk.core.MapSectionGroup

private data class MapPathRow(
    val section: MapSectionGroup,
    val level: TrailLayout?,
    val row: Int,
) {
    val rowOffset = if (row == 0) 0 else requireNotNull(level).dividerOffset(row) + 50
    val isLastRow = level == null || row == level.rowCount - 1
}
