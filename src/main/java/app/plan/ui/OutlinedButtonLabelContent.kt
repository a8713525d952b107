package app.plan.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.composables.composeInline

/**
 * kind 0 draws the first string at size 18 with a style argument; 1 draws a minus sign; every
 * other value, not just 2, draws a plus.
 */
class OutlinedButtonLabelContent(
    val kind: Int,
) : (RowScope, Composer, Int) -> Unit {
    companion object {
        @JvmField
        val RETRY_BUTTON = OutlinedButtonLabelContent(0)

        @JvmField
        val MINUS_BUTTON = OutlinedButtonLabelContent(1)

        @JvmField
        val PLUS_BUTTON = OutlinedButtonLabelContent(2)
    }

    override fun invoke(OutlinedButton: RowScope, content: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // All three branches share this test: only when bits 0x11 of changed equal exactly
                // 16 and content.B() holds is nothing drawn.
                if ((changed and 0x11) == 16 && content.skipping) {
                    content.skipToGroupEnd()
                } else {
                    composeInline(content) { Text("\u91cd\u65b0\u6d4b\u8bd5", fontSize = 18.sp, fontWeight = FontWeight.SemiBold) }
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && content.skipping) {
                    content.skipToGroupEnd()
                } else {
                    composeInline(content) { Text("\u2212") }
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && content.skipping) {
                    content.skipToGroupEnd()
                } else {
                    composeInline(content) { Text("+") }
                }
            }
        }
    }
}
