/*
 * Renders one lazy-list row chosen by index and reads items, primary and secondary as different
 * types depending on mode. Mode 0 takes a TinaEvent with a TinaUi and a TinaMessages, and draws an
 * optional centred timestamp above a LabelChip. Other modes take a Group, an optional active group
 * id and a ColorScheme, and draw a one-line chip that passes the group to onClick. Any value of
 * the wrong type for the mode throws ClassCastException at its cast.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.mutedColor
import app.ui.LabelChip
import app.ui.formatTimestamp
import com.dalrenex.talk.core.Group
import com.dalrenex.talk.data.TinaEvent
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi

/** Lazy-list item content: a chat history entry (mode 0) or a shelf group chip (any other mode). */
class ShelfItemContent(
    private val items: List<*>,
    private val primary: Any?,
    private val secondary: Any?,
    private val onClick: (Any?) -> Unit,
    private val mode: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, itemsIndex: Int) {
        when (mode) {
            0 -> {
                val event = items[itemsIndex] as TinaEvent
                val label = primary as TinaUi
                // The previous entry is looked up in label.history rather than in items, using the
                // same index. At index 0, getOrNull(-1) returns null, so the first entry always
                // gets a timestamp.
                val previous = label.history.getOrNull(itemsIndex - 1)
                // Entries are compared by their formatted text, so two events that format alike
                // share one header whatever their exact times.
                val stamp = formatTimestamp(event.createdAt, true)
                // Show the timestamp only when it differs from the previous entry's.
                if (previous == null || formatTimestamp(previous.createdAt, true) != stamp) {
                    Text(
                        text = stamp,
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 18.dp),
                        color = mutedColor("muted"),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                LabelChip(event, label, secondary as TinaMessages, onClick)
            }

            else -> {
                val group = items[itemsIndex] as Group
                // A null id means no group is active, so every chip uses the inactive colours.
                val active = primary as Int?
                val palette = secondary as ColorScheme
                val isActive = active != null && group.id == active
                // The edge colour first fills the full 44dp. The 2dp bottom padding then shrinks
                // every later modifier, so the inner fill and border cover only the top 42dp and a
                // 2dp edge strip shows along the bottom. The click area and the test tag also
                // cover only that inner region.
                val edge = if (isActive) palette.secondary else palette.outlineVariant
                Box(
                    modifier = Modifier
                        .height(44.dp)
                        .background(edge, RoundedCornerShape(12.dp))
                        .padding(bottom = 2.dp)
                        .background(
                            if (isActive) palette.secondaryContainer else palette.surface,
                            RoundedCornerShape(12.dp),
                        )
                        .border(2.dp, edge, RoundedCornerShape(12.dp))
                        .clickable { onClick(group) }
                        .testTag("shelf-group-" + group.id),
                    contentAlignment = Alignment.Center,
                ) {
                    // Long group names stay on one line inside the fixed 44dp chip.
                    Text(
                        text = group.name,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = if (isActive) palette.onSecondaryContainer else palette.onSurfaceVariant,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily,
                        lineHeight = 24.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }

}
