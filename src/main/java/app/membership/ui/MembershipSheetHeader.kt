/*
 * Renders the sheet's header row after a 16dp spacer: the translated view title beside a close
 * button that calls onClose. The row is shifted down by the scroll position so it stays visible
 * over content scrolled beneath it.
 */
package app.membership.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.dalrenex.talk.core.membership.MembershipView
import components.CloseButton

@Composable
internal fun MembershipSheetHeader(
    wide: Boolean,
    scrollState: ScrollState,
    stickyOffsetPx: Int,
    theme: ColorScheme,
    translate: (String) -> String,
    view: MembershipView,
    onClose: () -> Unit,
) {
    Spacer(modifier = Modifier.height(16.dp))
    // Wide layouts pin from the first pixel. Narrow ones first scroll away by stickyOffsetPx, so
    // with 74px a scroll of 50 gives offset 0 and a scroll of 200 gives 126. The zIndex and
    // surface background let the row cover content passing under it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .offset {
                // Keeps the header pinned to the top while the sheet scrolls.
                IntOffset(
                    x = 0,
                    y = if (wide) scrollState.value else (scrollState.value - stickyOffsetPx).coerceAtLeast(0)
                )
            }
            .zIndex(1f)
            .background(theme.surface),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = translate(view.title),
            modifier = Modifier.weight(1f),
            color = theme.onSurface,
            fontSize = 19.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 28.5.sp
        )
        // The button is centered in a fixed 34 by 44dp slot, and the title's weight gives it the
        // rest of the row.
        Box(
            modifier = Modifier
                .width(34.dp)
                .height(44.dp)
        ) {
            CloseButton(
                text = translate("\u5173\u95ed"),
                onClick = onClose,
                modifier = Modifier.wrapContentSize(Alignment.Center),
            )
        }
    }
}
