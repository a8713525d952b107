/*
 * Draws a card of tappable speed chips from 0.8x to 1.5x in steps of 0.1. The chip equal to the
 * current speed is highlighted, and each tap is reported as an integer in tenths. The selection is
 * kept by the caller: this composable only reads selectedSpeed and calls onSpeedChange.
 */
package app.lesson

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * The heading literal is passed through modifier before it is shown. onSpeedChange receives the
 * speed times ten, so 13 means 1.3x.
 */
@Composable
fun PlaybackSpeedPicker(style: ColorScheme, modifier: (String) -> String, selectedSpeed: Float, onSpeedChange: (Int) -> Unit, onDismiss: MutableState<Int>) {
    Surface(shape = RoundedCornerShape(16.dp), color = style.surface, shadowElevation = 8.dp, border = BorderStroke(2.dp, style.outlineVariant)) {
        Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(modifier("播放速度"), Modifier.padding(horizontal = 2.dp), color = style.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp)
            // Chunking 8..15 into groups of four gives two rows, 8–11 and 12–15, which show as
            // 0.8x–1.1x and 1.2x–1.5x.
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                (8..15).chunked(4).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        row.forEach { value ->
                            val speed = value / 10f
                            // Exact float comparison matches when the caller passes the same
                            // tenths value, since 13 / 10f equals 1.3f. A speed such as 1.25f
                            // highlights no chip.
                            val isSelected = selectedSpeed == speed
                            // The selected semantics flag lets accessibility services announce the
                            // current chip. A click reports the integer value, not the float.
                            Box(
                                Modifier.size(50.dp, 36.dp)
                                    .background(if (isSelected) style.secondary else style.surfaceContainerHigh, RoundedCornerShape(10.dp))
                                    .semantics { selected = isSelected }
                                    .clickable { onSpeedChange(value) },
                                contentAlignment = Alignment.Center
                            ) {
                                // Locale.ROOT keeps a dot as the decimal mark on every device
                                // locale, so 9 is shown as "0.9x".
                                Text(String.format(Locale.ROOT, "%.1fx", speed), color = if (isSelected) Color.White else style.onSurface, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
                            }
                        }
                    }
                }
            }
        }
    }
}
