/*
 * Records the selected history key; for a non-null key it may first jump the pager to the last
 * entry.
 */
package app.lesson

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.dalrenex.talk.data.TinaUi

internal class HistoryPositionCheck(
  private val key: String?,
  private val pager: PagerState,
  private val history: TinaUi,
  private val selectedKey: MutableState<String?>,
) {
    suspend fun run() {
      if (key != null) {
        // Follow the newest entry only when the previous selection was still in view.
        val top = pager.layoutInfo.visiblePagesInfo.firstOrNull()?.index
        val oldIndex = history.history.indexOfFirst { it.key == selectedKey.value }
        // For example, with the old selection at index 5 and page 4 first visible, 4 >= 4, so it
        // scrolls.
        if (selectedKey.value == null || top != null && top >= oldIndex - 1) pager.scrollToPage(history.history.lastIndex)
      }
      selectedKey.value = key
    }
}
