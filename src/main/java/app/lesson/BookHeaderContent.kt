/*
 * Renders a two-part header inside a FlowRow: the translated title, then a subtitle chosen by map
 * kind. Book maps show a level or section. It comes from the shelf lesson when opened from the
 * shelf, otherwise from the map node's section, then the shelf book's level. Other kinds show a
 * translated fixed label.
 */
package app.lesson

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.string

class BookHeaderContent(
  private val lessonState: LearningViewModel,
  private val title: String,
  private val mapKind: MapKind,
  private val fromShelf: Boolean,
  private val shelfLesson: v2.r?,
  private val mapView: MapNodeView?,
  private val shelfBook: ShelfBook?,
) : @Composable FlowRowScope.() -> Unit {
  @Composable
  override fun invoke(scope: FlowRowScope) {
    with(scope) {
      Text(
        lessonState.translate(title),
        color = K.O_2.a.current.s,
        fontSize = 13.sp,
        fontWeight = M0.t_2.k,
      )
      Text(
        if (mapKind == MapKind.BOOK) {
          // Any missing link in these chains falls back to an empty string, so the second Text is
          // always emitted, possibly blank.
          if (fromShelf) shelfLesson?.string("level") ?: ""
          else mapView?.node?.section ?: shelfBook?.level ?: ""
        } else lessonState.translate(
          when (mapKind) {
            MapKind.WORDS -> "单词"
            else -> "阶段练习"
          },
        ),
        color = K.O_2.a.current.i,
        fontSize = 13.sp,
        fontWeight = M0.t_2.k,
      )
    }
  }
}
