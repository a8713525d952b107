/*
 * Renders one item of a lazy map list, picked from groups by index. A group with no level shows a
 * section header, and clicking it passes the section to onSelect. A group with a level shows its
 * cards through MapSectionLevels. When it is the section's first level (index 0), a titled divider
 * row comes before the cards. Callbacks handed down are wrapped in remember, so they keep one
 * instance across recompositions while their keys stay equal.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.map.MapSectionHeader
import app.map.MapSectionLevels
import app.map.interaction.MapInteractionState
import app.ui.JsonObjectStyle
import com.dalrenex.talk.core.MapSectionGroup

class MapSectionLevelContent(
  val groups: List<MapSectionEntry>,
  val onSelect: (Any?) -> Unit,
  val onClose: (Any?) -> Unit,
  val cardWidth: Float,
  val style: JsonObjectStyle,
  val subtitle: String,
  val onStart: () -> Unit,
  val levelState: MutableState<Any?>,
  val openState: MutableState<Any?>,
  val levelContent: (Any?, Any?, Any?, Any?) -> Unit,
  val onMarkDone: (Any?) -> Unit,
  val onLevelClose: (Any?) -> Unit,
  val expanded: Boolean,
  val renderLevel: (Any?, Any?, Any?) -> Unit,
  val onLevelSelect: (Any?) -> Unit,
  val completedIds: Set<String>,
  val sectionList: List<MapSectionGroup>,
  val theme: ColorScheme,
  val mapInteractionState: MutableState<MapInteractionState>,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // groups[index] throws if index is outside groups, so the list's item count must match
    // groups.size.
    val group = groups[index]
    val section = group.section
    Column(modifier = Modifier.widthIn(max = 560.dp).fillMaxWidth()) {
      val level = group.level
      if (level == null) {
        // Remembered per onSelect and section, so a new lambda is made only when either changes.
        val onClick = remember(onSelect, section) { { onSelect(section) } }
        MapSectionHeader(section, onClick, onClose)
      } else {
        // The first level of a section is preceded by the section name between two dividers.
        if (group.index == 0) {
          Row(
            modifier = Modifier.fillMaxWidth().height(50.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // Both dividers take weight 1f and split the leftover width equally, which keeps the
            // title centred between them.
            HorizontalDivider(modifier = Modifier.weight(1f).padding(top = 11.dp), thickness = 2.dp)
            Text(
              text = section.name,
              color = theme.s,
              fontSize = 15.sp,
              fontWeight = FontWeight.Bold,
              fontFamily = sectionTitleFontFamily,
              lineHeight = 22.5.sp,
            )
            HorizontalDivider(modifier = Modifier.weight(1f).padding(top = 11.dp), thickness = 2.dp)
          }
        }
        // Both state writes happen before onStart, so onStart sees the new center and open values.
        val onPositioned = remember(onStart, levelState, openState) {
          { center: Any?, open: Any? ->
            levelState.value = center
            openState.value = open
            onStart()
          }
        }
        val onLevelCloseClick = remember(onLevelClose, section) { { onLevelClose(section) } }
        // Reading mapInteractionState.value here makes this item recompose whenever the
        // interaction state changes.
        val animation = mapInteractionState.value.animation
        val onLevelSelectClick = remember(onLevelSelect) { { value: Any? -> onLevelSelect(value) } }
        // The last two arguments are the group's index and that index plus one, for example 0 and
        // 1 for a section's first level.
        MapSectionLevels(
          cardWidth,
          level.levels,
          style,
          subtitle,
          onPositioned,
          levelContent,
          onMarkDone,
          onLevelCloseClick,
          animation,
          onClose,
          expanded,
          renderLevel,
          onLevelSelectClick,
          completedIds,
          level,
          group.index,
          group.index + 1,
        )
      }
      // No spacer follows a section whose chestKey equals the last section's, and
      // sectionList.last() throws if sectionList is empty.
      if (group.isSectionEnd && section.chestKey != sectionList.last().chestKey) {
        Spacer(modifier = Modifier.height(16.dp))
      }
    }
  }
}
