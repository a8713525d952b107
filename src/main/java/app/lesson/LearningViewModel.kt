package app.lesson

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.grammar.load
import app.ixnevia.PopupControllerScope
import app.lifecycle2.ContextScope
import app.placement.startPlacement as startPlacementSession
import app.review.ReviewHistory
import app.shop.ui.ShopRecommendLoader
import app.shop.ui.ShopViewModel
import app.speech.toSpeechItem
import com.dalrenex.talk.BaboonApplication
import com.dalrenex.talk.core.BookProgress
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.home.ShopReminder
import com.dalrenex.talk.core.ui.H5UiLanguage
import com.dalrenex.talk.core.weekly.CoinRewards
import com.dalrenex.talk.data.AccountSession
import com.dalrenex.talk.data.ApiClient
import com.dalrenex.talk.data.LocalStore
import com.dalrenex.talk.data.DemoSource
import com.dalrenex.talk.data.TinaMessages
import com.google.gson.JsonElement
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The app's one view model: the UI state that every screen draws, the account, the local store and
 * the backend client, and the parts (rewards, reminders, practice, conversation) that the screens
 * and the activity drive. Screen changes are copies of the state with another [AppUi.screen].
 */
class LearningViewModel(application: Application) : AndroidViewModel(application) {
    val localStore = LocalStore(application)
    @JvmField val accountSession = AccountSession()
    val apiClient = ApiClient((application as BaboonApplication).apiBase(), accountSession)

    /** The UI state with no account (the login screen): the settings kept in the local store. */
    private fun settingsUi(micReady: Boolean) = AppUi(
        chinese = localStore.showChinese,
        translationMode = localStore.translationMode,
        rate = localStore.rate,
        phonRate = localStore.phonRate,
        micReady = micReady,
        theme = localStore.theme,
        uiLanguage = localStore.uiLanguage,
        teacherLanguage = localStore.teacherLanguage,
    )

    val stateHolder = MutableStateFlow(
        settingsUi(application.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
    )
    val uiState: StateFlow<AppUi> get() = stateHolder

    fun updateState(state: AppUi) {
        stateHolder.value = state
    }

    /** Bumped by each new load; a load whose captured value differs is stale and drops its result. */
    @JvmField var loadVersion = 0L

    /** Bumped by each session reset; playback and requests of an older generation stop. */
    @JvmField var generation = 0L

    /** True while the activity is started. */
    @JvmField var isActive = false

    /** The job of the load in flight (books, lesson, map), cancelled by the next one. */
    var loadJob: Job? = null

    /** The learning session's spoken history, shown by the banner and the review screens. */
    val messages = mutableStateListOf<ReviewHistory>()

    /** Tina's conversation: voice messages to the teacher and her replies, played as a new session's clip. */
    @JvmField val tinaMessages = TinaMessages(apiClient, accountSession, app.audio.VoiceRecorder(application), { url -> playClip(url, "", true, 1f, 0.0) }, viewModelScope)
    val coinRewards = CoinRewards(StudyHostAdapter(this, 3))
    @JvmField val shopReminder = ShopReminder(StudyHostAdapter(this, 0))
    val ticker = Ticker(viewModelScope, coinRewards)
    val wordPractice = WordPractice()
    val teacherVoice = VoiceChannel(VoiceState())
    val speechInput = VoiceChannel(InputState(stateHolder.value.micReady))

    /** The reading coach (its current line, the quiz feedback) and the book's progress, for the picture-book screens. */
    val coach = BookCoach(this)
    val progress = Watched<BookProgress?>(null)

    fun appContext(): Context = getApplication()

    fun context(): Context = getApplication()

    fun uiText(text: String): String = H5UiLanguage.translate(text, stateHolder.value.uiLanguage)

    fun showMessage(text: String) {
        updateState(stateHolder.value.copy(message = text))
    }

    /** Usage events go to the log; the backend has no endpoint for them. */
    fun trackEvent(name: String) {
        android.util.Log.i("IxneVia", "[event] $name")
    }

    fun dismissMessage() {
        updateState(stateHolder.value.copy(message = null))
    }

    /** A failure is shown as the screen's message; a cancelled job shows nothing. */
    fun handleError(error: Throwable) {
        if (error is kotlinx.coroutines.CancellationException) return
        // A rejected token ends the account: the login form shows with the server's message.
        if (error is com.dalrenex.talk.core.LearningFailure && error.code == "auth_required") logout()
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

    /**
     * Back from a screen. The open book is left (as ReviewActionHandler kind 6 does); the other
     * screens built so far hold no steps of their own, so back returns home, as ReviewActionHandler
     * kind 1 does for them; the screens with steps (review, reader, words, phonics, plan, practice)
     * hand back to ReviewActionHandler when they land.
     */
    fun goBack(screen: AppUi) = if (screen.screen == HomeMode.LEARNING) exitCurrentSession() else returnHome()

    /** Stops what the current session plays or records, so that a new one starts clean. */
    fun resetSession(refresh: Boolean = false, forgetClient: Any? = null) {
        generation += 1L
        loadJob?.cancel()
        loadJob = null
        activeJob?.cancel()
        activeJob = null
        if (refresh) updateState(stateHolder.value.copy(playing = false, capture = RecordingPhase.IDLE, recognizing = false))
    }

    fun onPrivacyAgreed(agreed: Boolean) {
        localStore.feature("global", "privacyAgreed", com.google.gson.JsonPrimitive(agreed))
    }

    /**
     * Logs in with the form's fields through the first commit's LoginAction: the password when no
     * code was typed (the form clears the field of the mode it leaves), otherwise the SMS code.
     */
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
     * Asks the backend for an SMS code, as the first commit's phone action does: the number keeps
     * its digits only and must be 11 digits starting with 1, otherwise only a message is shown and
     * 0 is returned (no cool-down). The request is tied to the current load version, not a new one,
     * and returns when another code may be asked for.
     */
    fun requestCode(phone: String): Long {
        resetScreen2()
        val digits = phone.filter { it in '0'..'9' }
        if (!digits.matches(Regex("^1\\d{10}$"))) {
            showMessage("请输入 11 位手机号")
            return 0L
        }
        val requestId = loadVersion
        updateState(stateHolder.value.copy(codeSending = true))
        viewModelScope.launch { RequestVerificationCode(this@LearningViewModel, digits, requestId) {}.invoke() }
        return System.currentTimeMillis() + 60_000L
    }

    fun flushPendingSaves() {
        if (stateHolder.value.pendingSync > 0) viewModelScope.launch { flushOutbox(false) }
    }

    /** Set while something on screen blocks the shop reminder (IdleStateCheck); a change re-renders it. */
    var autoPlay2 = false

    /** The popup scopes of an open answer session and of the audio popup; null while none is open. */
    internal var answerSession: PopupControllerScope? = null
    internal var audioState: PopupControllerScope? = null

    /** The popup controller that is on screen now, or null. */
    val controllerHolder = MutableStateFlow<Any?>(null)

    /** The reminder playback in flight; a session reset cancels it. */
    var activeJob: Job? = null

    /** The generation of the playback that the follower host may stop; -1 while there is none. */
    var lastSavedAt = -1L

    /** Reader auto-advance: after a prompt the narration starts by itself. */
    var autoAdvance = false

    /** The source (file or URL) of the audio that plays now; empty while none plays. */
    var audioSource = ""

    /** The shop: coins, items and the characters' outfits. */
    val wardrobe = ShopViewModel(StudyHostAdapter(this, 9), ContextScope(viewModelScope.coroutineContext))
    val pointsTracker get() = wardrobe

    /** Downloaded clip audio, kept on disk per owner and URL; its loads end with the view model. */
    val audioCache = app.audio.AudioCache(
        java.io.File(application.cacheDir, "clip-audio").apply { mkdirs() },
        app.lifecycle2.ContextScope(viewModelScope.coroutineContext),
    )

    fun cacheOwner(): String = ownerId()

    /** The clip audio cache as StudyHostAdapter.rememberUrl evicts from it. */
    val clipAudioCache = ClipAudioCache(audioCache)

    /**
     * [cacheKey] is the URL a clip's audio is stored under: the clip URL itself when it is an http(s)
     * URL, else null (such clips are never cached).
     */
    class ClipAudioCache(val cache: app.audio.AudioCache) {
        fun cacheKey(url: String): String? = url.takeIf { app.audio.AudioCache.isRemote(it) }
    }

    /** True while [operation] is still the open book's or reader's current step under this account. */
    fun canApply(operation: com.dalrenex.talk.core.Operation): Boolean {
        val state = stateHolder.value
        val revision = accountSession.revision
        return state.session?.operation(revision) == operation || state.reader?.operation(revision) == operation
    }

    /** Plays lesson clips and speaks text; who is speaking now drives [teacherVoice]. */
    val audioPlayer: app.audio.SpeechEngine = app.audio.SpeechEngine(
        application,
        { generation },
        { speaker -> teacherVoice.state = teacherVoice.state.copy(speaking = speaker != null) },
    ).also { it.listener = StudyHostAdapter(this, 1) }

    /** The account the audio cache files belong to; blank (no caching) without an account or demo. */
    fun ownerId(): String = accountSession.account?.user?.id ?: if (stateHolder.value.demo) "demo" else ""

    /** The bundled teacher lines: gives a clip of a known line its recorded file's URL. */
    val clock2: app.map.interaction.VoiceClipManager by lazy { app.map.interaction.VoiceClipManager(getApplication<Application>()) }

    private val feedbackTonesHolder = lazy {
        runCatching { android.media.ToneGenerator(android.media.AudioManager.STREAM_MUSIC, 80) }.getOrNull()
    }
    private val feedbackTones by feedbackTonesHolder

    /** Plays the short effect of an answer or a finished task: "right", "wrong" or "complete". */
    fun playFeedbackSound(kind: String) {
        val tone = when (kind) {
            "right" -> android.media.ToneGenerator.TONE_PROP_ACK
            "wrong" -> android.media.ToneGenerator.TONE_PROP_NACK
            "complete" -> android.media.ToneGenerator.TONE_CDMA_CONFIRM
            else -> return
        }
        feedbackTones?.startTone(tone, 200)
    }

    override fun onCleared() {
        if (feedbackTonesHolder.isInitialized()) feedbackTones?.release()
        audioPlayer.tts?.shutdown()
        super.onCleared()
    }

    /**
     * Plays one clip as a new session's audio. True when it played through and no later reset
     * replaced it; a failed clip gives false.
     */
    suspend fun playClip(url: String?, text: String, chinese: Boolean, rate: Float, fromSeconds: Double): Boolean {
        val owner = accountSession.owner()
        resetSession(refresh = true)
        val started = generation
        return playAsSession(app.audio.Clip(url, text, chinese, speed = 1f, systemRateFactor = rate, fromSeconds = fromSeconds), started) {
            accountSession.current(owner)
        }
    }

    /**
     * Plays one clip for the open answer popup: it plays only while [answer] stays active and
     * [isCurrent] holds, and is true when it played through.
     */
    internal suspend fun playInAnswer(
        answer: app.ixnevia.PopupControllerScope,
        url: String?,
        text: String,
        chinese: Boolean,
        rate: Float,
        fromSeconds: Double,
        isCurrent: () -> Boolean,
    ): Boolean {
        if (!answer.isActive() || !isCurrent()) return false
        val started = generation
        return playAsSession(app.audio.Clip(url, text, chinese, speed = 1f, systemRateFactor = rate, fromSeconds = fromSeconds), started) {
            answer.isActive() && isCurrent()
        } && answer.isActive() && isCurrent()
    }

    /** Plays [clip] with the playing flag set while generation [started] lasts; see [playClip]. */
    private suspend fun playAsSession(clip: app.audio.Clip, started: Long, rate: Float = 1f, shouldContinue: () -> Boolean): Boolean {
        if (!shouldContinue()) return false
        updateState(stateHolder.value.copy(playing = true))
        return try {
            audioPlayer.speakAll(listOf(clip), rate, shouldContinue = { shouldContinue() && started == generation })
            shouldContinue() && started == generation
        } catch (cause: kotlinx.coroutines.CancellationException) {
            throw cause
        } catch (cause: Exception) {
            false
        } finally {
            if (started == generation) updateState(stateHolder.value.copy(playing = false))
        }
    }

    /**
     * Plays a spoken reminder from [source] (a line's file) while [generation] is still the
     * session's; [onStarted] runs once the sound has begun.
     */
    suspend fun playReminderAudio(source: String, generation: Long, onStarted: () -> Unit) {
        if (generation != this.generation) return
        updateState(stateHolder.value.copy(playing = true))
        audioSource = source
        try {
            audioPlayer.speakAll(
                listOf(app.audio.Clip(source, "", chinese = true, speed = 1f)),
                1f,
                onAudio = { if (generation == this.generation) onStarted() },
                shouldContinue = { generation == this.generation },
            )
        } finally {
            if (audioSource == source) audioSource = ""
            if (generation == this.generation) updateState(stateHolder.value.copy(playing = false))
        }
    }

    /**
     * Speaks a word-popup clip (a book word or a teacher line) while [onStart], the popup's
     * continue check, holds. False when the popup has moved on, true once the clip is started;
     * [onWord], the part highlight the speech goes with, runs on its own.
     */
    fun checkAndPlayAudio(item: app.audio.Clip, onStart: app.ixnevia.PartClipAction, onWord: app.ixnevia.PartHighlighter): Any? {
        if (onStart() != true) return false
        val started = generation
        viewModelScope.launch { playAsSession(item, started, stateHolder.value.rate) { onStart() == true } }
        return true
    }

    /** Report batch ids by obteno report, so that a report saved again keeps its outbox ids. */
    internal val answerCache = HashMap<app.obteno.ui.PhonReport, String>()

    /** Keys (owner, lesson id) of the lesson-word loads in flight. */
    val explainedKeys: MutableSet<Pair<Any?, Any?>> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** The owner and session id of the book session completed last, whose queued records are kept. */
    var completedIds: Pair<com.dalrenex.talk.data.AccountOwner, String>? = null

    private var outboxJob: Job? = null
    private var refreshJob: Job? = null

    /** The popup scope that kept the account through the last restore, or null when none did. */
    internal var retainedPopupScope: app.ixnevia.PopupControllerScope? = null
        private set

    /** Clears the login screen's message before a new attempt or a mode switch. */
    fun resetScreen2() = dismissMessage()

    /**
     * Runs a task of the screen in the view-model scope; with [busy] the screen shows loading until
     * it ends. A failure is shown as the message, a cancellation ends it quietly.
     */
    fun runTask(task: suspend (kotlinx.coroutines.CoroutineScope) -> Unit, busy: Boolean) {
        if (busy) updateState(stateHolder.value.copy(loading = true))
        viewModelScope.launch {
            try {
                task(this)
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                handleError(error)
            } finally {
                if (busy) updateState(stateHolder.value.copy(loading = false))
            }
        }
    }

    /** Restores the stored account (reloads the user and applies it), as a task. */
    internal fun resumeWith(restorer: AccountRestorer, busy: Boolean) = runTask({ restorer.restore() }, busy)

    /**
     * After a restore: keeps the popup scope that retained the account, reloads the account's
     * profile and progress and sends what its outbox holds.
     */
    internal fun refreshAccountState(scope: app.ixnevia.PopupControllerScope?) {
        retainedPopupScope = scope
        refreshAccount(true)
        flushOutbox(false)
        loadHomeData()
        // The boot screen of a login or a restore ends here.
        if (stateHolder.value.screen == HomeMode.BOOT) show(HomeMode.HOME)
    }

    /**
     * Reloads the signed-in account for the current owner: its profile (AccountRefreshTask) and,
     * beside it, its map progress (AccountRefresh). A refresh still running is kept unless [force].
     * A failed progress load is shown while the owner is still current.
     */
    fun refreshAccount(force: Boolean) {
        val account = accountSession.account ?: return
        if (!force && refreshJob?.isActive == true) return
        refreshJob?.cancel()
        val owner = accountSession.owner()
        refreshJob = viewModelScope.launch {
            launch { AccountRefreshTask(this@LearningViewModel, owner, account).run() }
            try {
                refreshAccount(owner)
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (accountSession.current(owner)) handleError(error)
            }
        }
    }

    /** Another name of [syncAccount]: sends the queued progress records. */
    fun flushOutbox(force: Boolean) = syncAccount(force)

    /** The days studied, as stored for the account (or for demo mode). */
    fun getStudyDays(): List<String> =
        parseStudyDays(localStore.feature(if (stateHolder.value.demo) "demo" else accountSession.account?.user?.id.orEmpty(), "studyDays"))

    /**
     * Signs out: the server is told with the old token (its answer is dropped), then the account,
     * its jobs and the session are cleared and the login screen opens with the local settings.
     */
    fun logout() {
        viewModelScope.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { LogoutRequest(this@LearningViewModel).invoke(this) }
        loadJob?.cancel()
        outboxJob?.cancel()
        refreshJob?.cancel()
        completedIds = null
        answerCache.clear()
        explainedKeys.clear()
        retainedPopupScope = null
        accountSession.accept(null)
        localStore.account(null)
        tinaMessages.reset()
        resetSession(forgetClient = null)
        updateState(settingsUi(stateHolder.value.micReady))
    }

    /** The phonics (obteno) session of the OBTENO screen; [obteno] and [bookAudio] are other names of it. */
    val obtenoSession = app.obteno.ui.ObtenoSession(this)
    val obteno get() = obtenoSession
    val bookAudio get() = obtenoSession

    /** Runs on the main screen when the mode, the phonics state or its run changes. */
    suspend fun onBookAudioChanged(screen: AppUi) = kotlinx.coroutines.coroutineScope { ObtenoAutoOpen(screen, this@LearningViewModel)(this) }

    private val shownToast = MutableStateFlow<com.dalrenex.talk.core.ui.OriginalToast?>(null)

    /** The toast over the screen; it hides itself 2.6 s after it shows. */
    val toast: StateFlow<com.dalrenex.talk.core.ui.OriginalToast?> get() = shownToast
    private val toasts = com.dalrenex.talk.core.ui.OriginalToasts({ millis, action ->
        val job = viewModelScope.launch { kotlinx.coroutines.delay(millis); action() }
        val cancel: () -> Unit = { job.cancel() }
        cancel
    }) { shownToast.value = it }
    val toastHost get() = this

    fun showToast(text: String) {
        toasts.show(text)
    }

    /** Drops the "opening phonics" notice, toast and message, once the session runs. */
    fun leaveObteno() {
        toasts.clear()
        dismissMessage()
    }

    /** The word-book session: the learner's word memory and the word books of the word screens. */
    val bookRepository2 = app.words.WordSessionModel(WordProgressRepo(this, application))
    val bookRepository get() = bookRepository2
    val words get() = bookRepository2

    /** The word of the picture-book step on screen, or null outside a word step. */
    val currentWord: com.dalrenex.talk.core.Word? get() = stateHolder.value.session?.activity?.word

    /** The picture-book session is on a word question that has been answered right. */
    fun isLearningWordAnswered(): Boolean {
        val book = stateHolder.value.session ?: return false
        return book.stage == com.dalrenex.talk.core.Stage.QUESTION && book.activity?.word != null && book.questionSolved
    }

    /**
     * Sends words learned in a book report to the server (POST word-memory/learn, right = false as
     * the report sends them), only while [owner] is still the signed-in account. The words are
     * already in the local memory, so a failed send only leaves the server behind.
     */
    suspend fun syncWordMemory(owner: com.dalrenex.talk.data.AccountOwner, words: List<com.dalrenex.talk.core.bookreport.ReportWord>) {
        if (words.isEmpty()) return
        WordMemoryUploadTask(this, owner, ArrayList(words)).run()
    }

    /** The local-store owner of per-user word data: the user id, else "demo" or "anonymous". */
    fun cacheKeyFor(userId: String?): String = userId ?: if (stateHolder.value.demo) "demo" else "anonymous"

    /** The level text (e.g. "Level 3") of the book last selected, or "" when none is stored. */
    fun readSelectedLevel(): String =
        (localStore.feature("preferences", "selectedBook") as? com.google.gson.JsonObject)?.get("level")?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    /** Set once a word stage has been spoken for a speech check. */
    var speaking = false

    /** Word sessions already recorded, each with the event id that its outbox entry reuses. */
    val identityCache2 = java.util.IdentityHashMap<com.dalrenex.talk.core.words.WordStart, String>()

    /**
     * Sends the signed-in account's queued progress records through OutboxSyncJob, one at a time
     * while its owner stays current. A send already running goes on unless [force] restarts it; a
     * request meanwhile is remembered in [lastOwner] and the job runs again when it ends. Demo
     * progress is never sent.
     */
    fun syncAccount(force: Boolean) {
        val account = accountSession.account ?: return
        if (stateHolder.value.demo) return
        val owner = accountSession.owner()
        if (!force && accountJob?.isActive == true) {
            lastOwner = owner
            return
        }
        lastOwner = null
        accountJob?.cancel()
        // Once the outbox is sent, today's tasks are asked again: a sent record may finish one (TaskSyncJob).
        accountJob = viewModelScope.launch { OutboxSyncJob(this@LearningViewModel, owner, account).run(); TaskSyncJob(this@LearningViewModel, owner)(this) }
    }

    /** The outbox send job (OutboxSyncJob clears it when it ends). */
    var accountJob: Job?
        get() = outboxJob
        set(value) {
            outboxJob = value
        }

    /** The owner that asked for another send while one was running; OutboxSyncJob then runs again. */
    var lastOwner: com.dalrenex.talk.data.AccountOwner? = null

    /** The outbox entry being sent (owner, session id): the same slot as [completedIds]. */
    var busy: Pair<com.dalrenex.talk.data.AccountOwner, String>?
        get() = completedIds
        set(value) {
            completedIds = value
        }

    /** Binds the popup controller kept through a restore ([controllerHolder]); null releases it. */
    fun bindController(controller: Any?) {
        controllerHolder.value = controller
    }

    /**
     * Merges the server map progress of the last refresh ([AppUi.remoteProgress]) into the
     * account's stored progress, stores the result and shows it on the map.
     */
    fun syncProgress() {
        val id = accountSession.account?.user?.id ?: return
        val merged = com.dalrenex.talk.core.MapProgressMerge.merge(localStore.progress(id), stateHolder.value.remoteProgress)
        localStore.progress(id, merged)
        updateState(stateHolder.value.copy(mapProgress = merged, localProgress = merged))
    }

    /**
     * Adds a saved finish to the user's H5 statistics (rounds talked, sentences spoken, days
     * studied), kept in the local store as feature "h5Stats".
     */
    fun recordH5Finish(userId: String, effect: com.dalrenex.talk.core.progress.H5FinishEffect) {
        if (!effect.saved) return
        val previous = localStore.feature(userId, "h5Stats") as? com.google.gson.JsonObject ?: com.google.gson.JsonObject()
        val today = java.time.LocalDate.now().toString()
        localStore.feature(userId, "h5Stats", com.dalrenex.talk.core.progress.applyH5FinishCounters(previous, effect, today))
    }

    /** Reloads the signed-in user's profile (level, coins) after a finish that counts as studied. */
    fun loadOwner() {
        val account = accountSession.account ?: return
        val owner = accountSession.owner()
        viewModelScope.launch { AccountRefreshTask(this@LearningViewModel, owner, account).run() }
    }
    /** The sign-up attribution (the invitation kept in the local store) and the usage-analytics session. */
    val analytics = SessionAnalytics(com.dalrenex.talk.core.invitations.InvitationReferral(StudyHostAdapter(this, 2)))

    /** Usage events counted per name since the last login; a login starts the count again. */
    val analyticsCounter = HashMap<String, Int>()

    /** Quiz answers tried under the current account; a login counts from zero. */
    val quizAttempts = java.util.concurrent.atomic.LongAdder()

    /** The reading coach's line waiting to be spoken; a login drops it. */
    val pendingSpeech get() = coach.state

    /** The book loads of the account: [BookLoads.reset] makes every load in flight stale. */
    val bookLoader = BookLoads()

    inner class BookLoads {
        /** Bumps [loadVersion], so a load started before (under another account) drops its result. */
        fun reset() {
            loadVersion += 1
        }
    }
    /**
     * The practice session (daily review, tutor review or grammar) that the open practice screen
     * runs; the screen that opens one sets it, and it stays null while none has opened.
     */
    var activeQueue: app.review.PracticeSession? = null

    /** The practice session of the DAILY_REVIEW, TUTOR_REVIEW or GRAMMAR screen on show, else null. */
    fun currentQueue(): app.review.PracticeSession? =
        activeQueue?.takeIf { stateHolder.value.screen in setOf(HomeMode.DAILY_REVIEW, HomeMode.TUTOR_REVIEW, HomeMode.GRAMMAR) }

    /** The screen switch's name for [currentQueue]. */
    fun obteno(): app.review.PracticeSession? = currentQueue()

    /** Groups loaded for one account owner; SharedDelegate.loadGroups reuses them only for the same owner. */
    var groupsCache: Pair<com.dalrenex.talk.data.AccountOwner, List<com.dalrenex.talk.core.Group>>? = null

    /** The progress namespace joined into once-only finish keys: the server the records go to. */
    val progressScope = ProgressScope((application as BaboonApplication).apiBase())

    class ProgressScope(val id: String)

    /** Finish keys (revision:user:scope:record) already recorded; a repeat finish is skipped. */
    val finishedKeys: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    /** Loads the lessons of one map group (by group id) for SharedDelegate.fetchGroupState. */
    val groupLoader = GroupLoader()

    inner class GroupLoader {
        /** The scope group loads run in: the view model's, so they stop when it is cleared. */
        fun scope(): kotlinx.coroutines.CoroutineScope = viewModelScope

        /** The lessons of group [id] from the server; a group not among the loaded groups has none. */
        suspend fun load(id: Int, scope: kotlinx.coroutines.CoroutineScope): List<com.dalrenex.talk.core.ShelfBook> {
            val group = stateHolder.value.groups.firstOrNull { it.id == id }
                ?: groupsCache?.second?.firstOrNull { it.id == id }
                ?: return emptyList()
            return kotlinx.coroutines.withContext(scope.coroutineContext) { apiClient.books(group) }
        }
    }
    /**
     * The word popup (IxneVia): looks up a tapped word, shows its view and plays it. Its voice is
     * the study host's (kind 1: stopping it stops only this view model's clip playback); a popup
     * scope put into the voice's host takes the speech over through [speakText].
     */
    val speechPlayer: app.ixnevia.IxneViaController by lazy {
        val voiceHost = study.HostAccessor.Host()
        app.ixnevia.IxneViaController(
            app.map.interaction.VoiceClipManager(
                StudyHostAdapter(this, 1),
                study.HostAccessor(voiceHost) { voiceHost.session },
                study.HostAccessor(voiceHost) { isActive },
                SessionFunctionRef(
                    8, 0, LearningViewModel::class.java, this, "speakText",
                    "speakText(Lapp/lesson/LearningViewModel;Lapp/ixnevia/PopupControllerScope;Ljava/lang/String;Ljava/lang/String;ZFDLkotlin/jvm/functions/Function0;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                ),
                6,
            ),
            ContextScope(viewModelScope.coroutineContext),
        )
    }
    /** The practice host through which the grammar and reader sessions reach this view model. */
    val audioRouter = SessionHost(this)

    /** The screen an ending grammar session returns to (GRAMMAR_MAP when it was opened from the map). */
    var pendingScreen: HomeMode = HomeMode.HOME

    /** The translation preference ("auto", "always" or "never") kept in the local store. */
    fun getStatusText(): String = localStore.translationMode

    /** Whether Chinese translations are shown (the "always" translation mode). */
    val progressFlow = MutableStateFlow(localStore.showChinese)

    /**
     * Plays [card] as a new session's audio while [check] (the owner / active / Tina-closed check)
     * holds; true when it played through.
     */
    suspend fun resolveAudio(card: app.audio.Clip, check: () -> Any?): Boolean =
        playAsSession(card, generation, stateHolder.value.rate) { check.invoke() == true }

    /** The grammar lesson session: its host reaches this view model through a SharedDelegate. */
    val grammarController = app.grammar.GrammarController(
        app.flow.SharedDelegate(this),
        ContextScope(viewModelScope.coroutineContext),
    )
    /**
     * Lessons, their words and group shelves, cached for the signed-in account. A lesson it loads
     * with notify becomes the stored selected book ({id, groupId, level}), which startup reads.
     */
    val lessonRepository = app.lesson3.LessonRepository(
        app.map.interaction.VoiceClipManager(
            apiClient,
            { accountSession.account?.user?.id },
            study.HostAccessor(study.HostAccessor.Host()) { localStore.feature("preferences", "selectedBook") as? com.google.gson.JsonObject },
            { lesson: com.dalrenex.talk.core.Lesson ->
                localStore.feature("preferences", "selectedBook", com.dalrenex.talk.data.json("id" to lesson.id, "groupId" to lesson.groupId, "level" to lesson.level))
            },
            12,
        ),
        ContextScope(viewModelScope.coroutineContext),
    )

    /** The progress screens' loads and the daily study log they show. */
    val progressTracker = app.progress.ProgressTracker(StudyRepository(this), ContextScope(viewModelScope.coroutineContext))
    val bookHolder get() = progressTracker
    val progressState get() = progressTracker

    val accountHolder get() = accountSession
    val api get() = apiClient

    /** Chinese UI text in the current UI language (another name of [uiText]). */
    fun translate(text: String): String = uiText(text)

    /** The account key ("revision:user", or demo/anonymous): progress caches reset when it changes. */
    fun progressKey(): String = bookRepository2.host.progressKey()

    /** The grammar map config the progress screens name grammar nodes from (empty when the bundle lacks it). */
    val grammarConfig: Lazy<com.google.gson.JsonObject> = lazy {
        runCatching { com.dalrenex.talk.core.grammar.GrammarBundle.config() }.getOrElse { com.google.gson.JsonObject() }
    }

    /**
     * Logs [record] in today's study log once this save finishes it: it is done and [previous], the
     * stored entry it replaces, was not. [title] names the node in the progress screens; a node
     * without a title is still counted.
     */
    fun recordDoneNode(record: com.dalrenex.talk.core.ProgressRecord, previous: com.google.gson.JsonObject?, title: String) {
        if (!record.done || previous?.get("done")?.let { it.isJsonPrimitive && it.asBoolean } == true) return
        progressTracker.logger.recordEvent("nodes", title.ifEmpty { null }, com.google.gson.JsonPrimitive(record.key))
    }

    /** Other names of [stateHolder] and [updateState] (the practice host, the home loaders). */
    val state: StateFlow<AppUi> get() = stateHolder
    fun setState(value: AppUi) = updateState(value)
    fun setUiState(value: AppUi) = updateState(value)

    /** Report batch ids by practice report, so that a report saved again keeps its outbox ids. */
    val identityCache = java.util.IdentityHashMap<app.review.ReviewReport, String>()

    /** The scored-reading (speech evaluation) client: microphone, evaluation socket and scoring. */
    val assessment = app.map.interaction.VoiceClipManager(
        application,
        apiClient.http.newBuilder().addInterceptor(app.audio.ScoringSocketBase { (application as BaboonApplication).soeBase() }).build(),
        app.audio.RecorderFactory(application, 0),
    )

    /** The teacher's language ("zh" or "en"); the settings write it with the stored preference. */
    val teacherLanguageState = MutableStateFlow(localStore.teacherLanguage)
    val ratingFlow: StateFlow<String> get() = teacherLanguageState

    /** The word session host, through which practice sessions reach their owner key and line audio. */
    val account get() = bookRepository2.host

    /** The translation preference (another name of [getStatusText]). */
    val selectedLevel: String get() = getStatusText()

    /**
     * Speaks a practice line as a new session's audio: [reason] is the line's recorded audio when it
     * is an http(s) URL (else a label such as "review", and [text] is synthesized), in the teacher's
     * voice or, with [voice] "tina", Tina's Chinese one. Unless [force], nothing plays while auto
     * speech is off. True when it played through.
     */
    suspend fun speak(text: String, reason: String, force: Boolean, speed: Float, fromSeconds: Double = 0.0, voice: String = "teacher"): Boolean {
        if (!force && !stateHolder.value.autoSpeak) return false
        val url = reason.takeIf { app.audio.AudioCache.run { it.isHttpUrl() } }
        return playClip(url, text, voice == "tina", speed, fromSeconds)
    }

    /** Tina's praise and retry lines for practice answers, each with its recorded clip. */
    val praisePicker by lazy {
        com.dalrenex.talk.core.BookPraisePicker({ text, side ->
            text?.let { clock2.resolveClip(app.audio.Clip(url = null, text = it, chinese = side != "en", speaker = "tina", speed = 1f)).url }
        })
    }

    /**
     * The follow-up of a practice (grammar) answer in a Chinese session: Tina's praise for a right
     * answer or her retry cue for a wrong one, played while [isCurrent] holds. Quiet tasks and
     * other languages get none. [sourceKey] ("review:SCREEN:revision") marks the clip as this
     * practice's.
     */
    fun buildFeedback(value: com.dalrenex.talk.core.grammar.GrammarFeedback, language: String, sourceKey: String, isCurrent: () -> Boolean): (suspend () -> Unit)? {
        if (value.spec.get("quiet")?.let { it.isJsonPrimitive && it.asBoolean } == true) return null
        // The picker throws on its praise lists, which ship empty (README): then no praise plays.
        val cheer = runCatching { praisePicker.cheer(value.correct, language) }.getOrNull() ?: return null
        return {
            val started = generation
            playAsSession(app.audio.Clip(cheer.url, cheer.text, chinese = true, speed = 1f, completionKey = sourceKey), started) { isCurrent() }
            Unit
        }
    }

    /** The weekly goal and whether a day task's reward can be claimed, for the home screen. */
    @JvmField val rewards = com.dalrenex.talk.core.weekly.RewardsController(StudyHostAdapter(this, 5))

    private var homeJob: Job? = null

    /**
     * Reloads what the home screen shows, replacing a load still running: for the signed-in
     * account the daily review card and the claimable tasks (TaskClaimableSync), the weekly goal
     * (WeeklyRewardsLoader) and the phonics units (ObtenoUnitsLoader); also in demo mode the words
     * of the selected book (LessonLoader, one load per owner and lesson at a time). Failures leave
     * the home state as it was.
     */
    fun loadHomeData() {
        val signedIn = accountSession.account != null && !stateHolder.value.demo
        if (!signedIn && !stateHolder.value.demo) return
        val owner = accountSession.owner()
        homeJob?.cancel()
        homeJob = viewModelScope.launch {
            if (signedIn) {
                launch { TaskClaimableSync(this@LearningViewModel, owner).run() }
                launch {
                    try {
                        WeeklyRewardsLoader(this@LearningViewModel)()
                    } catch (error: kotlinx.coroutines.CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        android.util.Log.w("IxneVia", "[home] weekly goal not loaded: ${error.message}")
                    }
                }
                launch { ObtenoUnitsLoader(this@LearningViewModel, owner)() }
                loadTutorClasses()
            }
            val selected = (localStore.feature("preferences", "selectedBook") as? com.google.gson.JsonObject)
                ?.get("id")?.takeIf { it.isJsonPrimitive }?.asInt
            val book = stateHolder.value.books.firstOrNull { it.lessonId == selected }
            if (book != null && !stateHolder.value.homeWords.containsKey(book.lessonId)) {
                val key: Pair<Any?, Any?> = owner to book.lessonId
                if (explainedKeys.add(key)) launch { LessonLoader(this@LearningViewModel, book, key).run() }
            }
        }
    }

    init {
        // A saved account opens on the boot screen and is restored (me(), then home); without one
        // the login form shows.
        localStore.account()?.let { saved ->
            accountSession.accept(saved)
            updateState(stateHolder.value.copy(screen = HomeMode.BOOT, user = saved.user))
            resumeWith(AccountRestorer(this, null, null), false)
        }
    }

    /** Opens the settings sheet over the current screen (home's header calls this). */
    fun openSettings() = updateState(stateHolder.value.copy(settingsOpen = true))

    fun closeSettings() = updateState(stateHolder.value.copy(settingsOpen = false))

    /** The interface language ("zh" or "en"): stored, and every screen's texts follow it. */
    fun uiLanguage(language: String) {
        localStore.uiLanguage = language
        updateState(stateHolder.value.copy(uiLanguage = language))
    }

    /** The teacher's language, "zh" or "en" (anything else throws before a write). */
    fun teacherLanguage(language: String) {
        require(language in setOf("zh", "en"))
        teacherLanguageState.value = language
        localStore.teacherLanguage = language
        updateState(stateHolder.value.copy(teacherLanguage = language))
    }

    /**
     * The translation mode, "auto" (by level), "always" or "never" (anything else throws before a
     * write); Chinese is shown only for "always".
     */
    fun translationMode(mode: String) {
        require(mode in setOf("auto", "always", "never"))
        localStore.translationMode = mode
        localStore.showChinese = mode == "always"
        progressFlow.value = mode == "always"
        updateState(stateHolder.value.copy(chinese = mode == "always", translationMode = mode))
    }

    /** Chinese subtitles under the teacher's lines. */
    fun chinese(shown: Boolean) {
        localStore.showChinese = shown
        progressFlow.value = shown
        updateState(stateHolder.value.copy(chinese = shown))
    }

    fun isChineseShown(): Boolean = stateHolder.value.chinese

    /** The speech rate, 0.8 to 1.5: the phonics rate on the phonics screen, the reading rate elsewhere. */
    fun rate(value: Float) {
        val rate = value.coerceIn(0.8f, 1.5f)
        val state = stateHolder.value
        if (state.screen == HomeMode.OBTENO) {
            localStore.phonRate = rate
            updateState(state.copy(phonRate = rate))
        } else {
            localStore.rate = rate
            updateState(state.copy(rate = rate))
        }
    }

    /** The theme preset (ThemePresets id); the app's colours follow it. */
    fun theme(id: String) {
        localStore.theme = id
        updateState(stateHolder.value.copy(theme = id))
    }
    /** The membership state of the account: the expiry strip on home and the renewal dialog. */
    @JvmField val membership = com.dalrenex.talk.core.membership.MembershipController(StudyHostAdapter(this, 6))

    /** Opens the membership dialog; its renewal view and the companion teacher's QR code load into [membership]. */
    fun openMembership() {
        viewModelScope.launch { OpenMembershipAction(this@LearningViewModel)() }
    }

    /**
     * Loads today's app tasks of the signed-in account into [AppUi.dayTasks] and tells the rewards
     * whether one of them can be claimed. A failed load leaves the tasks as they were; a result that
     * comes after an account change is dropped.
     */
    fun loadDayTasks() {
        if (accountSession.account == null || stateHolder.value.demo) return
        val owner = accountSession.owner()
        viewModelScope.launch {
            val tasks = try {
                com.dalrenex.talk.core.arrayObjects(
                    apiClient.request("/api/app-tasks/date/${java.time.LocalDate.now()}?clientCapabilities=obteno_v3").asJsonObject,
                    "tasks",
                )
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                android.util.Log.w("IxneVia", "[home] day tasks not loaded: ${error.message}")
                return@launch
            }
            if (!accountSession.current(owner)) return@launch
            updateState(stateHolder.value.copy(dayTasks = tasks))
            rewards.syncClaimable(tasks.any { it.get("claimable")?.let { flag -> flag.isJsonPrimitive && flag.asBoolean } == true })
        }
    }

    /**
     * The study plan of the account (or of demo mode): the data of its stored "cursor:plan" progress
     * record, which the plan screen writes and the progress sync brings from the server; null while
     * no plan is set.
     */
    fun readPlanConfig(): com.dalrenex.talk.core.PlanConfig? {
        val owner = accountSession.account?.user?.id ?: if (stateHolder.value.demo) "demo" else return null
        val record = com.dalrenex.talk.core.obj(localStore.progress(owner), "cursor:plan") ?: return null
        val data = com.dalrenex.talk.core.obj(record, "data") ?: return null
        if (data.get("contents")?.isJsonArray != true || data.get("days")?.isJsonArray != true) return null
        return runCatching { com.google.gson.Gson().fromJson(data, com.dalrenex.talk.core.PlanConfig::class.java) }.getOrNull()
    }

    /** The days studied (unpadded "y-m-d"): the stored ones and those the server's week goal marks this week. */
    fun studyDays(): Set<String> =
        com.dalrenex.talk.core.home.studyDays(getStudyDays(), stateHolder.value.weekGoal?.days?.map { it.studied })


    /** Opens the word book; [callbacks] is the surface of the entry that opened it. */
    fun openWordBook(callbacks: app.composables.LearningSurface? = null) = show(HomeMode.WORD_BOOK)

    /**
     * Opens the study item of a plan row by its kind: the review and the tutor review have screens
     * of their own, word parts too; books, phonics, words and grammar open their map tab.
     */
    fun openTask(key: String) {
        when (key) {
            "review" -> startReview(true)
            "tutor" -> startTutorReview()
            "parts" -> show(HomeMode.WORD_PARTS)
            else -> openMap(key, true)
        }
    }

    /**
     * The map tab's nodes with their status ("done", "current", "open") from [AppUi.mapProgress]:
     * the words tab holds only the words nodes, the book tab every node (its screen hides the words
     * nodes beside their books).
     */
    fun getMapNodes(): List<com.dalrenex.talk.core.MapNodeView> {
        val state = stateHolder.value
        val nodes = if (state.mapTab == "words") state.mapNodes.filter { it.kind == com.dalrenex.talk.core.MapKind.WORDS } else state.mapNodes
        return com.dalrenex.talk.core.LearningMap.view(nodes, state.mapProgress)
    }

    /**
     * Opens the learning map on [tab]: "obteno" and "grammar" open their own maps, any other tab
     * the book map, whose nodes (LearningMap.build over the shelf's groups and books) load with
     * the account's map progress (the server's merged with the local one). With [week] the map
     * opens on the current node, otherwise on the node opened last ([AppUi.mapFocusKey]).
     */
    fun openMap(tab: String, week: Boolean) {
        val screen = when (tab) {
            "obteno" -> HomeMode.OBTENO_MAP
            "grammar" -> HomeMode.GRAMMAR_MAP
            else -> HomeMode.MAP
        }
        loadVersion += 1
        val version = loadVersion
        loadJob?.cancel()
        val state = stateHolder.value
        updateState(state.copy(screen = screen, mapTab = tab, mapFocusKey = if (week) null else state.mapFocusKey, message = null, loading = screen == HomeMode.MAP))
        if (screen != HomeMode.MAP) return
        val owner = accountSession.owner()
        loadJob = viewModelScope.launch {
            try {
                val nodes = com.dalrenex.talk.core.LearningMap.build(loadMapGroups())
                if (version != loadVersion || !accountSession.current(owner)) return@launch
                updateState(stateHolder.value.copy(mapNodes = nodes))
                if (accountSession.account != null && !stateHolder.value.demo) refreshAccount(owner)
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (version == loadVersion && accountSession.current(owner)) handleError(error)
            } finally {
                if (version == loadVersion && accountSession.current(owner)) updateState(stateHolder.value.copy(loading = false))
            }
        }
    }

    /**
     * The shelf's groups with their books, in shelf order: the demo catalogue in demo mode, else
     * the groups (kept in the state once loaded) and all their books in one request, or group by
     * group when the server does not answer that one.
     */
    private suspend fun loadMapGroups(): List<Pair<com.dalrenex.talk.core.Group, List<com.dalrenex.talk.core.ShelfBook>>> {
        if (stateHolder.value.demo) return com.dalrenex.talk.data.DemoSource.catalogue(appContext())
        val groups = stateHolder.value.groups.ifEmpty { apiClient.groups() }
        val all = apiClient.allBooks()
        return groups.map { group -> group to (all?.get(group.id) ?: apiClient.books(group)) }
    }

    /**
     * Records that the learner opened [view]'s node: its record gets data.jumpAt = now (the map's
     * furthest point in LearningMap.view) and is saved like any progress record, and the map
     * focuses the node when it opens again. A done record is left as it is.
     */
    fun recordNodeJump(view: com.dalrenex.talk.core.MapNodeView) {
        val now = System.currentTimeMillis()
        val old = com.dalrenex.talk.core.obj(stateHolder.value.mapProgress, view.node.key) ?: view.record
        if (old?.get("done")?.let { it.isJsonPrimitive && it.asBoolean } != true) {
            val data = (old?.let { com.dalrenex.talk.core.obj(it, "data") } ?: com.google.gson.JsonObject()).deepCopy().apply { addProperty("jumpAt", now) }
            val record = com.dalrenex.talk.core.ProgressRecord(
                view.node.key, view.node.book?.lessonId, false,
                old?.let { com.dalrenex.talk.core.int(it, "stars") } ?: 0, old?.let { com.dalrenex.talk.core.int(it, "attempts") } ?: 0, data, now,
            )
            StudyHostAdapter(this, 0).saveProgress(record)
            syncProgress()
        }
        updateState(stateHolder.value.copy(mapFocusKey = view.node.key))
    }

    /**
     * Opens a map node from its popup ([key] "start", or "skip" to study it ahead of the current
     * node) through MapNodeClickAction, which opens it by its kind: a book node's lesson
     * ([openBook]), a words node's words ([launchLoad]) or a stage review ([openReview]).
     */
    fun openMapNode(view: com.dalrenex.talk.core.MapNodeView, key: String) = MapNodeClickAction(view, this, key)()

    /** Opens the stage review of [context]'s books (REVIEW), dropping the load and session before it. */
    fun openReview(context: com.dalrenex.talk.core.ReviewContext) {
        loadVersion += 1
        resetSession(refresh = true)
        updateState(stateHolder.value.copy(screen = HomeMode.REVIEW, review = context, message = null, loading = false))
    }
    /** The local store under the name the shelf reads it by. */
    val store get() = localStore

    /** The UI state's holder as the shelf reads it (its [state]). */
    val screenStore get() = this

    /** The account session under the name the shelf reads it by. */
    val session get() = accountSession

    /** Where a shelf group's books come from: the demo catalogue in demo mode, else the server. */
    val bookLibrary = BookLibrary()

    inner class BookLibrary {
        suspend fun books(group: com.dalrenex.talk.core.Group): List<com.dalrenex.talk.core.ShelfBook> =
            if (stateHolder.value.demo) {
                com.dalrenex.talk.data.DemoSource.catalogue(appContext()).first { it.first.id == group.id }.second
            } else {
                apiClient.books(group)
            }
    }

    /**
     * The shelf group to show among [groups]: the one shown last, else the selected book's group,
     * else the first; null when there are none.
     */
    fun findSelectedGroup(groups: List<com.dalrenex.talk.core.Group>): com.dalrenex.talk.core.Group? {
        val selectedBookGroup = (localStore.feature("preferences", "selectedBook") as? com.google.gson.JsonObject)
            ?.get("groupId")?.takeIf { it.isJsonPrimitive }?.asInt
        return groups.firstOrNull { it.id == stateHolder.value.group?.id }
            ?: groups.firstOrNull { it.id == selectedBookGroup }
            ?: groups.firstOrNull()
    }

    /**
     * Ends the running study session before another screen opens: what it plays or records stops
     * (the generation moves on). Loads in flight are left alone; the load version decides them.
     */
    fun resetSession2() {
        generation += 1L
        activeJob?.cancel()
        activeJob = null
        val state = stateHolder.value
        if (state.playing || state.capture != RecordingPhase.IDLE || state.recognizing) {
            audioPlayer.stopAll()
            updateState(state.copy(playing = false, capture = RecordingPhase.IDLE, recognizing = false))
        }
    }

    /** Opens the bookshelf: its groups and the selected group's books (LoadBooksCoroutine). */
    fun showShelf() {
        loadVersion += 1L
        loadJob?.cancel()
        loadJob = viewModelScope.loadBooks(loadVersion, this, accountSession.owner())
    }

    private var groupJob: Job? = null

    /** Shows the shelf group [groupId] and loads its books (GroupBooksLoader), replacing a group load under way. */
    fun selectGroup(groupId: Int) {
        val group = stateHolder.value.groups.firstOrNull { it.id == groupId } ?: return
        groupJob?.cancel()
        val owner = accountSession.owner()
        updateState(stateHolder.value.copy(loading = true))
        groupJob = viewModelScope.launch {
            try {
                GroupBooksLoader(this@LearningViewModel, group).invokeSuspend()
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (accountSession.current(owner)) handleError(error)
            } finally {
                if (groupJob === coroutineContext[Job]) updateState(stateHolder.value.copy(loading = false))
            }
        }
    }

    /** A book's sheet opened: an unlocked book's lesson is fetched ahead (ShelfBookCoroutine). */
    fun previewBook(book: com.dalrenex.talk.core.ShelfBook) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = ShelfBookCoroutine(!book.unlocked, this, book, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    /** Fetches [book]'s lesson into the lesson cache; a failure is left to the real open. */
    fun prefetchBook(book: com.dalrenex.talk.core.ShelfBook) {
        if (stateHolder.value.demo) return
        viewModelScope.launch {
            try {
                lessonRepository.loadLesson(book.lessonId, false)
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                android.util.Log.w("IxneVia", "[shelf] book ${book.lessonId} not prefetched: ${error.message}")
            }
        }
    }

    /**
     * Opens [book] from its sheet: a locked book only says why; otherwise [load] runs with the
     * sheet's loading note shown, and a failure shows as the message.
     */
    private fun openShelfBook(book: com.dalrenex.talk.core.ShelfBook, load: suspend () -> Unit) {
        if (!book.unlocked) {
            showMessage(uiText(book.unlockReason.ifEmpty { "未解锁" }))
            return
        }
        runTask({ load() }, true)
    }

    /** Study (read with the teacher): the book's session opens (openBook). */
    fun readBook(book: com.dalrenex.talk.core.ShelfBook) = openBook(book, false)

    /** Free reading: loads the book's lesson, makes it the selected book and opens it in the reader. */
    fun listenBook(book: com.dalrenex.talk.core.ShelfBook) = openShelfBook(book) { openLesson(selectLesson(book.lessonId), null) }

    /** The book's words: loads the words of the book that have a meaning. */
    fun practiceBook(book: com.dalrenex.talk.core.ShelfBook) = if (book.unlocked) openBookWords(book.lessonId, false) else openShelfBook(book) {}

    /**
     * Opens the book of a map's book node for learning: the jump is recorded and the book opens
     * ([openBook]); its report leads back to the map.
     */
    fun openBook(view: com.dalrenex.talk.core.MapNodeView) {
        val book = view.node.book ?: return
        recordNodeJump(view)
        openBook(book, true)
    }

    /**
     * Opens the words of lesson [lessonId] from [from] (a words node of the map): the lesson's
     * words that have a meaning load, then the WORDS screen shows; a lesson without such words
     * only says so. [learn], [skip] (studied ahead of the current node) and [last] are the
     * session's flags, handed on to the word session when its screen starts one.
     */
    fun launchLoad(lessonId: Int, from: HomeMode, learn: Boolean, skip: Boolean, last: Boolean) {
        openMapLoad(HomeMode.WORDS) {
            if (lessonRepository.loadFilteredWords(lessonId).isEmpty()) {
                showMessage(uiText("这本书没有要背的单词"))
                false
            } else {
                bookRepository2.startBook(lessonId, false, learn, skip)
                true
            }
        }
    }

    /**
     * Runs [load] as the load in flight (the map shows loading) after ending the session; when it
     * returns without false and is still the newest load of the same account, [screen] opens.
     */
    private fun openMapLoad(screen: HomeMode, load: suspend () -> Any) {
        loadVersion += 1L
        val version = loadVersion
        loadJob?.cancel()
        resetSession2()
        val owner = accountSession.owner()
        updateState(stateHolder.value.copy(loading = true, message = null))
        loadJob = viewModelScope.launch {
            try {
                val opened = load() != false
                if (version == loadVersion && accountSession.current(owner) && opened) {
                    updateState(stateHolder.value.copy(screen = screen, loading = false))
                }
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (version == loadVersion && accountSession.current(owner)) handleError(error)
            } finally {
                if (version == loadVersion && accountSession.current(owner)) updateState(stateHolder.value.copy(loading = false))
            }
        }
    }

    /** The phonics units the obteno map's nodes stand for (loaded with the account). */
    fun resolveUnits(): List<com.dalrenex.talk.core.obteno.PhonUnit> = stateHolder.value.obtenoUnits

    /** The phonics unit load in flight (ObtenoSession.open), cancelled before another unit opens. */
    var loadJob2: Job? = null

    /** The screen the phonics screen stands for while it shows (the obteno map it was opened from). */
    var currentScreen2: HomeMode = HomeMode.HOME

    /** The phonics session under the name the map's node opener calls it by. */
    val clock get() = obtenoSession
    /** The learning map's treasure chests (TelbeVoController chest role): opens a finished section's chest once. */
    val mapChest = telbevo.TelbeVoController(StudyHostAdapter(this, 5), viewModelScope)

    // --- Picture-book session, book report and progress saving, with the speech-scoring stand-in ---

    /** The book step in flight (a teacher line, the model reading, a feedback pause); a new step replaces it. */
    private var bookStepJob: Job? = null

    /** The step the book is on ([bookStepKey]); rendering the same step again starts nothing. */
    private var bookStepKey = ""

    /** Counts the books opened: the reactions and praise of a book stop once another starts. */
    var bookGeneration = 0L
        private set

    /** The generation the open book started at. */
    val startedAt: Long get() = bookGeneration

    /** The open book goes on: the activity is started, the book screen shows and the book is neither finished nor left. */
    val sessionActive: Boolean
        get() = isActive && stateHolder.value.screen == HomeMode.LEARNING &&
            stateHolder.value.session?.stage.let { it != null && it != com.dalrenex.talk.core.Stage.COMPLETE && it != com.dalrenex.talk.core.Stage.EXITED }

    /** The teacher's reactions and praise speak while the app speaks by itself. */
    val guided: Boolean get() = stateHolder.value.autoSpeak

    var advanceJob: Job? = null
    var replyJob: Job? = null

    /** The read-aloud in flight and the control that owns its microphone. */
    var recorderJob: Job? = null
    val recordingJob: Job? get() = recorderJob
    var recordingLease: RecordingLease? = null

    /** The cloze answer typed right, shown until the dialogue moves on. */
    val clozeAnswer = androidx.compose.runtime.mutableStateOf("")
    val clozeCorrect = androidx.compose.runtime.mutableStateOf(false)

    /** The dialogue answers' judge: no judge service is set up, so spoken answers are scored against the example. */
    val dialogueJudgeClient: com.dalrenex.talk.data.DialogueJudgeClient = com.dalrenex.talk.data.DialogueJudgeClient.empty()

    /** Speech recognition of spoken answers; with no recognition service it reports that it is not connected. */
    val speechRecognizer = AnswerRecognizer()

    class AnswerRecognizer {
        suspend fun listen(onPartial: (String) -> Unit): String =
            throw com.dalrenex.talk.core.LearningFailure("asr_unavailable", "口答识别服务暂未连接，可以点键盘输入回答。")
    }

    /** Audio focus around a read-aloud. */
    val audioFocus = AudioFocus()

    inner class AudioFocus {
        fun request(): android.media.AudioFocusRequest = audioPlayer.requestAudioFocus()
        fun abandon(request: android.media.AudioFocusRequest?) = audioPlayer.abandonFocus(request)
    }

    /** The scored-reading client under the name the read-aloud uses. */
    val recorder get() = assessment

    /** The message line of the screen (null: none). */
    var message: String?
        get() = stateHolder.value.message
        set(value) = updateState(stateHolder.value.copy(message = value))

    fun showNotice(text: String) = showToast(uiText(text))

    fun clearToasts() = toasts.clear()

    /** The book being browsed (pages before the current one) and the page shown; 0 shows the current page. */
    val pager = BookPager()

    inner class BookPager {
        val book: com.dalrenex.talk.core.BookState? get() = stateHolder.value.session
        val page = androidx.compose.runtime.mutableIntStateOf(0)
    }

    /** The open book's identity, for the keys of its reactions. */
    val bookSource = BookSource()

    inner class BookSource {
        val current: BookRef get() = BookRef(stateHolder.value.session?.lesson?.id)
    }

    class BookRef(private val lessonId: Int?) {
        fun bookId(): String = lessonId?.toString().orEmpty()
    }

    /** The book's transcript and its report ([lessonLog] and [reportState] are other names of it). */
    val bookReport by lazy { app.lesson2.BookReportState(StudyHostAdapter(this, 0)) }
    val lessonLog get() = bookReport
    val reportState get() = bookReport

    /** The controls whose audio plays now (teacher line, a sentence's original, a quiz's voice); null while none. */
    val playingControl = MutableStateFlow<String?>(null)

    fun isPlaying(): Boolean = stateHolder.value.playing

    /** The app is on its way to another book or screen (a load in flight): answers wait for it. */
    fun isNavigating(): Boolean = stateHolder.value.loading

    fun setBusy(busy: Boolean) {
        if (stateHolder.value.busy != busy) updateState(stateHolder.value.copy(busy = busy))
    }

    fun playSound(kind: String) = playFeedbackSound(kind)

    fun isCurrentOperation(operation: com.dalrenex.talk.core.Operation): Boolean = canApply(operation)

    /** A read-aloud may go on: the microphone is allowed and the book screen shows with the activity started. */
    fun canRecord(): Boolean = stateHolder.value.micReady && isActive && stateHolder.value.screen == HomeMode.LEARNING && stateHolder.value.session != null

    fun recordingTarget(operation: com.dalrenex.talk.core.Operation, reference: String) = app.audio.Target(operation, reference)

    /** Stops what plays now, of the book's own audio. */
    fun stopAudio() {
        audioPlayer.stopAll()
        playingControl.value = null
        if (stateHolder.value.playing) updateState(stateHolder.value.copy(playing = false))
    }

    /**
     * Opens a shelf book for reading with the teacher (the book sheet's study entry and the map's
     * book nodes): the session before it ends, the book's lesson and the book flow load, the book
     * becomes the selected one and its session starts on the LEARNING screen. [review] is the stage
     * review it was opened from (a book read in review keeps no report back to the map).
     */
    fun openBook(book: com.dalrenex.talk.core.ShelfBook, review: Any?) {
        if (!book.unlocked) {
            showMessage(uiText(book.unlockReason.ifEmpty { "未解锁" }))
            return
        }
        loadVersion += 1L
        val version = loadVersion
        loadJob?.cancel()
        resetSession2()
        val owner = accountSession.owner()
        updateState(stateHolder.value.copy(loading = true, message = null))
        loadJob = viewModelScope.launch {
            try {
                val lesson = selectLesson(book.lessonId)
                val flow = if (stateHolder.value.demo) DemoSource.flow(appContext()) else apiClient.flow()
                if (version != loadVersion || !accountSession.current(owner)) return@launch
                startBook(lesson, flow, backToMap = review == true || stateHolder.value.screen == HomeMode.MAP)
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (version == loadVersion && accountSession.current(owner)) handleError(error)
            } finally {
                if (version == loadVersion && accountSession.current(owner)) updateState(stateHolder.value.copy(loading = false))
            }
        }
    }

    fun openBookWithReview(book: com.dalrenex.talk.core.ShelfBook, review: com.dalrenex.talk.core.ReviewContext?) = openBook(book, review)

    /** Whether the report leads back to the map (a book opened from the map) or home. */
    private var bookBackToMap = false

    /**
     * Starts [lesson]'s session in learn mode. BookSession.start accepts only the teacher languages
     * of its list, which the first commit leaves empty (""), so the session starts with that one.
     */
    private fun startBook(lesson: com.dalrenex.talk.core.Lesson, flow: com.dalrenex.talk.core.FlowSnapshot, backToMap: Boolean) {
        val state = com.dalrenex.talk.core.BookSession.start(lesson, flow, learn = true, teacherLanguage = "")
        bookGeneration += 1
        bookBackToMap = backToMap
        bookStepKey = ""
        pager.page.intValue = 0
        coach.remember("book:${lesson.id}:${state.id}")
        bookReport.resetAll()
        bookReport.turnId = state.id
        bookReport.bookId = lesson.id.toString()
        clearToasts()
        updateState(stateHolder.value.copy(screen = HomeMode.LEARNING, session = state, busy = false, typing = false, draft = ""))
        renderState(state, true)
    }

    /**
     * Shows [state] as the open book and runs its step: the opening and closing lines, the model
     * reading of a sentence (after the page's teacher line), the feedback of a read-aloud, a
     * question's voice, and at the end the report. A state of the step on show only updates it.
     */
    fun renderState(state: com.dalrenex.talk.core.BookState, animate: Boolean) {
        val previous = stateHolder.value.session
        updateState(stateHolder.value.copy(session = state, busy = false))
        if (previous?.progress?.page != state.progress.page) {
            pager.page.intValue = 0
            if (stateHolder.value.autoSpeakDone) updateState(stateHolder.value.copy(autoSpeakDone = false))
        }
        val key = listOf(state.id, state.stage, state.progress.page, state.progress.readIdx, state.progress.readTries, state.activityIndex, state.through, state.dialogueHistory.size, state.redoTries).joinToString(":")
        if (key == bookStepKey) return
        bookStepKey = key
        bookStepJob?.cancel()
        bookStepJob = viewModelScope.launch { runBookStep(state) }
    }

    fun applyState(state: com.dalrenex.talk.core.BookState, animate: Boolean) = renderState(state, animate)
    fun applyBookState(state: com.dalrenex.talk.core.BookState, animate: Boolean) = renderState(state, animate)
    fun applyBookUpdate(state: com.dalrenex.talk.core.BookState) = renderState(state, true)
    fun applyRecordingUpdate(state: com.dalrenex.talk.core.BookState) {
        // What the learner read (the words not missed) joins the book's transcript.
        state.lastResult?.takeIf { state.stage == com.dalrenex.talk.core.Stage.FEEDBACK }?.let { result ->
            com.dalrenex.talk.core.BookDialogue.freeReferenceText(state.reference, result)?.let { bookReport.sendUserText(it, false) }
        }
        renderState(state, true)
    }
    fun showState(state: com.dalrenex.talk.core.BookState, animate: Boolean = false) = renderState(state, animate)

    /** Leaves an unsolved question whose answer is shown (after two wrong picks): the book goes on. */
    fun onBookStateChanged(state: com.dalrenex.talk.core.BookState) = advance(state)

    /** Goes on from [state]'s step by the session's rule for it. */
    fun advance(state: com.dalrenex.talk.core.BookState) = renderState(nextBookState(state), true)

    /** Leaving a step that is not done (an unsolved question, a skipped sentence) asks nothing more here: it goes on. */
    fun confirmLeave(state: com.dalrenex.talk.core.BookState, onConfirm: () -> Any?) {
        onConfirm()
    }

    private suspend fun runBookStep(state: com.dalrenex.talk.core.BookState) {
        val operation = state.operation(accountSession.revision)
        val language = state.teacherLanguage
        fun current() = canApply(operation) && sessionActive
        when (state.stage) {
            com.dalrenex.talk.core.Stage.OPENING -> {
                speakLine(com.dalrenex.talk.core.BookTeacherSpeech.opening(state.lesson, state.flow, language), operation)
                if (current()) renderState(com.dalrenex.talk.core.BookSession.proceed(state), true)
            }
            com.dalrenex.talk.core.Stage.MODEL -> {
                if (state.progress.readIdx == 0 && state.progress.readTries == 0 && state.progress.page > 1 && !state.through) {
                    speakLine(com.dalrenex.talk.core.BookTeacherSpeech.advance(state.lesson, state.progress.page - 1, language, false, com.dalrenex.talk.core.BookPraise()), operation)
                }
                if (!current()) return
                val parts = com.dalrenex.talk.core.BookReadingCoach.manualModel(state, stateHolder.value.rate).map { it.voice }
                playParts(parts, "model", operation)
                if (current()) renderState(com.dalrenex.talk.core.BookSession.modelReady(state), false)
            }
            com.dalrenex.talk.core.Stage.FEEDBACK -> {
                val evaluation = state.evaluation
                if (state.feedbackPassed) {
                    if (state.progress.perSent && state.progress.readIdx < state.page.sentences.lastIndex) {
                        speakLine(com.dalrenex.talk.core.BookReadingCoach.nextSentence(language), operation)
                    }
                    kotlinx.coroutines.delay(com.dalrenex.talk.core.BookReadingCoach.passedDelay(state) + 400L)
                    if (current()) renderState(com.dalrenex.talk.core.BookSession.afterFeedback(state), true)
                } else if (evaluation != null) {
                    speakLine(com.dalrenex.talk.core.BookReadingCoach.teacher(evaluation, state.progress.readTries, language), operation)
                }
            }
            com.dalrenex.talk.core.Stage.QUESTION -> {
                val quiz = state.activity?.quiz
                val audio = (quiz?.question ?: state.question)?.audio
                if (quiz?.listen == true && audio != null) playParts(listOf(com.dalrenex.talk.core.BookSpeechPart("file", url = audio, who = "book")), "quiz", operation)
            }
            com.dalrenex.talk.core.Stage.DIALOGUE -> {
                com.dalrenex.talk.core.BookDialogue.question(state)?.let { question ->
                    speakLine(com.dalrenex.talk.core.BookTeacherSpeech.dialogueQuestion(question, language), operation)
                }
            }
            com.dalrenex.talk.core.Stage.DIALOGUE_REDO -> {
                state.dialogueTurn?.feedback?.let { feedback ->
                    speakLine(com.dalrenex.talk.core.BookTeacherSpeech.tutor("${feedback.tipEn} Say: ${state.reference}", "${feedback.tipZh} 跟着说：${state.reference}", language), operation)
                }
            }
            com.dalrenex.talk.core.Stage.DIALOGUE_REPLY -> {
                val turn = state.dialogueTurn
                if (turn != null) {
                    val (english, chinese) = com.dalrenex.talk.core.BookDialogue.reply(state, turn)
                    speakLine(com.dalrenex.talk.core.BookTeacherSpeech.tutor(english.orEmpty(), chinese.orEmpty(), language), operation)
                }
                kotlinx.coroutines.delay(400L)
                if (current()) renderState(com.dalrenex.talk.core.BookSession.afterDialogue(state), true)
            }
            com.dalrenex.talk.core.Stage.CLOSING -> {
                speakLine(com.dalrenex.talk.core.BookTeacherSpeech.closing(state.lesson, state.flow, language), operation)
                if (current()) renderState(com.dalrenex.talk.core.BookSession.proceed(state), true)
            }
            com.dalrenex.talk.core.Stage.COMPLETE -> finishBook(state)
            else -> Unit
        }
    }

    /** Shows [line] as the teacher's and speaks it while [operation] is the book's step. */
    private suspend fun speakLine(line: com.dalrenex.talk.core.BookTeacherLine, operation: com.dalrenex.talk.core.Operation) {
        if (!canApply(operation)) return
        coach.state.value = line
        stateHolder.value.session?.let { updateState(stateHolder.value.copy(session = it.copy(teacherLine = line))) }
        playParts(line.parts, "teacher", operation)
    }

    /** Plays speech parts as the controls' audio while [operation] holds; Chinese lines without a recording get the teacher's server voice. */
    private suspend fun playParts(parts: List<com.dalrenex.talk.core.BookSpeechPart>, control: String, operation: com.dalrenex.talk.core.Operation) {
        if (parts.isEmpty()) return
        playBookClips(parts.map { it.toSpeechItem(null) }, control) { canApply(operation) && isActive }
    }

    /**
     * Plays [clips] for [control]; false when it was stopped or failed (a failure is shown and the
     * book goes on). A Chinese clip without a recording is fetched as the teacher's toast audio.
     */
    private suspend fun playBookClips(clips: List<app.audio.Clip>, control: String, shouldContinue: () -> Boolean): Boolean {
        val started = generation
        playingControl.value = control
        updateState(stateHolder.value.copy(playing = true))
        return try {
            audioPlayer.speakAll(
                clips,
                stateHolder.value.rate,
                emit = { clip -> teacherVoice(clip) },
                shouldContinue = { shouldContinue() && started == generation },
            )
            shouldContinue() && started == generation
        } catch (cause: kotlinx.coroutines.CancellationException) {
            throw cause
        } catch (cause: Exception) {
            android.util.Log.w("IxneVia", "[book] audio not played: ${cause.message}")
            false
        } finally {
            if (playingControl.value == control) playingControl.value = null
            if (started == generation) updateState(stateHolder.value.copy(playing = false))
        }
    }

    /** A Chinese clip without a recording: its bundled line, else the teacher's voice from the server. */
    private suspend fun teacherVoice(clip: app.audio.Clip): app.audio.Clip {
        if (!clip.chinese || !clip.url.isNullOrBlank() || clip.text.isBlank()) return clip
        // The bundled teacher lines (h5/voice) may be missing; then the server's voice is asked for.
        val bundled = runCatching { clock2.resolveClip(clip) }.getOrDefault(clip)
        if (!bundled.url.isNullOrBlank()) return bundled
        val url = com.dalrenex.talk.core.string(apiClient.teacherAudio(clip.text, true), "url")
        return clip.copy(url = url.ifBlank { null })
    }

    /**
     * Plays a media plan in place of what plays now: its clips (a sentence's original, a quiz's
     * voice), or its teacher line (shown as the teacher's, then spoken).
     */
    fun playMedia(plan: app.book.ui.BookMediaPlan) {
        stopAudio()
        val owner = accountSession.owner()
        plan.teacher?.let { coach.state.value = it }
        val clips = plan.clips ?: plan.teacher?.parts?.map { it.toSpeechItem(plan.teacher.main) }.orEmpty()
        activeJob = viewModelScope.launch {
            playBookClips(clips, plan.control) { accountSession.current(owner) && isActive }
        }
    }

    /** The original audio of page [page] (its sentences, or only [index] when [currentOnly]). */
    fun openOriginal(page: Int, currentOnly: Boolean, control: String, index: Int?, text: String?) {
        val book = stateHolder.value.session ?: return
        val sentences = book.lesson.pages.getOrNull(page - 1)?.sentences ?: return
        val chosen = if (currentOnly && index != null) listOfNotNull(sentences.getOrNull(index)) else sentences
        val clips = chosen.flatMap { com.dalrenex.talk.core.BookTeacherSpeech.sentence(it, stateHolder.value.rate, true) }
            .map { it.toSpeechItem(text) }
        playMedia(app.book.ui.BookMediaPlan(control, clips, null))
    }

    /** Opens the word popup for a tapped word of the book. */
    fun showWord(word: String) {
        val lesson = stateHolder.value.session?.lesson ?: return
        speechPlayer.open(word, lesson)
    }

    /** Starts a read-aloud of the current sentence (ReadingResultContinuation records and scores it). */
    fun startRecording() {
        val state = stateHolder.value.session ?: return
        if (stateHolder.value.capture != RecordingPhase.IDLE || recorderJob?.isActive == true) return
        stopAudio()
        val operation = state.operation(accountSession.revision)
        val reference = kotlin.jvm.internal.Ref.ObjectRef<com.dalrenex.talk.core.BookState>().apply { element = state }
        updateState(stateHolder.value.copy(capture = RecordingPhase.PREPARING, message = null))
        recorderJob = viewModelScope.launch {
            ReadingResultContinuation(state.stage == com.dalrenex.talk.core.Stage.DIALOGUE, this@LearningViewModel, operation, reference)(this)
        }
    }

    /** Ends the read-aloud's recording: what was recorded is scored. */
    fun stopRecording() {
        if (stateHolder.value.capture == RecordingPhase.IDLE) return
        assessment.stopRecording()
        if (stateHolder.value.capture == RecordingPhase.RECORDING) updateState(stateHolder.value.copy(capture = RecordingPhase.JUDGING))
    }

    /** Drops the read-aloud: nothing is scored. */
    fun cancelRecording(reason: String?) {
        assessment.cancel()
        recorderJob?.cancel()
        recorderJob = null
        updateState(stateHolder.value.copy(capture = RecordingPhase.IDLE, listening = false, partialText = ""))
        reason?.let(::showMessage)
    }

    /** The control that started the read-aloud in flight is [owner] (the lease's holder). */
    fun ownsRecording(owner: String): Boolean = recordingLease?.owner == owner

    /** A dialogue answer typed or heard: judged against the page's question and applied. */
    fun submitAnswer(state: com.dalrenex.talk.core.BookState, text: String, score: Int? = null) {
        val operation = state.operation(accountSession.revision)
        val turn = dialogueTurn(state, text, score)
        val next = com.dalrenex.talk.core.BookSession.answer(state, turn, operation, accountSession.revision)
        if (next !== state) {
            bookReport.sendUserText(text, true)
            bookReport.recordFeedback(turn, state.teacherLanguage)
        }
        renderState(next, true)
    }

    fun submitDialogue(state: com.dalrenex.talk.core.BookState, text: String, retried: Boolean = false) = submitAnswer(state, text)

    /** A reply after a redo: the redo judged by what was typed ([text]) or heard ([result]). */
    fun sendReply(state: com.dalrenex.talk.core.BookState, result: com.dalrenex.talk.core.ReadingResult?, text: String?, operation: com.dalrenex.talk.core.Operation, token: Long) =
        renderState(com.dalrenex.talk.core.BookSession.redo(state, result, text, operation, token), true)

    /** A read redo of the better answer, scored. */
    fun judgeRecording(state: com.dalrenex.talk.core.BookState, result: com.dalrenex.talk.core.ReadingResult, operation: com.dalrenex.talk.core.Operation, token: Long) =
        sendReply(state, result, null, operation, token)

    /** A word answered right in the book: remembered in the word memory (first try or not). */
    suspend fun learnWord(state: com.dalrenex.talk.core.BookState, word: com.dalrenex.talk.core.Word, firstTry: Boolean) =
        apiClient.learnWord(word, state.lesson.id, firstTry)

    /** Closes the answer session of the report's words (the word popup's lookups stop). */
    fun closeAnswerSession() = speechPlayer.close()

    /** Leaves the open book for the screen it was opened from. */
    fun exitCurrentSession() {
        stopAudio()
        cancelRecording(null)
        bookStepJob?.cancel()
        stateHolder.value.session?.let { updateState(stateHolder.value.copy(session = com.dalrenex.talk.core.BookSession.exit(it))) }
        if (bookBackToMap) openMap("book", false) else showHome()
    }

    /**
     * The book is finished: its report is built and shown, its progress record (book:<lessonId>,
     * done, with its stars) is saved locally and sent (or queued in the outbox while the server
     * cannot be reached), and the words the report lists are remembered.
     */
    private fun finishBook(state: com.dalrenex.talk.core.BookState) {
        val lesson = state.lesson
        val now = System.currentTimeMillis()
        val report = com.dalrenex.talk.core.bookreport.BookReports.build(
            com.dalrenex.talk.core.bookreport.BookReportInput(
                id = state.id,
                lessonId = lesson.id,
                title = lesson.title,
                spoken = state.spoken,
                used = state.used.toList(),
                words = lesson.words.map { com.dalrenex.talk.core.bookreport.ReportWord(it.en, it.zh, lesson.id) },
                fixes = bookReport.fixes.toList(),
                startedAt = state.startedAt,
                now = now,
                ended = state.stage == com.dalrenex.talk.core.Stage.COMPLETE,
                readFirst = state.progress.readFirst,
                readEval = state.progress.readEval,
                quizRight = state.quizRight,
                quizTotal = state.quizTotal,
                throughFirst = state.throughFirst,
                throughTotal = state.throughTotal,
                learned = bookRepository2.memories.keys.toSet(),
                backToMap = bookBackToMap,
            ),
        )
        bookReport.reportState.value = report
        bookReport.isReportShown.value = true
        val data = com.google.gson.JsonObject().apply {
            addProperty("title", lesson.title)
            addProperty("pages", lesson.pages.size)
            addProperty("page", lesson.pages.size + 1)
            addProperty("spoken", state.spoken)
            addProperty("minutes", report.minutes)
            addProperty("quizRight", state.quizRight)
            addProperty("quizTotal", state.quizTotal)
        }
        val key = "book:${lesson.id}"
        val previous = com.dalrenex.talk.core.obj(stateHolder.value.mapProgress, key)
        val record = com.dalrenex.talk.core.ProgressRecord(
            key, lesson.id, true, report.stars,
            (previous?.let { com.dalrenex.talk.core.int(it, "attempts") } ?: 0) + 1, data, now,
        )
        recordDoneNode(record, previous, lesson.title)
        StudyHostAdapter(this, 0).saveProgress(record)
        syncProgress()
    }

    /** Plays a recorded feedback clip (praise, a retry cue) of the book's quiz. */
    suspend fun playSpeechFile(url: String) {
        playBookClips(listOf(app.audio.Clip(url, "", speaker = "tina")), "praise") { isActive }
    }

    /** The teacher's line on show (the coach's). */
    val teacherLine: StateFlow<com.dalrenex.talk.core.BookTeacherLine?> get() = coach.state

    /** How the book's pages read: the UI state's translations and theme, at the normal text size. */
    val bookReader: app.settings.ReaderSettings get() = app.settings.ReaderSettings(stateHolder.value, transcript = bookReport.turns)

    /** The open page's text. */
    val bookPage = BookPage()

    inner class BookPage {
        val text = BookValue { stateHolder.value.session?.page?.sentences?.joinToString(" ") { it.en }.orEmpty() }
    }

    /** The book's audio: its events are the control that plays now (null while none). */
    val bookPlayer = BookPlayer()

    inner class BookPlayer {
        val events: StateFlow<String?> get() = playingControl
    }

    /** A spoken answer is being recognised; a read-aloud records. */
    val listening = BookValue { stateHolder.value.listening }
    val recording = BookValue { stateHolder.value.capture == RecordingPhase.RECORDING }

    /** The teacher speaks the book's lines by herself. */
    fun canSpeak(): Boolean = stateHolder.value.autoSpeak

    /** The teacher's line has been spoken by itself: from now on the page shows it. */
    fun bookTeacherReady() {
        if (!stateHolder.value.autoSpeakDone) updateState(stateHolder.value.copy(autoSpeakDone = true))
    }

    /** The book screen drew [state]: the report's transcript follows the book and the teacher's line. */
    fun onBookShown(state: com.dalrenex.talk.core.BookState, screen: AppUi) {
        bookReport.bookState = state
        bookReport.teacherLine = coach.state.value
    }

    /** The book screen's finish: a finished book's report (already shown when its step ran). */
    fun finishBook(screen: AppUi) {
        val state = screen.session ?: return
        if (state.stage == com.dalrenex.talk.core.Stage.COMPLETE && !bookReport.isShown()) finishBook(state)
    }

    /** Replays the page's original reading. */
    fun replayPage() {
        val state = stateHolder.value.session ?: return
        openOriginal(state.progress.page, false, "original", null, null)
    }

    /** The report's words entry: the book's words open to be learned. */
    fun learnReportWords() {
        val lessonId = bookReport.currentReport()?.lessonId ?: return
        bookReport.closeReport()
        launchLoad(lessonId, HomeMode.LEARNING, true, false, false)
    }

    /** Replays the report's teacher line. */
    fun replayBookReport() {
        coach.state.value?.let { line -> viewModelScope.launch { playParts(line.parts, "teacher", stateHolder.value.session?.operation(accountSession.revision) ?: return@launch) } }
    }

    // --- end Picture-book session, book report and progress saving, with the speech-scoring stand-in ---

    companion object {
        /**
         * Stops the clip that plays for a word popup whose request is dropped (WordMemorySession),
         * unless a recording or its recognition is under way: the recorder's session stays as it is.
         */
        fun stopPlaybackIfIdle(viewModel: LearningViewModel) {
            val state = viewModel.stateHolder.value
            if (state.capture != RecordingPhase.IDLE || state.recognizing) return
            viewModel.audioPlayer.stopAll()
            if (state.playing) viewModel.updateState(state.copy(playing = false))
        }

        /** The study days kept as a JSON array of dates; anything else reads as none. */
        fun parseStudyDays(value: JsonElement?): List<String> =
            if (value != null && value.isJsonArray) value.asJsonArray.map { it.asString } else emptyList()

        /**
         * The check of a kind-2 PartClipAction (built by CollectContinuation): its clip may go on
         * while [owner] is still the signed-in account, no session reset came after generation
         * [startMillis], and [action], the caller's own check, does not answer false.
         */
        fun current(action: () -> Any?, viewModel: LearningViewModel, owner: com.dalrenex.talk.data.AccountOwner, startMillis: Long): Any =
            viewModel.accountSession.current(owner) && viewModel.generation == startMillis && action() != false

        /**
         * The popup speech in the compiled form its callers use (SessionFunctionRef, for
         * VoiceClipManager's map voice): plays the clip [text] (URL) / [language] (its text) for the
         * popup [scope] through playInAnswer while [onDone], the caller's continue check, holds;
         * [continuation] gets whether it played through. Without a scope nothing plays (false).
         */
        @JvmStatic
        @JvmName("speakText")
        internal fun speakText(
            viewModel: LearningViewModel,
            scope: PopupControllerScope?,
            text: String?,
            language: String?,
            enabled: Boolean,
            rate: Float,
            pitch: Double,
            onDone: (() -> Any?)?,
            continuation: kotlin.coroutines.Continuation<Any?>,
        ): Any? {
            val speak: suspend () -> Boolean = {
                scope != null && viewModel.playInAnswer(scope, text, language.orEmpty(), enabled, rate, pitch) { onDone?.invoke() != false }
            }
            // A suspend lambda is compiled as a function of its continuation: this starts it with the
            // caller's continuation and answers its result, or COROUTINE_SUSPENDED.
            @Suppress("UNCHECKED_CAST")
            return (speak as (kotlin.coroutines.Continuation<Any?>) -> Any?).invoke(continuation)
        }
    }

    // --- Placement test, study plan and my progress ---

    /** The placement test's view: the session's state and its transcript (teacher lines, articles, steps). */
    val viewState = MutableStateFlow(app.placement.PlacementView())
    val placementFlow get() = viewState

    /** Bumped by each placement opened or closed; callbacks of an older one are dropped. */
    var placementId = 0L
        private set
    val currentQuizId get() = placementId

    /** The open placement session, null while none is open. */
    var placementSession: com.dalrenex.talk.core.placement.PlacementSession? = null
        private set

    /** The question cue that plays and the teacher line that is spoken for the placement. */
    var playJob: Job? = null
    var submitJob: Job? = null
    val speech get() = audioPlayer
    val speechEngine get() = audioPlayer
    val scope get() = viewModelScope
    val accountStore get() = apiClient

    /** The teacher speaks placement lines only while the app is in the foreground. */
    val enabled get() = isActive

    /** The quick test's lines are spoken only with auto speech on. */
    fun isQuickAllowed(): Boolean = stateHolder.value.autoSpeak

    /**
     * Opens the placement test in [mode] (quick vocabulary or full reading test): a new session
     * replaces an open one, and the screen offers the modes until one is picked
     * ([selectPlacementMode]).
     */
    fun startPlacement(mode: com.dalrenex.talk.core.placement.PlacementMode) {
        closePlacementSession()
        placementId += 1
        val session = com.dalrenex.talk.core.placement.PlacementSession(app.placement.PlacementHostAdapter(this, placementId, mode), mode)
        placementSession = session
        viewState.value = app.placement.PlacementView(session.state, teacherLanguage = stateHolder.value.teacherLanguage)
        show(HomeMode.PLACEMENT)
    }

    /** Starts the test in [mode] (a new session when the open one has another mode). */
    fun selectPlacementMode(mode: com.dalrenex.talk.core.placement.PlacementMode) {
        if (placementSession?.state?.mode != mode) startPlacement(mode)
        viewModelScope.launch { startPlacementSession() }
    }

    /** Runs [effect] on the open placement session; without one nothing runs. */
    fun dispatch(effect: suspend com.dalrenex.talk.core.placement.PlacementSession.() -> Unit) {
        val session = placementSession ?: return
        viewModelScope.launch { session.effect() }
    }

    fun send(effect: suspend com.dalrenex.talk.core.placement.PlacementSession.() -> Unit) = dispatch(effect)

    private fun closePlacementSession() {
        placementId += 1
        placementSession?.close()
        placementSession = null
        playJob?.cancel()
        submitJob?.cancel()
    }

    /** Leaves the placement test: its session closes and home shows. */
    fun closePlacement() {
        closePlacementSession()
        goHome()
    }

    fun onError(message: String) = showMessage(message)

    /**
     * A finished placement: its level is stored as the account's "cursor:placement" progress record
     * ({level, at, mode}), which is saved and synced like any record, and the state keeps it.
     */
    fun onCompleted(result: com.dalrenex.talk.core.placement.PlacementResult) {
        val now = System.currentTimeMillis()
        val data = com.dalrenex.talk.data.json("level" to result.level, "at" to now, "mode" to result.mode.name.lowercase())
        StudyHostAdapter(this, 0).saveProgress(com.dalrenex.talk.core.ProgressRecord("cursor:placement", null, false, 0, 0, data, now))
        updateState(stateHolder.value.copy(placementTaken = true, placementLevel = result.level, placementAt = now))
    }

    /** Plays a question's cue, and again every few seconds while the question waits for an answer. */
    suspend fun playQuestionClip(clip: app.audio.Clip, id: Long, owner: com.dalrenex.talk.data.AccountOwner, questionNo: Int?) =
        app.placement.QuestionPollEffect(this, clip, id, owner, questionNo)()

    /** After a cue was spoken there is nothing more to load for it. */
    suspend fun fetch(track: app.audio.Clip?, owner: com.dalrenex.talk.data.AccountOwner) = Unit

    /** A teacher line as it is played: with its recorded file when the bundled lines have one. */
    suspend fun submitPlacementAnswerAudio(clip: app.audio.Clip, owner: com.dalrenex.talk.data.AccountOwner): app.audio.Clip = clock2.resolveClip(clip)

    /** A word's audio: the word spoken. */
    fun lookupTextAudio(word: String) = app.audio.Clip(null, word)

    suspend fun playClip(clip: app.audio.Clip): Boolean = playClip(clip.url, clip.text, clip.chinese, stateHolder.value.rate, 0.0)

    /** The bundled review audio index (h5/voice/review.json); a missing file fails the load. */
    suspend fun reviewAudio(): com.google.gson.JsonObject = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        appContext().assets.open("h5/voice/review.json").bufferedReader().use { com.google.gson.JsonParser.parseString(it.readText()).asJsonObject }
    }
    /**
     * Opens the study plan set-up on its first step: the stored plan to edit, else a new one at the
     * placement's level with the default kinds.
     */
    fun openPlan() {
        val config = readPlanConfig()
            ?: com.dalrenex.talk.core.PlanConfig(stateHolder.value.placementLevel.coerceAtLeast(1), com.dalrenex.talk.core.StudyPlan.defaults)
        updateState(stateHolder.value.copy(planWizard = app.plan.ui.PlanStep(1, config)))
        show(HomeMode.PLAN)
    }

    /** The set-up moved to another step or changed the plan. */
    fun applyPlanChange(localState: app.plan.ui.PlanStep) {
        updateState(stateHolder.value.copy(planWizard = localState))
    }

    /**
     * Keeps [step]'s plan as the account's "cursor:plan" progress record (its data the plan, set now),
     * saved and synced like any record; home shows it.
     */
    fun savePlan(step: app.plan.ui.PlanStep) {
        val now = System.currentTimeMillis()
        val data = com.google.gson.Gson().toJsonTree(step.config.copy(at = now)).asJsonObject
        StudyHostAdapter(this, 0).saveProgress(com.dalrenex.talk.core.ProgressRecord("cursor:plan", null, false, 0, 0, data, now))
        closePlan()
    }

    /** Leaves the set-up without keeping it. */
    fun closePlan() {
        updateState(stateHolder.value.copy(planWizard = null))
        goHome()
    }
    /** True while an account is signed in. */
    fun hasUser(): Boolean = accountSession.account != null

    /** The study items that reports name nodes by: the map's nodes and the phonics units ({key, kind, title}). */
    fun nodes(): List<com.google.gson.JsonObject> = StudyRepository(this).buildMenuItems()
    // --- end Placement test, study plan and my progress ---
    // --- Weekly goal, task and level-up rewards, coins, shop and wardrobe ---
    /** Whether home shows the choice of study days a week under the weekly goal ("制定计划"). */
    val weekGoalEditing = androidx.compose.runtime.mutableStateOf(false)

    /** Sets the weekly goal of the signed-in account to [days] a week (2 to 7); the choice closes. */
    fun saveWeekGoal(days: Int) {
        weekGoalEditing.value = false
        val owner = accountSession.owner()
        viewModelScope.launch { WeeklyGoalSaver(this@LearningViewModel, owner, days).invokeSuspend() }
    }

    /** Today is a study day: it is checked in for the weekly goal (kept pending until the server has it). */
    fun checkIn() {
        viewModelScope.launch { rewards.markStudied() }
    }
    // --- end Weekly goal, task and level-up rewards, coins, shop and wardrobe ---
    // --- The shop screen and the wardrobe ---
    /**
     * Home's coin balance opens the shop: its state is fetched, the recommended item (when it is
     * new and affordable) is tried on, and the shop shows (ShopRecommendLoader).
     */
    fun openShop() {
        val userId = bookRepository2.account.currentUserId()
        viewModelScope.launch { ShopRecommendLoader(wardrobe, userId) }
    }
    // --- end The shop screen and the wardrobe ---
    // --- Membership, invite code, teacher chat, app update and demo mode ---
    /** Refreshes the membership from the server after a renewal ("我已续费"), through MembershipRefresher. */
    fun refreshMembership() {
        viewModelScope.launch { MembershipRefresher(this@LearningViewModel).refresh() }
    }

    /** Closes the membership sheet; further expiry answers within 20 s leave it closed. */
    fun closeMembership() = membership.close()

    /** Opens Tina's panel (home's Tina card). */
    fun openTina() = tinaMessages.open()

    /** The answer to the microphone request made for a voice message. */
    fun microphoneStatus(granted: Boolean) = setSpeechEnabled(granted)

    init {
        // A call answered 403 membership_expired opens the membership sheet (MembershipRenewCoroutine).
        apiClient.onMembershipExpired = { revision, detail ->
            if (detail != null) viewModelScope.launch { MembershipRenewCoroutine(this@LearningViewModel, revision, detail).invoke(this) }
        }
    }

    /** The app update: checked once at start; its sheet downloads, checks and installs the offered APK. */
    val appUpdater = app.update.UpdateDownloader(
        application.filesDir, (application as BaboonApplication).apiBase(), apiClient.http, ContextScope(viewModelScope.coroutineContext),
    )

    /** The package installer's note on the update sheet: the permission it needs, or why it failed. */
    val installMessage = MutableStateFlow<String?>(null)

    /**
     * Hands the checked APK to the package installer (ApkInstaller). Without the permission to
     * install apps its settings screen opens and the note says so; the sheet's install button
     * tries again.
     */
    fun installUpdate(apk: java.io.File) {
        installMessage.value = when (val result = app.update.ApkInstaller.install(appContext(), apk)) {
            app.update.InstallStarted -> null
            is app.update.NeedsPermission -> {
                runCatching { appContext().startActivity(result.settingsIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
                "未开启安装未知应用权限，请点击「立即安装」前往开启。"
            }
            is app.update.Failed -> result.message
        }
    }

    /**
     * Loads lesson [lessonId] as the selected book: in demo mode from the bundled demo lessons
     * (DemoSource), stored as the selected book as the lesson repository stores it; otherwise
     * through the lesson repository.
     */
    suspend fun selectLesson(lessonId: Int): com.dalrenex.talk.core.Lesson {
        if (!stateHolder.value.demo) return lessonRepository.loadLesson(lessonId, true)
        val lesson = DemoSource.lesson(appContext(), lessonId)
        localStore.feature("preferences", "selectedBook", com.dalrenex.talk.data.json("id" to lesson.id, "groupId" to lesson.groupId, "level" to lesson.level))
        return lesson
    }

    init {
        // Demo mode (the "demo" setting, with no account): home opens on the bundled demo shelf and
        // lessons, and nothing goes to a server.
        if (accountSession.account == null && (application as BaboonApplication).demo()) {
            updateState(stateHolder.value.copy(demo = true, screen = HomeMode.HOME))
            loadHomeData()
        } else {
            appUpdater.check()
        }
    }
    // --- end Membership, invite code, teacher chat, app update and demo mode ---
    // --- Words: word book, learn and practise, review due words, quick quiz, word families, milestones ---
    /** The word session under the names the screens' back handling and the stage review reach it by. */
    val wordSession get() = bookRepository2
    val repository get() = bookRepository2

    /** The screen a word session returns to when it ends (set by whoever opens the WORDS screen). */
    var previousScreen: HomeMode = HomeMode.HOME

    /** Opens the WORDS screen; the screen it was opened from becomes [previousScreen]. */
    fun openWords() {
        val screen = stateHolder.value.screen
        if (screen != HomeMode.WORDS) previousScreen = screen
        show(HomeMode.WORDS)
    }

    /** Back to [previousScreen]: the word screens' way out. */
    fun restorePreviousScreen() = show(previousScreen)

    /**
     * Plays one word-session clip, its recorded [url] or else [text] spoken, at [rate], stopping
     * what played before; true when it played through and no session reset came meanwhile.
     */
    suspend fun playWordAudio(url: String?, text: String, chinese: Boolean, rate: Float): Boolean =
        playAsSession(app.audio.Clip(url, text, chinese, speed = 1f, systemRateFactor = rate), generation, rate) { isActive }

    /** Plays [modelId] (else [text] spoken) from [from] seconds; the word popup's meaning line. */
    suspend fun playTextFrom(modelId: String?, text: String, split: Boolean, volume: Float, from: Double): Boolean =
        playAsSession(app.audio.Clip(modelId, text, modelId == null, speed = 1f, systemRateFactor = volume, fromSeconds = from), generation, volume) { isActive }

    /** The local-store scope of per-user word data for the user [key] ("" without one). */
    fun scopedKey(key: String): String = cacheKeyFor(key.ifEmpty { null })

    /** The learner's level (never below 1): the word parts and families it unlocks. */
    fun userLevel(): Int = bookRepository2.host.maxLevel()

    /** The account key: the word book reloads its seen counts when it changes. */
    fun sessionKey(): String = progressKey()

    /** A daily (lesson) review is waiting: a finished due-word review leads on to it. */
    fun hasLessonReview(): Boolean = stateHolder.value.homeDaily != null

    /** What the word screens read of the UI state: the screen, auto speech and the map tab. */
    val ui: WordsUi get() = WordsUi(stateHolder.value)

    class WordsUi(state: AppUi) {
        val screen: HomeMode = state.screen
        val autoPlay: androidx.compose.runtime.State<Boolean> = androidx.compose.runtime.mutableStateOf(state.autoSpeak)
        val mapState: androidx.compose.runtime.State<MapTab> = androidx.compose.runtime.mutableStateOf(MapTab(state.mapTab))
    }

    /** The map tab a word session's report leads back to. */
    class MapTab(val nodeId: String)

    /**
     * Saves [record] in the progress of [owner] (a user id or "demo") like any progress record,
     * queues it for the server unless in demo mode, and shows it on the map.
     */
    fun saveProgress(owner: String, record: com.dalrenex.talk.core.ProgressRecord, notify: Boolean) {
        val rows = localStore.progress(owner)
        rows.add(record.key, com.google.gson.Gson().toJsonTree(record))
        localStore.progress(owner, rows)
        updateState(stateHolder.value.copy(mapProgress = rows))
        if (owner == "demo") return
        localStore.outbox(owner, localStore.outbox(owner) + com.dalrenex.talk.data.Outbox(java.util.UUID.randomUUID().toString(), record))
        updateState(stateHolder.value.copy(pendingSync = localStore.outbox(owner).size))
        if (notify) flushOutbox(false)
    }

    /** True while the book-words open of [revision] (an account [owner]) is still the latest, from [launchScreen]. */
    fun isCurrentSession(revision: Long, owner: com.dalrenex.talk.data.AccountOwner?, launchScreen: HomeMode): Boolean =
        revision == loadVersion && (owner == null || accountSession.current(owner)) && stateHolder.value.screen == launchScreen

    /**
     * Learns and practises the words of book [lessonId] (BookWordsContinuation): its words and the
     * account's memory load, then the WORDS screen opens on its session; back returns to the
     * screen it was opened from.
     */
    fun openBookWords(lessonId: Int, showIntro: Boolean) {
        loadVersion += 1
        val version = loadVersion
        loadJob?.cancel()
        val screen = stateHolder.value.screen
        loadJob = viewModelScope.launch {
            BookWordsContinuation(this@LearningViewModel, lessonId, screen, "", false, showIntro, false, version, accountSession.owner(), screen)(this)
        }
    }
    /** True while the quick quiz load of [bookId] (a load version) is still the latest, for the same account, screen and map tab. */
    fun isStillCurrent(bookId: Long, owner: com.dalrenex.talk.data.AccountOwner, mode: HomeMode, key: String): Boolean =
        bookId == loadVersion && accountSession.current(owner) && stateHolder.value.screen == mode && stateHolder.value.mapTab == key

    /** True on the home screen. */
    fun isOnHome(): Boolean = stateHolder.value.screen == HomeMode.HOME

    /**
     * The stage review's word quiz (its 单词快问快答 row): while [review] is still the one on show,
     * the screen goes back where the review was opened from (the map's tab, or home), the load
     * before it stops, and QuickReviewStarter loads the review's books and starts their quick quiz.
     */
    fun startQuickReview(review: com.dalrenex.talk.core.ReviewContext) {
        val state = stateHolder.value
        if (state.screen != HomeMode.REVIEW || state.review?.key != review.key) return
        val navigation = com.dalrenex.talk.core.words.QuickWordNavigation.fromMapBack(if (isOnHome()) null else state.mapTab)
        val mode = if (navigation.home) HomeMode.HOME else HomeMode.MAP
        val owner = accountSession.owner()
        loadJob?.cancel()
        loadVersion += 1
        val version = loadVersion
        resetSession()
        updateState(stateHolder.value.copy(screen = mode))
        showToast(uiText("正在准备题目…"))
        loadJob = viewModelScope.launch { app.lesson.startQuickReview(this@LearningViewModel, navigation, mode, review, version, owner, state.mapTab) }
    }
    // --- end Words: word book, learn and practise, review due words, quick quiz, word families, milestones ---
    // --- Grammar: map, node sheet, 7-step lesson and stage quiz ---
    /** The grammar node whose sheet shows over the grammar map, else null. */
    val grammarSheet = MutableStateFlow<com.dalrenex.talk.core.grammar.GrammarNode?>(null)

    /** The base URL the grammar content comes from: the backend's, or null in demo mode (the bundled map). */
    fun grammarBase(): String? = if (stateHolder.value.demo) null else getApplication<BaboonApplication>().apiBase()

    /** The grammar map's nodes with their status ("done", "current", "open") from the account's progress. */
    fun buildLearningMap(): List<com.dalrenex.talk.core.MapNodeView> =
        com.dalrenex.talk.core.LearningMap.view(
            grammarController.nodes.map { node ->
                com.dalrenex.talk.core.MapNode(node.key, if (node.review) com.dalrenex.talk.core.MapKind.REVIEW else com.dalrenex.talk.core.MapKind.BOOK, node.title, node.section)
            },
            stateHolder.value.mapProgress,
            useful = false,
        )

    /**
     * Keeps the map's cursor record ("cursor:map-[map]": the current node, done and total) with the
     * progress, and queues it for the server, when it changed.
     */
    fun updateMapCursor(map: String, views: List<com.dalrenex.talk.core.MapNodeView>) {
        val current = views.firstOrNull { it.status == "current" }
        val cursor = com.dalrenex.talk.core.progress.MapCursorView(current?.node?.key, current?.node?.title, views.count { it.status == "done" }, views.size)
        val saved = com.dalrenex.talk.core.obj(stateHolder.value.mapProgress, "cursor:map-$map")
        val record = com.dalrenex.talk.core.progress.MapRecommendationCursor.record(map, cursor, saved, System.currentTimeMillis(), !stateHolder.value.demo) ?: return
        runCatching { app.flow.SharedDelegate(this).saveProgress(record, null, true, 0) }
    }

    /** Opens the grammar map and loads its nodes (the server's grammar content, or the bundled map). */
    fun openGrammarMap() {
        grammarSheet.value = null
        grammarController.load()
    }

    /**
     * Opens grammar [node]: its sheet over the map, or with [autoStart] its lesson (or stage quiz)
     * on the GRAMMAR screen; the session's end returns to the map.
     */
    fun openGrammarNode(node: com.dalrenex.talk.core.grammar.GrammarNode, autoStart: Boolean) {
        if (!autoStart) {
            grammarSheet.value = node
            return
        }
        grammarSheet.value = null
        pendingScreen = HomeMode.GRAMMAR_MAP
        activeQueue = grammarController
        updateState(stateHolder.value.copy(screen = HomeMode.GRAMMAR, message = null))
        // A node opened from its sheet is a jump: an unfinished one becomes the map's current node.
        grammarController.openNode(node, true)
    }
    // --- end Grammar: map, node sheet, 7-step lesson and stage quiz ---
    // --- Read-along reader ---
    /**
     * Opens [lesson] in the read-along reader on its first page; [review] is the stage review it was
     * opened from (its report leads back there), else the report leads back to the shelf.
     */
    fun openLesson(lesson: com.dalrenex.talk.core.Lesson, review: com.dalrenex.talk.core.ReviewContext?) {
        resetSession2()
        readerJob?.cancel()
        val reader = com.dalrenex.talk.core.ReaderSession.start(lesson, review)
        updateState(stateHolder.value.copy(screen = HomeMode.READER, reader = reader, readerListening = null, readerListeningPage = null, message = null))
        imagePreloader.preload(lesson.pages.getOrNull(1)?.image)
    }

    /** True while [operation] is still the reader's (or the open book's) current step. */
    fun isCurrent(operation: com.dalrenex.talk.core.Operation): Boolean = canApply(operation)

    /** The reader's state becomes [state]; a stage review's book read to its end is recorded (recordStageRead). */
    fun setReaderState(state: com.dalrenex.talk.core.ReaderState) {
        updateState(stateHolder.value.copy(reader = state))
        if (state.phase == com.dalrenex.talk.core.ReaderPhase.COMPLETE) recordStageRead(state)
    }

    /** Page [page] of [state] shows, ready to be read (again); the page after it is fetched ahead. */
    @Suppress("UNUSED_PARAMETER")
    fun openReaderPage(state: com.dalrenex.talk.core.ReaderState, sentence: Int?, page: Int, play: Boolean) {
        setReaderState(com.dalrenex.talk.core.ReaderSession.ready(state))
        imagePreloader.preload(state.lesson.pages.getOrNull(page)?.image)
    }

    /** Plays sentence [index] of page [page] (-1: the whole page); the reader listens while it plays. */
    fun playReaderSentence(index: Int, page: Int) {
        val state = stateHolder.value
        val reader = state.reader ?: return
        if (state.capture != RecordingPhase.IDLE) return
        val sentences = reader.lesson.pages.getOrNull(page - 1)?.sentences ?: return
        val chosen = if (index < 0) sentences else listOfNotNull(sentences.getOrNull(index))
        val clips = chosen.flatMap { com.dalrenex.talk.core.BookTeacherSpeech.sentence(it, state.rate, true) }.map { it.toSpeechItem(null) }
        val listening = if (page == reader.page) com.dalrenex.talk.core.ReaderSession.listen(reader) else reader
        updateState(state.copy(reader = listening, readerListening = index, readerListeningPage = page))
        playMedia(app.book.ui.BookMediaPlan("prompt:$page:$index", clips, null))
        val playing = activeJob
        viewModelScope.launch {
            playing?.join()
            val now = stateHolder.value
            if (now.reader?.id != reader.id || now.readerListening != index || now.readerListeningPage != page) return@launch
            updateState(now.copy(reader = now.reader?.let(com.dalrenex.talk.core.ReaderSession::interrupt), readerListening = null, readerListeningPage = null))
        }
    }

    /** The reader's read-aloud in flight. */
    private var readerJob: Job? = null

    /**
     * Starts reading the reader's page aloud: the take is scored against the page's sentences and
     * applied as the page's attempt; a passed page turns (ReaderAdvanceLambda), a failed one opens
     * again. A take without speech counts for nothing. The press on the record button is the
     * learner's first press, which turns auto-advance on (as StateRenderer does).
     */
    fun startReaderRecording() {
        val state = stateHolder.value
        val reader = state.reader ?: return
        if (reader.finished || reader.phase == com.dalrenex.talk.core.ReaderPhase.PASS || state.capture != RecordingPhase.IDLE) return
        autoAdvance = true
        stopAudio()
        val current = com.dalrenex.talk.core.ReaderSession.interrupt(reader)
        val operation = current.operation(accountSession.revision)
        updateState(stateHolder.value.copy(reader = current, capture = RecordingPhase.PREPARING, readerListening = null, readerListeningPage = null, message = null))
        readerJob = viewModelScope.launch {
            var request: android.media.AudioFocusRequest? = null
            try {
                request = audioFocus.request()
                val result = assessment.listen(current.reference, { apiClient.soeSession(current.reference) }) {
                    if (canApply(operation)) updateState(stateHolder.value.copy(capture = RecordingPhase.RECORDING))
                }
                if (!canApply(operation)) return@launch
                val next = com.dalrenex.talk.core.ReaderSession.result(current, result, operation, accountSession.revision)
                updateState(stateHolder.value.copy(reader = next, capture = RecordingPhase.IDLE, message = if (result.hasSpeech) null else uiText("没录到声音，请再读一次")))
                if (next !== current) viewModelScope.launch { ReaderAdvanceLambda(this@LearningViewModel, next.operation(accountSession.revision), next)(this) }
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (canApply(operation)) handleError(error)
            } finally {
                audioFocus.abandon(request)
                if (stateHolder.value.reader?.id == current.id && stateHolder.value.capture != RecordingPhase.IDLE) updateState(stateHolder.value.copy(capture = RecordingPhase.IDLE))
            }
        }
    }

    /** A book row of the stage review [review] (自由阅读): its lesson loads and opens in the reader for the review (reviewCompletion, while the review still shows). */
    fun openStageBook(review: com.dalrenex.talk.core.ReviewContext, book: com.dalrenex.talk.core.ShelfBook) =
        runTask({ reviewCompletion(book, accountSession.owner(), review) }, true)

    /** The report's 再读一遍: the book is read again from its first page. */
    fun readerAgain() {
        val reader = stateHolder.value.reader ?: return
        openLesson(reader.lesson, reader.review)
    }

    /** The report's way back: to the stage review the book was opened from, else the bookshelf. */
    fun readerReportBack() {
        val reader = stateHolder.value.reader ?: return
        updateState(stateHolder.value.copy(reader = null))
        reader.review?.let(::openReview) ?: showShelf()
    }

    /** A word tapped in the reader: the word popup looks it up in the book. */
    fun lookUpReaderWord(word: String) {
        val lesson = stateHolder.value.reader?.lesson ?: return
        speechPlayer.open(word, lesson)
    }

    /** Pictures of the reader's next page, fetched ahead: the loads in flight by URL. */
    val imagePreloader = ImagePreloader()

    inner class ImagePreloader {
        val pending = java.util.concurrent.ConcurrentHashMap<String, kotlinx.coroutines.Deferred<Any?>>()

        fun keyFor(image: String): String? = image.takeIf { it.isNotBlank() }

        fun preload(image: String?) {
            val key = image?.let(::keyFor) ?: return
            pending.getOrPut(key) {
                viewModelScope.async { coil.Coil.imageLoader(appContext()).execute(coil.request.ImageRequest.Builder(appContext()).data(key).build()) }
            }
        }
    }
    // --- end Read-along reader ---
    // --- Phonics units: learn, practise, read, review, report and look-back ---
    /** A sentence's Chinese shows under it when the translation is set to always show. */
    fun showTranslation(): Boolean = localStore.translationMode == "always"

    /** The obteno map's nodes: one per phonics unit, keyed as its progress record (Obteno.key). */
    fun obtenoMapNodes(): List<com.dalrenex.talk.core.MapNodeView> {
        val state = stateHolder.value
        val nodes = state.obtenoUnits.map {
            com.dalrenex.talk.core.MapNode(com.dalrenex.talk.core.obteno.Obteno.key(it.id), com.dalrenex.talk.core.MapKind.BOOK, it.title, it.courseId)
        }
        return com.dalrenex.talk.core.LearningMap.view(nodes, state.mapProgress, false)
    }

    /** Opens an obteno map node's unit (MapNodeClickAction's unit mode); [lesson] "L1".."L3" or null for the next one. */
    fun openObtenoNode(view: com.dalrenex.talk.core.MapNodeView, lesson: String?) = MapNodeClickAction(this, view, lesson)()

    /** Loads the phonics units of the account for the obteno map (ObtenoUnitsLoader). */
    fun loadObtenoUnits() {
        val owner = accountSession.owner()
        viewModelScope.launch { ObtenoUnitsLoader(this@LearningViewModel, owner)() }
    }
    // --- end Phonics units: learn, practise, read, review, report and look-back ---
    // --- Daily mixed review, after-lesson practice, stage review and tutor-class review ---
    /** The daily mixed review (and the after-lesson practice, its mode "course"), over the practice host. */
    val reviewSession = app.review.ReviewSession(audioRouter, ContextScope(viewModelScope.coroutineContext))

    /** Starts the daily mixed review on its screen (DAILY_REVIEW); its end and back return home. */
    fun startReview(fromHome: Boolean) {
        activeQueue = reviewSession
        show(HomeMode.DAILY_REVIEW)
        reviewSession.startSession()
    }

    /** The title of a practice session's screen. */
    fun practiceTitle(session: app.review.PracticeSession): String =
        if (session is app.review.ReviewSession) (if (session.mode == "course") "课后练习" else "综合复习")
        else if (session is app.tutor.review.TutorReviewFlow) session.tutorClass?.let(com.dalrenex.talk.core.tutorreview.TutorReviewRules::title) ?: "外教课后复习"
        else ""

    /** The tutor-class review (its screen TUTOR_REVIEW), over the practice host. */
    val tutorReview = app.tutor.review.TutorReviewFlow(audioRouter, ContextScope(viewModelScope.coroutineContext))

    /** Today's tutor classes for home ([AppUi.tutorData]), fetched again at most every 2 minutes. */
    val tutorCache = app.tutor.review.TutorReviewCache(StudyHostAdapter(this, 0), ContextScope(viewModelScope.coroutineContext))

    /** Loads today's tutor classes into home's state when they changed. */
    fun loadTutorClasses() {
        viewModelScope.launch { tutorCache.refreshClassesIfChanged(true, true) }
    }

    /** The tutor class of home's row (TutorReviewRules.task over the loaded classes and the progress), null when none. */
    fun tutorTask(): com.dalrenex.talk.core.tutorreview.TutorTask? {
        val state = stateHolder.value
        val data = state.tutorData ?: return null
        val classes = com.dalrenex.talk.core.arrayObjects(data, "classes").map(com.dalrenex.talk.core.tutorreview.TutorReviewRules::parse)
        val progress = tutorReview.parseProgress(com.google.gson.JsonObject().apply { add("nodes", state.mapProgress) })
        return com.dalrenex.talk.core.tutorreview.TutorReviewRules.task(classes, state.obtenoUnits, progress, now = System.currentTimeMillis())
    }

    /** Starts the review of home's tutor class on its screen; a class still being prepared (稍后) does not start. */
    fun startTutorReview() {
        val task = tutorTask()?.takeIf { it.lesson && !it.pending } ?: return
        activeQueue = tutorReview
        show(HomeMode.TUTOR_REVIEW)
        tutorReview.startReview(task.cls.recordId)
    }
    // --- end Daily mixed review, after-lesson practice, stage review and tutor-class review ---
    /** The UI state under the name the placement status refresh reads it by. */
    val stateFlow get() = stateHolder

    /** How far the teacher's answer line is revealed while it plays (the last frame's end index), else null. */
    val answerLoading = MutableStateFlow<Int?>(null)

    /** The bundled word voices (WordCardLookup builds a word card's clip from them). */
    val voices get() = WordVoices
    /** Waits on a request's job before an operation proceeds (ProceedOperationSuspend). */
    val jobTracker = JobTracker()

    /** The context the share chooser starts from (ShareTextCoroutine starts it as a new task). */
    fun getActivity(): Context = context()

    // --- Stage review ---
    /**
     * A stage review's book read to its end in the reader ([reader] COMPLETE): its lesson joins the
     * review's read list (ReviewRules.read, which clears the stage once its quick quiz is done too),
     * and the review's record is saved like any progress record.
     */
    fun recordStageRead(reader: com.dalrenex.talk.core.ReaderState) {
        val review = reader.review ?: return
        val owner = if (stateHolder.value.demo) "demo" else accountSession.account?.user?.id ?: return
        val row = localStore.progress(owner).get(review.key) as? com.google.gson.JsonObject
        val previous = row?.let { com.google.gson.Gson().fromJson(it, com.dalrenex.talk.core.ProgressRecord::class.java) }
        val stage = com.dalrenex.talk.core.review.StageReview(review.key, review.books.map { com.dalrenex.talk.core.review.StageBook(it.lessonId, it.title, it.cover) })
        val change = com.dalrenex.talk.core.review.ReviewRules.read(stage, previous, reader.lesson.id, System.currentTimeMillis())
        recordDoneNode(change.record, row, review.section)
        saveProgress(owner, change.record, true)
    }

    /** The lessons under the name the stage review's book open (reviewCompletion) loads them by. */
    val offlineLessons get() = this

    /** Lesson [lessonId] loaded: the demo's in demo mode, else the server's ([notify]: it becomes the stored selected book). */
    suspend fun fetch(lessonId: Int, notify: Boolean): com.dalrenex.talk.core.Lesson =
        if (stateHolder.value.demo) selectLesson(lessonId) else lessonRepository.loadLesson(lessonId, notify)

    /** The stage review's book opens so far (reviewCompletion counts them). */
    var actionCount = 0L
    // --- end Stage review ---
    /** The book preview stored for home (the "homeBookPreview" feature of the signed-in user), else null. */
    val homeBookPreview: com.google.gson.JsonElement?
        get() = accountSession.account?.user?.id?.let { localStore.feature(it, "homeBookPreview") }
}
