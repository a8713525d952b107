/*
 * Renders a language row with two options, coded "zh" and "en", and routes a pick through a
 * SettingsCallback, which reports it through trackInteraction before it reaches onChange.
 */
package app.lesson

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.composables.LearningSurface
import app.settings.HomeSettingsLanguageRow

@Composable
fun LanguageSettingsGroup(
    selectedLanguage: String,
    surface: LearningSurface,
    onChange: (Any?) -> Any?,
    index: Int,
) {
    val options = listOf(
        Pair("zh", "\u4e2d\u6587"),
        Pair("en", "English"),
    )
    // Index 0 uses callback case 0 and passes true as the row's last argument. Any other index
    // uses case 1 and leaves that argument at the row's default.
    if (index == 0) {
        val onSelect = remember(surface, onChange) { SettingsCallback(surface, onChange, 0) }
        val label = remember { { name: String -> name } }
        HomeSettingsLanguageRow(options, selectedLanguage, onSelect, label, true)
    } else {
        val onSelect = remember(surface, onChange) { SettingsCallback(surface, onChange, 1) }
        val label = remember { { name: String -> name } }
        HomeSettingsLanguageRow(options, selectedLanguage, onSelect, label)
    }
}
