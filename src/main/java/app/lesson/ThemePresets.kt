/*
 * Declares the selectable theme presets and a composable that forwards to UiHelpers.ThemePicker.
 */
package app.lesson

import androidx.compose.runtime.Composable
import app.ui.UiHelpers

/**
 * Each entry holds a distinct key, a Chinese display label and three packed color longs, whose
 * roles are defined by ThemeOption.
 */
internal val themePresets = listOf(
    ThemeOption("auto", "默认", 0xFFFFFFFF, 0xFFE5E5E5, 0xFFF7F7F7),
    ThemeOption("cream", "奶油", 0xFFFBF4E4, 0xFFECDFC2, 0xFFF6ECD6),
    ThemeOption("sky", "天空", 0xFFE8F3FC, 0xFFCDE2F2, 0xFFDCECF9),
    ThemeOption("mint", "薄荷", 0xFFE6F5EC, 0xFFC9E6D4, 0xFFD9EFE2),
    ThemeOption("peach", "蜜桃", 0xFFFCECE6, 0xFFF1D3C8, 0xFFF8E0D7),
    ThemeOption("lavender", "薰衣草", 0xFFEFECFB, 0xFFD9D3F1, 0xFFE4DFF7),
    ThemeOption("mist", "雾灰", 0xFFEFF1F4, 0xFFDADFE5, 0xFFE4E8ED),
    ThemeOption("night", "深夜", 0xFF131F24, 0xFF37464F, 0xFF202F36),
    ThemeOption("graphite", "深灰", 0xFF1C1C1E, 0xFF3D3D41, 0xFF2A2A2D),
)

/**
 * Passes all four arguments through unchanged.
 */
@Composable
fun ThemePicker(
    selected: String,
    text: (String) -> String,
    pick: (String) -> Unit,
    dismiss: () -> Unit,
) {
    UiHelpers.ThemePicker(selected, text, pick, dismiss)
}
