/*
 * Builds the lesson app's Compose screens and its theme. MainScreen gathers view model state,
 * microphone permission handling, voice onboarding, back navigation and coin receipts, then hands
 * everything to AppScreenContent inside LocalLessonContext. AppTheme turns a theme id into a
 * Material colour scheme and typography. ShelfScreen, LoginScreen, BookReaderScreen and
 * BookReportScreen adapt view model data and actions into their panel composables. Callback-based
 * view model objects are mirrored into Compose state by a DisposableEffect that registers a
 * listener and clears it on dispose.
 */
package app.lesson

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import app.h5ui.applyTheme
import app.shelf.ShelfContent as BookShelf
import app.shelf.ShelfBookCard as BookDialog
import com.dalrenex.talk.core.ui.H5ThemePalettes
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.google.gson.Gson
import kotlinx.coroutines.delay

/**
 * Holds one entry for each weight from 400 to 900 in steps of 100, and AppTheme's typography uses
 * this family for every text style.
 */
val appScreensFontWeights: FontFamily = FontFamily(
    listOf(400, 500, 600, 700, 800, 900).map { H5Font(FontWeight(it)) }
)

/** Titles and claim buttons (RewardsUi, FaintInkTextLambda) use the same registered weights. */
val titleFontFamily: FontFamily get() = appScreensFontWeights

/** Sets a remembered flag (the setter that SetStateCoroutine calls to clear it). */
fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Runs on every recomposition of the current screen. It reads view model state, runs side effects
 * and passes one flattened set of values and callbacks to AppScreenContent.
 */
@Composable
internal fun MainScreen(
    screen: AppUi,
    viewModel: LearningViewModel,
    onBack: () -> Unit
) {
    var showVoiceOnboarding by remember { mutableStateOf(false) }
    var voiceOnboardingDone by remember { mutableStateOf(false) }
    // Keyed on viewModel, so a new view model starts from its own current state. The
    // DisposableEffect below keeps this copy up to date.
    val teacherVoiceState = remember(viewModel) { mutableStateOf(viewModel.teacherVoice.state) }
    val speechInputState = remember(viewModel) { mutableStateOf(viewModel.speechInput.state) }
    var voiceOnboardingStep by remember { mutableStateOf<Int?>(null) }
    // Each view model object holds a single onChange slot. Disposing, or switching view model,
    // nulls it so a dead composition stops writing state. BookReportScreen assigns the same
    // speechInput slot, which replaces this handler while it is shown.
    DisposableEffect(viewModel) {
        viewModel.teacherVoice.onChange = { teacherVoiceState.value = it }
        viewModel.speechInput.onChange = { speechInputState.value = it }
        onDispose {
            viewModel.teacherVoice.onChange = null
            viewModel.speechInput.onChange = null
        }
    }

    val coinRewards = viewModel.coinRewards
    val coinReceiptState = remember(coinRewards) { mutableStateOf(coinRewards.state) }
    DisposableEffect(coinRewards) {
        val listener: (CoinReceiptState) -> Unit = { coinReceiptState.value = it }
        // The subscribe callback ignores any argument and re-reads coinRewards.state. The returned
        // unsubscribe function is the only thing disposal calls.
        val unsubscribe = coinRewards.subscribe { listener(coinRewards.state) }
        onDispose { unsubscribe() }
    }
    val coinPhase = coinReceiptState.value.phase
    // Restarts whenever the receipt phase changes, so advance() runs once at start and once more
    // for each new phase. If advance itself changes the phase, the next composition calls it
    // again.
    LaunchedEffect(coinRewards, coinPhase) {
        coinRewards.advance()
    }
    val coinReceipt = coinReceiptState.value

    val layout = rememberLayoutInfo()
    val compactLandscape = layout.compactLandscape
    // Only LEARNING and READER get the wide reading layout, and only when the layout reports wide.
    val wideReading = layout.wide && screen.screen in setOf(HomeMode.LEARNING, HomeMode.READER)
    val fullScreen = screen.screen in setOf(
        HomeMode.LEARNING, HomeMode.READER, HomeMode.WORDS, HomeMode.OBTENO,
        HomeMode.DAILY_REVIEW, HomeMode.TUTOR_REVIEW, HomeMode.GRAMMAR
    )
    val words = viewModel.words
    // This and the two refresh calls below run directly in composition, so they repeat on every
    // recomposition.
    words.refresh()
    val bookAudio = viewModel.bookAudio
    bookAudio.refresh()
    viewModel.obteno()?.refresh()
    val tinaUiState = viewModel.tinaMessages.ui.collectAsState()
    val coachState = viewModel.coach.state.collectAsState()
    val progressState = viewModel.progress.state.collectAsState()
    val context = LocalContext.current

    var pendingMicAction by remember { mutableStateOf<(() -> Unit)?>(null) }
    var deniedPermission by remember { mutableStateOf<String?>(null) }
    // Reports the result to the view model, then takes and clears the pending action. A grant
    // clears the recorded denial and runs the action. A denial records RECORD_AUDIO and drops the
    // action without running it.
    val micLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.onMicrophoneResult(context, granted)
        val action = pendingMicAction
        pendingMicAction = null
        deniedPermission = if (granted) null else Manifest.permission.RECORD_AUDIO
        if (granted) action?.invoke()
    }
    // Runs the action right away when the microphone is allowed, otherwise asks first.
    val requestMicrophone: (() -> Unit) -> Unit = { action ->
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // Clears a denial left by an earlier launcher result once the check passes.
            deniedPermission = null
            action()
        } else {
            // Only one pending action is kept. A second request made before the result arrives
            // replaces the first.
            pendingMicAction = action
            micLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    var tinaDocked by remember { mutableStateOf(false) }
    // Tracks only open == true, so a null open counts as undocked. The view model is told on every
    // change.
    LaunchedEffect(tinaUiState.value.open) {
        tinaDocked = tinaUiState.value.open == true
        viewModel.tinaMessages.onDocked(tinaDocked)
    }
    val mode = screen.screen
    LaunchedEffect(mode) {
        showVoiceOnboarding = false
    }
    // Runs after every composition and resets the step to 0 each time its conditions hold. The
    // loop stops only when onVoiceOnboardingFinished sets voiceOnboardingDone, or when the Tina
    // panel opens or the view model stops needing onboarding.
    SideEffect {
        if (!voiceOnboardingDone && tinaUiState.value.open != true &&
            viewModel.needsVoiceOnboarding(
                screen, teacherVoiceState.value, speechInputState.value, progressState.value
            )
        ) {
            voiceOnboardingStep = 0
            showVoiceOnboarding = true
        }
    }
    // The banner is shown in every mode except LOGIN.
    MessageBanner(viewModel.messages, screen.message, mode != HomeMode.LOGIN, viewModel::dismissMessage)
    // Re-runs when the mode, audio status or audio session id changes.
    LaunchedEffect(mode, bookAudio.status, bookAudio.sessionId) {
        viewModel.onBookAudioChanged(screen)
    }
    // HOME, LOGIN and BOOT leave back presses to the next handler. Every other mode routes them
    // through viewModel.goBack.
    BackHandler(enabled = mode !in setOf(HomeMode.HOME, HomeMode.LOGIN, HomeMode.BOOT)) {
        viewModel.goBack(screen)
    }
    // Matches on the enum position of mode, so reordering HomeMode entries changes which refresh
    // runs. These calls come on top of the unconditional refreshes above.
    when (mode.ordinal) {
        9 -> words.refresh()
        12 -> bookAudio.refresh()
        15, 16, 18 -> viewModel.obteno()?.refresh()
    }
    // Flushes after every successful composition.
    SideEffect {
        viewModel.flushPendingSaves()
    }
    // A new LessonContext is built on every composition, from the current word catalog and the
    // "baboon" outfit.
    CompositionLocalProvider(
        LocalLessonContext provides LessonContext(words.wordCatalog(), viewModel.wardrobe.getOutfit("baboon"))
    ) {
        AppScreenContent(
            screen = screen,
            viewModel = viewModel,
            requestMicrophone = requestMicrophone,
            fullScreen = fullScreen,
            compactLandscape = compactLandscape,
            wideReading = wideReading,
            coach = coachState.value,
            showVoiceOnboarding = showVoiceOnboarding,
            tinaUi = tinaUiState.value,
            coinReceipt = coinReceipt,
            onBack = onBack,
            voiceOnboardingDone = voiceOnboardingDone,
            speechInput = speechInputState.value,
            teacherVoice = teacherVoiceState.value,
            voiceOnboardingStep = voiceOnboardingStep,
            progress = progressState.value,
            pendingMicAction = pendingMicAction,
            deniedPermission = deniedPermission,
            onVoiceOnboardingFinished = {
                showVoiceOnboarding = false
                voiceOnboardingDone = true
            }
        )
    }
}

/**
 * Picks the dark or light base scheme from the palette resolved with the system dark flag. It then
 * overrides the error colour, applies preset-specific colours and installs the custom typography.
 */
@Composable
internal fun AppTheme(themeId: String, content: @Composable () -> Unit) {
    val scheme = if (H5ThemePalettes.resolve(themeId, isSystemInDarkTheme()).dark) {
        darkColorScheme(
            primary = Color(0xFF4CB302),
            onPrimary = Color.White,
            primaryContainer = Color(0xFF1F3A17),
            onPrimaryContainer = Color(0xFF79D634),
            secondary = Color(0xFF1AA0E0),
            onSecondary = Color.White,
            secondaryContainer = Color(0xFF16313D),
            onSecondaryContainer = Color(0xFF80CEEF),
            background = Color(0xFF131F24),
            surface = Color(0xFF131F24),
            onSurface = Color(0xFFF1F7FB),
            onSurfaceVariant = Color(0xFF8FA2AB),
            outline = Color(0xFF52656D),
            outlineVariant = Color(0xFF37464F),
            surfaceContainerHigh = Color(0xFF202F36)
        )
    } else {
        lightColorScheme(
            primary = Color(0xFF3D9A00),
            onPrimary = Color.White,
            primaryContainer = Color(0xFFDCF3C8),
            onPrimaryContainer = Color(0xFF2C7300),
            secondary = Color(0xFF128FD0),
            onSecondary = Color.White,
            secondaryContainer = Color(0xFFD6EEFB),
            onSecondaryContainer = Color(0xFF0B6FA6),
            background = Color.White,
            surface = Color.White,
            onSurface = Color(0xFF3C3C3C),
            outlineVariant = Color(0xFFE5E5E5),
            surfaceContainer = Color(0xFFF7F7F7)
        )
    }
    // An unknown themeId falls back to the first preset, so themePresets must not be empty or
    // first() throws.
    val options = themePresets
    val option = options.firstOrNull { it.id == themeId } ?: options.first()
    val background = scheme.background
    // The error colour follows the palette's "bad" entry for the current brightness.
    val badHex = H5ThemePalettes.resolve(themeId, background.luminance() < 0.5f).get("bad").removePrefix("#")
    // toLong(16) parses the hex digits, and the OR forces full alpha. For example, ABCDEF becomes
    // 0xFFABCDEF. An eight-digit value also ends up with FF alpha, and non-hex text throws. The
    // palette here is resolved from the background luminance, not the system flag.
    val withError = scheme.copy(error = Color(badHex.toLong(16) or 0xFF000000L))
    val onSurfaceVariant = scheme.onSurfaceVariant
    // The "auto" and "night" presets keep the base scheme and only soften onSurfaceVariant when
    // the background is pure white. Other presets take background, outline and container colours
    // from the preset, and "graphite" also gets dark surface and secondary container colours.
    val themed = if (option.id == "auto" || option.id == "night") {
        withError.copy(
            onSurfaceVariant = if (background == Color.White) Color(0xFF6B6B6B) else onSurfaceVariant
        )
    } else {
        val graphite = option.id == "graphite"
        withError.copy(
            secondaryContainer = if (graphite) Color(0xFF22323D) else scheme.secondaryContainer,
            background = Color(option.background),
            surface = if (graphite) Color(0xFF2A2A2D) else Color.White,
            onSurfaceVariant = if (graphite) onSurfaceVariant else Color(0xFF6B6B6B),
            outlineVariant = Color(option.outline),
            surfaceContainerHigh = Color(option.container)
        )
    }
    // Starts from Material defaults. Every style uses appScreensFontWeights with zero letter
    // spacing. Large and medium headlines and titles, plus labelLarge, are bold. bodyLarge and
    // bodyMedium use medium weight with a 1.5em line height.
    val base = Typography()
    val typography = Typography(
        displayLarge = base.displayLarge.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp),
        displayMedium = base.displayMedium.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp),
        displaySmall = base.displaySmall.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp),
        headlineLarge = base.headlineLarge.copy(
            fontWeight = FontWeight.Bold, fontFamily = appScreensFontWeights, letterSpacing = 0.sp
        ),
        headlineMedium = base.headlineMedium.copy(
            fontWeight = FontWeight.Bold, fontFamily = appScreensFontWeights, letterSpacing = 0.sp
        ),
        headlineSmall = base.headlineSmall.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp),
        titleLarge = base.titleLarge.copy(
            fontWeight = FontWeight.Bold, fontFamily = appScreensFontWeights, letterSpacing = 0.sp
        ),
        titleMedium = base.titleMedium.copy(
            fontWeight = FontWeight.Bold, fontFamily = appScreensFontWeights, letterSpacing = 0.sp
        ),
        titleSmall = base.titleSmall.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp),
        bodyLarge = base.bodyLarge.copy(
            fontWeight = FontWeight.Medium, fontFamily = appScreensFontWeights, letterSpacing = 0.sp,
            lineHeight = 1.5.em
        ),
        bodyMedium = base.bodyMedium.copy(
            fontWeight = FontWeight.Medium, fontFamily = appScreensFontWeights, letterSpacing = 0.sp,
            lineHeight = 1.5.em
        ),
        bodySmall = base.bodySmall.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp),
        labelLarge = base.labelLarge.copy(
            fontWeight = FontWeight.Bold, fontFamily = appScreensFontWeights, letterSpacing = 0.sp
        ),
        labelMedium = base.labelMedium.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp),
        labelSmall = base.labelSmall.copy(fontFamily = appScreensFontWeights, letterSpacing = 0.sp)
    )
    // MaterialTheme sits inside applyTheme, so content sees both.
    applyTheme(themeId, false) {
        MaterialTheme(colorScheme = themed, typography = typography, content = content)
    }
}

/**
 * Shows the shelf, recomputes each book's learned flag, and opens a detail dialog for the book
 * chosen by a long press.
 */
@Composable
internal fun ShelfScreen(screen: AppUi, viewModel: LearningViewModel) {
    viewModel.words.refresh()
    // Only the JSON string is saved. The ShelfBook below is rebuilt from it whenever the string
    // changes.
    var openBookJson by rememberSaveable { mutableStateOf<String?>(null) }
    val haptics = LocalHapticFeedback.current
    // The open book is saved as JSON so it survives recreation.
    val openBook = remember(openBookJson) {
        openBookJson?.let { Gson().fromJson(it, ShelfBook::class.java) }
    }
    val groups = screen.groups
    val groupId = screen.group?.id
    val store = viewModel.store
    // With no user id (not demo and no signed-in account), a book is returned unchanged. A book is
    // copied only when its learned flag actually changes.
    val books = screen.books.map { book ->
        val userId = if (viewModel.screenStore.state.value.demo) {
            "demo"
        } else {
            viewModel.session.account?.user?.id
        } ?: return@map book
        // A book counts as learned once it has stars, a remembered word or shared stars.
        val learned = book.learned || book.stars > 0 ||
            viewModel.words.memories.values.any { it.box >= 1 && it.lessonId == book.lessonId } ||
            (store.feature(userId, "bookSharedStars")?.asJsonObject?.int(book.lessonId.toString()) ?: 0) > 0
        if (learned != book.learned) book.copy(learned = learned) else book
    }
    // The shelf's loading state is hidden while the dialog is open.
    val loading = screen.loading && openBook == null
    // Falls back to 26 when the preference or its "id" is missing.
    val selectedBookId = store.feature("preferences", "selectedBook")?.asJsonObject?.int("id", 26) ?: 26
    BookShelf(
        groups,
        groupId,
        books,
        loading,
        selectedBookId,
        viewModel::showHome,
        { group ->
            haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            viewModel.selectGroup(group)
        },
        { book ->
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            viewModel.previewBook(book)
            // Setting the JSON opens the dialog, and setting it to null closes it.
            openBookJson = Gson().toJson(book)
        },
        viewModel::uiText
    )
    if (openBook != null) {
        BookDialog(
            openBook,
            { openBookJson = null },
            {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                viewModel.readBook(openBook)
            },
            {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                viewModel.listenBook(openBook)
            },
            {
                // Practice closes the dialog. Read and listen leave it open.
                viewModel.practiceBook(openBook)
                openBookJson = null
            },
            viewModel::uiText,
            screen.loading
        )
    }
}

/**
 * Keeps the login form state locally and passes it to LoginPanel as one LoginFormState snapshot.
 */
@Composable
internal fun LoginScreen(screen: AppUi, viewModel: LearningViewModel) {
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // The code uses plain remember, so it is lost on recreation while username and password
    // survive.
    var code by remember { mutableStateOf("") }
    var agreed by rememberSaveable { mutableStateOf(false) }
    var showPrivacy by rememberSaveable { mutableStateOf(false) }
    // The resend deadline is saved as a wall-clock time, so the countdown resumes after
    // recreation. cooldownSeconds is recomputed from it.
    var codeResendAt by rememberSaveable { mutableLongStateOf(0L) }
    var cooldownSeconds by remember { mutableIntStateOf(0) }
    var codeRequests by remember { mutableIntStateOf(0) }
    var loadingText by remember { mutableStateOf<String?>(null) }
    // Counts down until another code may be requested.
    LaunchedEffect(codeResendAt) {
        // With 30,500 ms left, left is 30. Integer division means a remaining 500 ms reads as 0
        // and ends the wait early. Resetting to 0 restarts the effect, and the loop then exits at
        // once.
        while (codeResendAt > 0L) {
            val left = ((codeResendAt - System.currentTimeMillis()) / 1000L).toInt()
            cooldownSeconds = left.coerceAtLeast(0)
            if (left <= 0) {
                codeResendAt = 0L
                break
            }
            delay(1000L)
        }
    }
    // Clears the loading text whenever loading finishes.
    LaunchedEffect(screen.loading) {
        if (!screen.loading) loadingText = null
    }
    // Login is attempted only after the privacy agreement. Otherwise the privacy notice is shown.
    val onSubmit = {
        if (agreed) {
            loadingText = null
            viewModel.login(username, password, code)
        } else {
            showPrivacy = true
        }
    }
    // The loading text reaches the form only while screen.loading is true.
    val form = LoginFormState(
        username,
        password,
        code,
        agreed,
        if (screen.loading) loadingText else null,
        screen.registerMode,
        cooldownSeconds,
        codeResendAt > 0L,
        codeRequests,
        screen.message ?: ""
    )
    LoginPanel(
        form,
        { username = it },
        { password = it },
        { code = it },
        {
            // Reports the new, already toggled value.
            agreed = !agreed
            viewModel.onPrivacyAgreed(agreed)
        },
        {
            // requestCode's return value becomes the resend deadline. A zero or past value ends
            // the countdown on its first check.
            codeRequests++
            codeResendAt = viewModel.requestCode(username)
        },
        onSubmit,
        viewModel::uiText,
        screen.notice,
        { PrivacyNotice(viewModel, showPrivacy) { showPrivacy = false } }
    )
}

/**
 * Turns a press into holdStart, then holdEnd on release or holdCancel on cancellation. The click
 * action is exposed only through semantics.
 */
@Composable
internal fun HoldButton(
    label: String,
    busy: Boolean,
    selected: Boolean,
    owner: String,
    modifier: Modifier,
    onClick: () -> Unit,
    holdStart: () -> Unit,
    holdEnd: () -> Unit,
    showHint: Boolean = true,
    holdCancel: (() -> Unit)? = null
) {
    // The pointerInput coroutine is keyed only on owner and busy. Reading these updated states
    // lets it call the latest lambdas without restarting.
    val currentHoldStart by rememberUpdatedState(holdStart)
    val currentHoldEnd by rememberUpdatedState(holdEnd)
    // Without a cancel callback, a cancelled hold ends the same way as a release.
    val currentHoldCancel by rememberUpdatedState(holdCancel ?: holdEnd)
    // Keyed on owner, so a new owner starts with holding false.
    var holding by remember(owner) { mutableStateOf(false) }
    val gestures = Modifier
        .semantics(mergeDescendants = true) {
            this.selected = selected
            if (!busy) {
                // Offered only when not busy. Returning true marks the action handled.
                onClick(label = null) {
                    onClick()
                    true
                }
            }
        }
        .pointerInput(owner, busy) {
            // The detector restarts when busy changes. While busy, no presses are tracked.
            if (busy) return@pointerInput
            detectTapGestures(onPress = {
                holding = true
                currentHoldStart()
                var released = false
                try {
                    // Returns true on release and false when the gesture is cancelled.
                    released = tryAwaitRelease()
                } finally {
                    holding = false
                    // The finally block runs even if the coroutine is cancelled mid-hold. This
                    // ensures holding is cleared and exactly one of end or cancel runs.
                    if (released) currentHoldEnd() else currentHoldCancel()
                }
            })
        }
    HoldPill(label, busy, selected, holding, modifier.then(gestures), showHint)
}

@Composable
internal fun BookReaderScreen(
    screen: AppUi,
    viewModel: LearningViewModel,
    onOpenShelf: () -> Unit,
    onOpenReport: () -> Unit
) {
    // Renders nothing when there is no book state.
    val bookState = screen.bookState ?: return
    SideEffect {
        // Runs after every composition, not only the first.
        viewModel.onBookShown(bookState, screen)
    }
    val reader = viewModel.bookReader
    val pageText = viewModel.bookPage.text.value
    val playerEvents = viewModel.bookPlayer.events
    val canSpeak = viewModel.canSpeak()
    val teacherLine = viewModel.teacherLine.value
    val canRecord = viewModel.canRecord()
    val asked = bookState.dialogueTurn?.asked
    val listening = viewModel.listening.value
    val recording = viewModel.recording.value
    BookReader(
        screen,
        reader,
        pageText,
        viewModel::bookTeacherReady,
        { finished: Boolean ->
            viewModel.finishBook(screen)
            // Finishes the book first, then opens the report for a finished book or the shelf
            // otherwise.
            if (finished) onOpenReport() else onOpenShelf()
        },
        viewModel::uiText,
        null,
        canSpeak,
        teacherLine,
        canRecord,
        asked ?: "",
        listening,
        recording,
        { BookTeacherBar(viewModel) },
        { BookPageFooter(bookState, viewModel) },
        playerEvents,
        { viewModel.replayPage() }
    )
}

@Composable
internal fun BookReportScreen(screen: AppUi, viewModel: LearningViewModel) {
    // Renders nothing when there is no book state.
    val bookState = screen.bookState ?: return
    val wardrobeJson = viewModel.wardrobe.json()
    // Recomputed only when the wardrobe JSON changes.
    val tinaOutfit = remember(wardrobeJson) { viewModel.wardrobe.outfit("tina") }
    BookReportTranscript(
        viewModel.bookReport,
        viewModel::replayBookReport,
        { row -> bookState.isCurrent(row) },
        screen.reportLoading,
        viewModel::uiText,
        { BookReportTeacher(viewModel, tinaOutfit) },
        null,
        viewModel::bookTeacherReady
    )
    val speechInputState = remember(viewModel) { mutableStateOf(viewModel.speechInput.state) }
    // Replaces any speechInput handler MainScreen registered. Disposing here sets the slot to
    // null, not back to the earlier handler.
    DisposableEffect(viewModel) {
        viewModel.speechInput.onChange = { speechInputState.value = it }
        onDispose { viewModel.speechInput.onChange = null }
    }
    BookReportFrame(viewModel.bookReport, viewModel::uiText) {
        BookReportActions(bookState, screen, viewModel, speechInputState.value, false)
    }
}
