package app.lesson

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.assessment.SelectionList
import app.assessment.SettingsEntry
import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import app.guide.LocalGuide
import com.dalrenex.talk.core.User

// The sections of the settings sheet, in the order SettingsTabsContent lists them.

/** The signed-in account with its membership and the logout link; renewing is an "open" of the body. */
@Composable
fun AccountSettingsSection(
    user: User,
    theme: ColorScheme,
    translate: (String) -> String,
    host: LearningSurface,
    onClose: () -> Unit,
    onRenew: () -> Unit,
    avatar: @Composable () -> Unit,
    membership: String,
    expiring: Boolean,
    onLogout: () -> Unit,
) {
    AccountRow(user, theme, translate, LocalGuide.current, onClose, onLogout, avatar, membership, expiring) {
        runIfActionEnabled(host, "body", "open", onRenew)
    }
}

/** The study plan entry: closes the sheet, then opens the plan. */
@Composable
fun PlanSettingsSection(translate: (String) -> String, host: LearningSurface, onClose: () -> Unit, onOpenPlan: () -> Unit) {
    val open = remember(host, onClose, onOpenPlan) { BodyOpenAction(host, onClose, onOpenPlan, 2) }
    SettingsEntry(translate("学习计划"), onClick = { open.invoke() })
}

@Composable
fun InviteSettingsSection(user: User, translate: (String) -> String, host: LearningSurface, onClose: () -> Unit, onOpenInvite: () -> Unit) {
    FriendInviteComposable(user, translate, host, onClose, onOpenInvite, 0).invoke(currentComposer, 0)
}

@Composable
fun CompanionSettingsSection(user: User, translate: (String) -> String, host: LearningSurface, onClose: () -> Unit, onOpenCompanion: () -> Unit) {
    FriendInviteComposable(user, translate, host, onClose, onOpenCompanion, 1).invoke(currentComposer, 0)
}

@Composable
fun InterfaceLanguageSection(translate: (String) -> String, language: String, host: LearningSurface, onChange: (Any?) -> Unit) {
    LessonContentLambda(translate, language, host, onChange, 0)()
}

@Composable
fun TeacherLanguageSection(translate: (String) -> String, language: String, host: LearningSurface, onChange: (Any?) -> Unit) {
    LessonContentLambda(translate, language, host, onChange, 1)()
}

@Composable
fun TranslationLanguageSection(translate: (String) -> String, mode: String, host: LearningSurface, onChange: (Any?) -> Unit) {
    LessonContentLambda(translate, mode, host, onChange, 2)()
}

/**
 * The translation modes ("auto" by level, "always", "never"); a pick is a "change" of the body
 * (SettingsCallback case 2 + [index]).
 */
@Composable
fun SettingChoices(selected: String, surface: LearningSurface, onChange: (Any?) -> Any?, translate: (String) -> String, index: Int) {
    val options = listOf("auto" to translate("按级别"), "always" to translate("总是显示"), "never" to translate("不显示"))
    val onSelect = remember(surface, onChange, index) { SettingsCallback(surface, onChange, 2 + index) }
    val pick: (String) -> Unit = { onSelect(it) }
    SelectionList(options, selected, pick, pick, false, true)
}
