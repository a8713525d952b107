/*
 * Renders one of three settings sections, chosen by the kind passed at construction, inside a
 * composable invoke. Every section title goes through translate, and each body passes the current
 * language, settings state and updatePreference callback down to a child composable. Kinds 0 and 1
 * share LanguageSettingsGroup and differ only in the mode argument; any other kind shows
 * SettingChoices.
 */
package app.lesson

import androidx.compose.runtime.Composable
import app.assessment.SettingsSection
import app.composables.LearningSurface as SettingsState

/**
 * Holds everything the section needs as constructor values, so invoke takes no arguments and reads
 * only these fields.
 */
class LessonContentLambda(
    private val translate: (String) -> String,
    private val language: String,
    private val settings: SettingsState,
    private val updatePreference: (Any?) -> Unit,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0 or 1, including negatives, falls through to the
        // translation-choices section.
        when (kind) {
            0 -> {
                SettingsSection(translate("\u754c\u9762\u8bed\u8a00")) {
                    // Mode 0 selects the interface-language variant of the shared group.
                    LanguageSettingsGroup(language, settings, updatePreference, 0)
                }
            }
            1 -> {
                // The description text is chosen by whether language equals "zh"; every other
                // language code gets the second text.
                SettingsSection(
                    translate("\u8001\u5e08\u8bf4"),
                    translate(
                        if (language == "zh") "\u8001\u5e08\u7528\u4e2d\u6587\u8bb2\u89e3\u548c\u63d0\u95ee\uff0c\u4f60\u7528\u82f1\u8bed\u56de\u7b54\u3002"
                        else "\u8001\u5e08\u5168\u7a0b\u8bf4\u82f1\u8bed\uff0c\u770b\u4e0d\u61c2\u70b9\u300c\u7ffb\u8bd1\u300d\u3002"
                    )
                ) {
                    // Mode 1 selects the second variant of the same group used by kind 0.
                    LanguageSettingsGroup(language, settings, updatePreference, 1)
                }
            }
            else -> {
                SettingsSection(
                    translate("\u4e2d\u6587\u7ffb\u8bd1"),
                    translate("\u6309\u7ea7\u522b\uff1aLevel 1\u20133 \u8001\u5e08\u7684\u8bdd\u5e26\u4e2d\u6587\u3002\u4e66\u4e0a\u7684\u539f\u6587\u9ed8\u8ba4\u53ea\u663e\u793a\u82f1\u6587\uff0c\u70b9\u300c\u7ffb\u8bd1\u300d\u770b\u4e2d\u6587\uff1b\u300c\u603b\u662f\u663e\u793a\u300d\u65f6\u4e66\u4e0a\u4e5f\u5e26\u4e2d\u6587")
                ) {
                    // The trailing 0 is a mode for SettingChoices, which also receives translate.
                    SettingChoices(language, settings, updatePreference, translate, 0)
                }
            }
        }
    }
}
