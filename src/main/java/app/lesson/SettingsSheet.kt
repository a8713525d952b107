package app.lesson

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assessment.SettingsEntry
import app.composables.LearningSurface
import app.composables.LocalLearningSurface
import com.dalrenex.talk.core.User

/** The learning surface of the screen under the sheet; the sheet's choices go through its body. */
@Composable
private fun sheetSurface(): LearningSurface = checkNotNull(LocalLearningSurface.current) { "settings outside a learning surface" }

/**
 * The settings sheet over the screen: the account (logout, membership), the plan, invitation and
 * companion entries, the interface and teacher languages and the translation mode
 * (SettingsTabsContent), then [footer]. Back or the close button calls [onClose].
 */
@Composable
fun SettingsSheet(
    user: User?,
    membershipLabel: String,
    expiring: Boolean,
    uiLanguage: String,
    teacherLanguage: String,
    translationMode: String,
    translate: (String) -> String,
    onClose: () -> Unit,
    onLogout: () -> Unit,
    onOpenPlan: () -> Unit,
    onOpenInvite: () -> Unit,
    onOpenCompanion: () -> Unit,
    onRenew: () -> Unit,
    onUiLanguage: (String) -> Unit,
    onTeacherLanguage: (String) -> Unit,
    onTranslationMode: (String) -> Unit,
    footer: @Composable () -> Unit,
) {
    val host = sheetSurface()
    BackHandler(onBack = onClose)
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f)), contentAlignment = Alignment.BottomCenter) {
        Surface(
            Modifier.fillMaxWidth().fillMaxHeight(0.92f).testTag("settings-sheet"),
            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        ) {
            Column(
                Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(translate("设置"), Modifier.weight(1f), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    val closeLabel = translate("关闭设置")
                    TextButton(onClose, Modifier.semantics { contentDescription = closeLabel }) { Text(translate("关闭")) }
                }
                if (user != null) {
                    SettingsTabsContent(
                        host, user, MaterialTheme.colorScheme, translate, onClose, onRenew,
                        { Text(user.name.take(1), fontWeight = FontWeight.Bold) },
                        membershipLabel, expiring, onLogout, onOpenPlan, onOpenInvite, onOpenCompanion,
                        uiLanguage, { onUiLanguage(it as String) },
                        teacherLanguage, { onTeacherLanguage(it as String) },
                        translationMode, { onTranslationMode(it as String) },
                    )(this)
                }
                footer()
            }
        }
    }
}

/**
 * The sheet's playback and look settings: the speech rate (the phonics rate on the phonics
 * screen), Chinese subtitles and the theme.
 */
@Composable
fun SettingsFooter(uiState: AppUi, viewModel: LearningViewModel) {
    val rate = if (uiState.screen == HomeMode.OBTENO) uiState.phonRate else uiState.rate
    SpeedSliderContent(viewModel::uiText, false, rate, sheetSurface(), viewModel::rate).invoke(currentComposer, 0)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(viewModel.uiText("中文字幕"), Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Switch(uiState.chinese, viewModel::chinese, Modifier.testTag("settings-chinese"))
    }
    var pickingTheme by remember { mutableStateOf(false) }
    val theme = themePresets.firstOrNull { it.id == uiState.theme } ?: themePresets.first()
    SettingsEntry(viewModel.uiText("主题") + " · " + viewModel.uiText(theme.name), onClick = { pickingTheme = true })
    if (pickingTheme) {
        ThemePicker(uiState.theme, viewModel::uiText, { viewModel.theme(it); pickingTheme = false }, { pickingTheme = false })
    }
}
