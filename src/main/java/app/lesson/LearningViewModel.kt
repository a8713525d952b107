package app.lesson

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import app.review.ReviewHistory
import com.dalrenex.talk.BaboonApplication
import com.dalrenex.talk.core.home.ShopReminder
import com.dalrenex.talk.core.ui.H5UiLanguage
import com.dalrenex.talk.core.weekly.CoinRewards
import com.dalrenex.talk.data.AccountSession
import com.dalrenex.talk.data.ApiClient
import com.dalrenex.talk.data.LocalStore
import com.dalrenex.talk.data.TinaMessages
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's one view model: it holds the UI state that every screen draws, the account, the local
 * store and the backend client, and the parts (rewards, reminders, practice, conversation) that the
 * screens and the activity drive.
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

    /** True while the activity is started. */
    var inForeground = false

    /** The learning session's spoken history, shown by the banner and the review screens. */
    val messages = mutableStateListOf<ReviewHistory>()

    val tinaMessages = TinaMessages()
    val coinRewards = CoinRewards(StudyHostAdapter(this, 3))
    val shopReminder = ShopReminder(StudyHostAdapter(this, 0))
    val ticker = Ticker(coinRewards)
    val wordPractice = WordPractice()
    val teacherVoice = VoiceChannel(VoiceState())
    val speechInput = VoiceChannel(InputState(stateHolder.value.micReady))

    fun appContext(): Context = getApplication()

    fun context(): Context = getApplication()

    fun uiText(text: String): String = H5UiLanguage.translate(text, stateHolder.value.uiLanguage)

    fun showMessage(text: String) {
        updateState(stateHolder.value.copy(message = text))
    }

    fun dismissMessage() {
        updateState(stateHolder.value.copy(message = null))
    }

    fun setSpeechEnabled(granted: Boolean) {
        speechInput.state = speechInput.state.copy(allowed = granted)
        if (stateHolder.value.micReady != granted) updateState(stateHolder.value.copy(micReady = granted))
    }

    fun microphoneResult(granted: Boolean) = setSpeechEnabled(granted)

    fun onMicrophoneResult(context: Context, granted: Boolean) = setSpeechEnabled(granted)

    fun onResume() {
        inForeground = true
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
}
