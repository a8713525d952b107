package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.review.ReviewHistory
import com.dalrenex.talk.core.BookProgress
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.data.TinaUi

/** The word list and the mascot's outfit that the lesson screens below MainScreen share. */
data class LessonContext(val words: List<Any?>, val outfit: Outfit)

val LocalLessonContext = compositionLocalOf { LessonContext(emptyList(), Outfit()) }

/** Landscape windows are at least 640dp wide and wider than tall; compact ones at most 500dp tall. */
data class LayoutInfo(val wide: Boolean, val compactLandscape: Boolean)

@Composable
fun rememberLayoutInfo(): LayoutInfo {
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val height = configuration.screenHeightDp
    return remember(width, height) {
        val landscape = width >= 640 && width > height
        LayoutInfo(landscape, landscape && height <= 500)
    }
}

/** The current message of the UI state, shown above the screen until it is dismissed. */
@Composable
fun MessageBanner(history: List<ReviewHistory>, message: String?, visible: Boolean, onDismiss: () -> Unit) {
    if (!visible || message.isNullOrEmpty()) return
    Surface(color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.fillMaxWidth().testTag("message-banner")) {
        Column(Modifier.padding(12.dp)) {
            Text(message, color = MaterialTheme.colorScheme.onSecondaryContainer)
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("OK") }
        }
    }
}

/** The start-up screen while the saved account is checked. */
@Composable
fun BootScreen(text: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            CircularProgressIndicator()
            Text(text)
        }
    }
}

/** The per-screen switch below MainScreen. */
@Composable
fun AppScreenContent(
    screen: AppUi,
    viewModel: LearningViewModel,
    requestMicrophone: (() -> Unit) -> Unit,
    fullScreen: Boolean,
    compactLandscape: Boolean,
    wideReading: Boolean,
    coach: BookTeacherLine?,
    showVoiceOnboarding: Boolean,
    tinaUi: TinaUi,
    coinReceipt: CoinReceiptState,
    onBack: () -> Unit,
    voiceOnboardingDone: Boolean,
    speechInput: InputState,
    teacherVoice: VoiceState,
    voiceOnboardingStep: Int?,
    progress: BookProgress?,
    pendingMicAction: (() -> Unit)?,
    deniedPermission: String?,
    onVoiceOnboardingFinished: () -> Unit,
) {
    when (screen.screen) {
        HomeMode.LOGIN -> LoginScreen(screen, viewModel)
        HomeMode.BOOT -> BootScreen(viewModel.uiText("正在加载…"))
        HomeMode.HOME -> app.study.StudyHomeScreen(screen, viewModel, onBack, viewModel::openMembership, coinReceipt)
        HomeMode.MAP -> MapScreen(screen, viewModel)
        // The phonics map and a unit's lesson (its report and look-back over it).
        HomeMode.OBTENO_MAP -> ObtenoMapScreen(screen, viewModel)
        HomeMode.OBTENO -> Box(Modifier.fillMaxSize().testTag("screen-obteno")) {
            app.obteno.ui.FeatureContent(viewModel.obteno, onDictLoop = {}, onBack = viewModel::openSettings, onPlay = {}, onPause = {}) {
                app.obteno.ui.ObtenoButton("退出", { viewModel.obteno.back() }, outline = true)
            }
        }
        HomeMode.PLACEMENT -> app.placement.PlacementScreen(screen, viewModel)
        HomeMode.PLAN -> app.plan.ui.PlanScreen(screen, viewModel)
        // The shelf's book sheet is drawn over the shelf, so both share one box.
        HomeMode.BOOKS -> Box(Modifier.fillMaxSize().testTag("screen-books")) { ShelfScreen(screen, viewModel) }
        HomeMode.LEARNING -> BookScreen(screen, viewModel, requestMicrophone)
        // The word screens: the word book, a word session (learn, practise, review, quick quiz) and the word families.
        HomeMode.WORD_BOOK -> Box(Modifier.fillMaxSize().testTag("screen-word_book")) {
            app.words.showWordBook(viewModel.words, onBack = viewModel::goHome, embedded = false)
        }
        HomeMode.WORDS -> Box(Modifier.fillMaxSize().testTag("screen-words")) { app.words.WordsScreen(viewModel.words) }
        // A map's stage review: its books (read in the reader, ✓ once read) and its word quiz, from
        // the review's progress record.
        HomeMode.REVIEW -> Box(Modifier.fillMaxSize().testTag("screen-review")) {
            val review = screen.review
            if (review != null) app.words.ProvideTranslate(viewModel::uiText) {
                app.review2.ReviewContent.ReviewScreen(
                    review,
                    screen.mapProgress.get(review.key) as? com.google.gson.JsonObject,
                    { viewModel.goBack(screen) },
                    { book -> if (book != null) viewModel.openStageBook(review, book) },
                    { viewModel.startQuickReview(review) },
                    { book -> if (book != null) viewModel.openBook(book, review) },
                    null,
                    null,
                    currentComposer,
                    0,
                )
            } else Text(screen.screen.name, Modifier.align(Alignment.Center))
        }
        // The read-along reader: its page, the read-aloud scored, the attempts and the report.
        HomeMode.READER -> Box(Modifier.fillMaxSize().testTag("screen-reader")) {
            val playing = viewModel.playingControl.collectAsState().value
            app.words.ui.ReaderContent(
                screen,
                viewModel::playReaderSentence,
                { screen.reader?.let { viewModel.playReaderSentence(-1, it.page) } },
                viewModel::lookUpReaderWord,
                { if (screen.micReady) viewModel.startReaderRecording() else requestMicrophone { viewModel.startReaderRecording() } },
                viewModel::stopRecording,
                viewModel::openSettings,
                viewModel::readerAgain,
                viewModel::readerReportBack,
                playing,
                { word, _ -> viewModel.lookUpReaderWord(word) },
                viewModel::uiText,
                screen.reader?.currentPage?.let { page -> sharing.BoxLayoutHelper(playing, page.sentences.map { it.en }) },
            )
        }
        // The daily mixed review and the tutor-class review: the practice session on show.
        HomeMode.DAILY_REVIEW, HomeMode.TUTOR_REVIEW -> Box(Modifier.fillMaxSize().testTag("screen-${screen.screen.name.lowercase()}")) {
            val session = viewModel.currentQueue()
            if (session != null) PracticeScreen(session, viewModel.practiceTitle(session), viewModel)
        }
        HomeMode.WORD_PARTS -> Box(Modifier.fillMaxSize().testTag("screen-word_parts")) {
            app.words.showFamilyPart(viewModel.words, viewModel.userLevel())
        }
        // The grammar map (说对句子) with its node sheet, and a grammar node's lesson or stage quiz.
        HomeMode.GRAMMAR_MAP -> app.grammar.GrammarMapScreen(viewModel)
        HomeMode.GRAMMAR -> app.grammar.GrammarLessonScreen(viewModel, requestMicrophone)
        else -> Box(Modifier.fillMaxSize().testTag("screen-${screen.screen.name.lowercase()}"), contentAlignment = Alignment.Center) {
            Text(screen.screen.name)
        }
    }
    // The progress sheet over any screen while the tracker shows a view (progress, recent, weekly).
    app.progress.FeatureSheet(viewModel.progressTracker)
    // The word popup over the book while a tapped word shows.
    app.ixnevia.IxneViaPopup(viewModel.speechPlayer, viewModel)
    // The settings sheet over any screen, opened by viewModel.openSettings(). The plan, invitation,
    // companion and renew entries open screens of jobs not built yet (27, 30, 29): the bundled
    // surface leaves the body's "open" action off, so those entries stay inert until then, and the
    // membership label stays empty (no renew link).
    if (screen.settingsOpen) {
        SettingsSheet(
            screen.user, "", false, screen.uiLanguage, screen.teacherLanguage, screen.translationMode,
            viewModel::uiText, viewModel::closeSettings, viewModel::logout, {}, {}, {}, {},
            viewModel::uiLanguage, viewModel::teacherLanguage, viewModel::translationMode,
        ) {
            SettingsFooter(screen, viewModel)
        }
    }
    // The membership sheet: an expired answer (MembershipRenewCoroutine) or home's strip opens it.
    val membership = remember(viewModel) { mutableStateOf(viewModel.membership.state) }
    DisposableEffect(viewModel) { onDispose(viewModel.membership.subscribe { membership.value = viewModel.membership.state }) }
    MembershipSheet(membership.value, viewModel::closeMembership, viewModel::refreshMembership, {}, viewModel::uiText)
    // Tina, the teacher to leave voice messages for, over the screens of a signed-in account.
    if (screen.user != null && screen.screen !in setOf(HomeMode.LOGIN, HomeMode.BOOT)) {
        TinaAssistant(tinaUi, viewModel.tinaMessages, viewModel::microphoneStatus, viewModel::uiText)
    }
    // The shop while it is open (home's coin balance opens it).
    val translate = remember(viewModel) { { text: Any? -> viewModel.uiText(text as String) } }
    app.map.interaction.ShopComposables.ShopScreen(viewModel.wardrobe, translate, currentComposer, 0)
    // The app update's sheet while the server offers a newer version.
    val installMessage = viewModel.installMessage.collectAsState()
    app.update.UpdateDialog(viewModel.appUpdater, installMessage.value, viewModel::installUpdate)
}
