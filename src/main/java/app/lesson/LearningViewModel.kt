package app.lesson

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.review.ReviewHistory
import com.dalrenex.talk.BaboonApplication
import com.dalrenex.talk.core.BookProgress
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.home.ShopReminder
import com.dalrenex.talk.core.ui.H5UiLanguage
import com.dalrenex.talk.core.weekly.CoinRewards
import com.dalrenex.talk.data.AccountSession
import com.dalrenex.talk.data.ApiClient
import com.dalrenex.talk.data.LocalStore
import com.dalrenex.talk.data.TinaMessages
import com.google.gson.JsonElement
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The app's one view model: the UI state that every screen draws, the account, the local store and
 * the backend client, and the parts (rewards, reminders, practice, conversation) that the screens
 * and the activity drive. Screen changes are copies of the state with another [AppUi.screen].
 */
class LearningViewModel(application: Application) : AndroidViewModel(application) {
    val localStore = LocalStore(application)
    val accountSession = AccountSession()
    val apiClient = ApiClient((application as BaboonApplication).apiBase(), accountSession)

    val stateHolder = MutableStateFlow(
        AppUi(
            chinese = localStore.showChinese,
            translationMode = localStore.translationMode,
            rate = localStore.rate,
            phonRate = localStore.phonRate,
            micReady = application.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED,
            theme = localStore.theme,
            uiLanguage = localStore.uiLanguage,
            teacherLanguage = localStore.teacherLanguage,
        )
    )
    val uiState: StateFlow<AppUi> get() = stateHolder

    fun updateState(state: AppUi) {
        stateHolder.value = state
    }

    /** Bumped by each new load; a load whose captured value differs is stale and drops its result. */
    var loadVersion = 0L

    /** Bumped by each session reset; playback and requests of an older generation stop. */
    var generation = 0L

    /** True while the activity is started. */
    var isActive = false

    /** The job of the load in flight (books, lesson, map), cancelled by the next one. */
    var loadJob: Job? = null

    /** The learning session's spoken history, shown by the banner and the review screens. */
    val messages = mutableStateListOf<ReviewHistory>()

    val tinaMessages = TinaMessages()
    val coinRewards = CoinRewards(StudyHostAdapter(this, 3))
    val shopReminder = ShopReminder(StudyHostAdapter(this, 0))
    val ticker = Ticker(viewModelScope, coinRewards)
    val wordPractice = WordPractice()
    val teacherVoice = VoiceChannel(VoiceState())
    val speechInput = VoiceChannel(InputState(stateHolder.value.micReady))

    /** The reading coach's current line and the book's progress, for the picture-book screens. */
    val coach = Watched<BookTeacherLine?>(null)
    val progress = Watched<BookProgress?>(null)

    fun appContext(): Context = getApplication()

    fun context(): Context = getApplication()

    fun uiText(text: String): String = H5UiLanguage.translate(text, stateHolder.value.uiLanguage)

    fun showMessage(text: String) {
        updateState(stateHolder.value.copy(message = text))
    }

    fun dismissMessage() {
        updateState(stateHolder.value.copy(message = null))
    }

    /** A failure is shown as the screen's message; a cancelled job shows nothing. */
    fun handleError(error: Throwable) {
        if (error is kotlinx.coroutines.CancellationException) return
        showMessage(error.message ?: uiText("请求失败"))
    }

    fun setSpeechEnabled(granted: Boolean) {
        speechInput.state = speechInput.state.copy(allowed = granted)
        if (stateHolder.value.micReady != granted) updateState(stateHolder.value.copy(micReady = granted))
    }

    fun microphoneResult(granted: Boolean) = setSpeechEnabled(granted)

    fun onMicrophoneResult(context: Context, granted: Boolean) = setSpeechEnabled(granted)

    /**
     * Speaking screens ask for the voice set-up once, while the microphone is not allowed and the
     * book has not started.
     */
    fun needsVoiceOnboarding(screen: AppUi, voice: VoiceState, input: InputState, progress: BookProgress?): Boolean =
        !input.allowed && !voice.speaking && progress == null &&
            screen.screen in setOf(HomeMode.LEARNING, HomeMode.READER, HomeMode.OBTENO, HomeMode.GRAMMAR)

    fun onResume() {
        isActive = true
        ticker.resume()
        coinRewards.environmentChanged()
        tinaMessages.foreground()
    }

    /** The map lays its nodes out for the window size, in dp. */
    fun mapWindowSizeChanged(width: Int, height: Int) {
        windowWidth = width
        windowHeight = height
    }

    var windowWidth = 0
        private set
    var windowHeight = 0
        private set

    /** The overlay (dialog, sheet or popup) that covers the screen, or null. */
    var overlay: Any? = null
        private set

    fun setOverlay(value: Any?) {
        overlay = value
    }

    /** Opens [screen] and drops the message of the screen before. */
    private fun show(screen: HomeMode) {
        updateState(stateHolder.value.copy(screen = screen, message = null, loading = false))
    }

    fun goHome() = show(HomeMode.HOME)

    fun returnHome() = show(HomeMode.HOME)

    fun showHome() = show(HomeMode.HOME)

    /** Back from a screen, as the screen's ordinal decides (ReviewActionHandler kind 1). */
    fun goBack(screen: AppUi) = ReviewActionHandler(1, screen, this).invoke()

    /** Stops what the current session plays or records, so that a new one starts clean. */
    fun resetSession(refresh: Boolean = false, forgetClient: Any? = null) {
        generation += 1L
        loadJob?.cancel()
        loadJob = null
        if (refresh) updateState(stateHolder.value.copy(playing = false, capture = RecordingPhase.IDLE, recognizing = false))
    }

    fun onPrivacyAgreed(agreed: Boolean) {
        localStore.feature("global", "privacyAgreed", com.google.gson.JsonPrimitive(agreed))
    }

    /** Logs in with the form's fields: a code when one was typed, otherwise the password. */
    fun login(username: String, password: String, code: String) {
        LoginAction(
            this,
            androidx.compose.runtime.mutableStateOf("login"),
            androidx.compose.runtime.mutableStateOf(username),
            androidx.compose.runtime.mutableStateOf(code.isBlank()),
            androidx.compose.runtime.mutableStateOf(password),
            androidx.compose.runtime.mutableStateOf(code),
            androidx.compose.runtime.mutableStateOf(""),
        ).invoke()
    }

    /**
     * Asks the backend for an SMS code and returns when another may be asked for; the request
     * runs in the background and shows its failure as the message.
     */
    fun requestCode(phone: String): Long {
        val requestId = ++loadVersion
        updateState(stateHolder.value.copy(codeSending = true))
        viewModelScope.launch { RequestVerificationCode(this@LearningViewModel, phone, requestId) {}.invoke() }
        return System.currentTimeMillis() + 60_000L
    }

    fun flushPendingSaves() {
        if (stateHolder.value.pendingSync > 0) viewModelScope.launch { flushOutbox(false) }
    }

    companion object {
        /** The study days kept as a JSON array of dates; anything else reads as none. */
        fun parseStudyDays(value: JsonElement?): List<String> =
            if (value != null && value.isJsonArray) value.asJsonArray.map { it.asString } else emptyList()
    }
}
