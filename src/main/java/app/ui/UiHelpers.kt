package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.lesson.ThemeOption
import app.lesson.themePresets

/**
 * Shared settings controls of the app shell.
 */
object UiHelpers {

    /**
     * The theme dialog: one row per preset with its swatch and translated name. Picking a row
     * calls pick with the preset id; the selected preset is outlined. Dismissing closes it.
     */
    @JvmStatic
    @Composable
    fun ThemePicker(
        selected: String,
        text: (String) -> String,
        pick: (String) -> Unit,
        dismiss: () -> Unit,
    ) {
        val colors = MaterialTheme.colorScheme
        Dialog(onDismissRequest = dismiss) {
            Column(
                modifier = Modifier
                    .background(colors.surface, RoundedCornerShape(20.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                themePresets.forEach { option ->
                    val active = option.id == selected
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(2.dp, if (active) colors.secondary else colors.outlineVariant, RoundedCornerShape(14.dp))
                            .clickable(role = Role.Button) { pick(option.id) }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ThemeSwatch(option)
                        Text(
                            text(option.name),
                            color = colors.onSurface,
                            fontSize = 16.sp,
                            fontWeight = if (active) FontWeight.Bold else FontWeight.SemiBold,
                            lineHeight = 24.sp,
                        )
                    }
                }
            }
        }
    }

    /** The preset's background, outline and container colours as three overlapping dots. */
    @JvmStatic
    @Composable
    fun ThemeSwatch(option: ThemeOption) {
        Row(horizontalArrangement = Arrangement.spacedBy((-6).dp)) {
            listOf(option.background, option.outline, option.container).forEach { value ->
                Column(
                    Modifier
                        .size(22.dp)
                        .background(Color(value), CircleShape)
                        .border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape)
                ) {}
            }
        }
    }
}
