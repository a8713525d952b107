/*
 * Builds the settings body as named slots, each one a composable section, and passes them with
 * host to renderOrderedSlots under the "body" slot path. Every section gets onNavigate and host.
 * Most sections also get onBack, and the account section also gets the login state and the logout
 * callback. Each of the three language sections gets its current value and its change callback.
 */
package app.lesson

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import app.composables.LearningSurface
import app.composables.renderOrderedSlots
import com.dalrenex.talk.core.User

class SettingsTabsContent(
  val host: LearningSurface,
  val user: User,
  val theme: ColorScheme,
  val onNavigate: (String) -> String,
  val onBack: () -> Unit,
  val onAccountClick: () -> Unit,
  val accountContent: @Composable () -> Unit,
  val accountTitle: String,
  val isLoggedIn: Boolean,
  val onLogout: () -> Unit,
  val onOpenPlan: () -> Unit,
  val onOpenInvite: () -> Unit,
  val onOpenCompanion: () -> Unit,
  val interfaceLanguage: String,
  val onInterfaceLanguageChange: (Any?) -> Unit,
  val teacherLanguage: String,
  val onTeacherLanguageChange: (Any?) -> Unit,
  val translation: String,
  val onTranslationChange: (Any?) -> Unit,
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
    // Kept as an ordered list of key-to-composable pairs so the insertion order carries into the
    // map built below.
    val tabs = listOf(
      "account" to @Composable {
        AccountSettingsSection(
          user,
          theme,
          onNavigate,
          host,
          onBack,
          onAccountClick,
          accountContent,
          accountTitle,
          isLoggedIn,
          onLogout,
        )
      },
      "settingsPlan" to @Composable { PlanSettingsSection(onNavigate, host, onBack, onOpenPlan) },
      "settingsInvite" to @Composable { InviteSettingsSection(user, onNavigate, host, onBack, onOpenInvite) },
      "settingsCompanion" to @Composable {
        CompanionSettingsSection(user, onNavigate, host, onBack, onOpenCompanion)
      },
      "interface-language" to @Composable {
        InterfaceLanguageSection(onNavigate, interfaceLanguage, host, onInterfaceLanguageChange)
      },
      "teacher-language" to @Composable {
        TeacherLanguageSection(onNavigate, teacherLanguage, host, onTeacherLanguageChange)
      },
      "translation" to @Composable {
        TranslationLanguageSection(onNavigate, translation, host, onTranslationChange)
      },
    )
    // linkedMapOf keeps the list order. A repeated key would keep its first position but take the
    // later composable.
    renderOrderedSlots(
      screen = host,
      slotOrderPath = "body",
      slots = linkedMapOf(*tabs.toTypedArray()),
    )
  }
}
