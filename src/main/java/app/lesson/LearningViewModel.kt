package app.lesson

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ixnevia.PopupControllerScope
import app.lifecycle2.ContextScope
import app.placement.startPlacement as startPlacementSession
import app.review.ReviewHistory
import app.shop.ui.ShopRecommendLoader
import app.shop.ui.ShopViewModel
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
    var loadVersion = 0L

    /** Bumped by each session reset; playback and requests of an older generation stop. */
    var generation = 0L

    /** True while the activity is started. */
    @JvmField var isActive = false

    /** The job of the load in flight (books, lesson, map), cancelled by the next one. */
    var loadJob: Job? = null

    /** The learning session's spoken history, shown by the banner and the review screens. */
    val messages = mutableStateListOf<ReviewHistory>()

    /** Tina's conversation: voice messages to the teacher and her replies, played as a new session's clip. */
    @JvmField val tinaMessages = TinaMessages(apiClient, accountSession, app.audio.VoiceRecorder(application), { url -> playClip(url, "", true, 1f, 0.0) }, viewModelScope)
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
     * Back from a screen. The screens that are built so far hold no steps of their own, so back
     * returns home, as ReviewActionHandler kind 1 does for them; the screens with steps (review,
     * lesson, reader, words, phonics, plan, practice) hand back to ReviewActionHandler when they land.
     */
    fun goBack(screen: AppUi) = returnHome()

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

    private val feedbackTones by lazy {
        runCatching { android.media.ToneGenerator(android.media.AudioManager.STREAM_MUSIC, 80) }.getOrNull()
    }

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
        if (words.isEmpty() || !accountSession.current(owner)) return
        val items = com.google.gson.JsonArray()
        words.forEach { word ->
            items.add(com.google.gson.JsonObject().apply {
                addProperty("keyword", word.en)
                addProperty("lessonId", word.lessonId)
                addProperty("right", false)
            })
        }
        try {
            apiClient.request("/api/ai-learning/word-memory/learn", com.google.gson.JsonObject().apply { add("items", items) })
        } catch (error: kotlinx.coroutines.CancellationException) {
            throw error
        } catch (error: Exception) {
            android.util.Log.w("IxneVia", "[words] learned words not sent: ${error.message}")
        }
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
    suspend fun resolveAudio(card: app.audio.Clip, check: OwnerOpenCheck): Boolean =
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
    val assessment = app.map.interaction.VoiceClipManager(application, apiClient.http, app.audio.RecorderFactory(application, 0))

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
        val cheer = praisePicker.cheer(value.correct, language) ?: return null
        return {
            val started = generation
            playAsSession(app.audio.Clip(cheer.url, cheer.text, chinese = true, speed = 1f, completionKey = sourceKey), started) { isCurrent() }
            Unit
        }
    }

    /** The weekly goal and whether a day task's reward can be claimed, for the home screen. */
    val rewards = com.dalrenex.talk.core.weekly.RewardsController(StudyHostAdapter(this, 5))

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
        updateState(stateHolder.value.copy(chinese = mode == "always", translationMode = mode))
    }

    /** Chinese subtitles under the teacher's lines. */
    fun chinese(shown: Boolean) {
        localStore.showChinese = shown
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
    val membership = com.dalrenex.talk.core.membership.MembershipController(StudyHostAdapter(this, 6))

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

    /** Opens the stage review; back returns to the screen it came from ([fromHome]: home). */
    fun startReview(fromHome: Boolean) = show(HomeMode.REVIEW)

    /**
     * Opens the study item of a plan row by its kind: the review and the tutor review have screens
     * of their own, word parts too; books, phonics, words and grammar open their map tab.
     */
    fun openTask(key: String) {
        when (key) {
            "review" -> startReview(true)
            "tutor" -> show(HomeMode.TUTOR_REVIEW)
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

    /** Study (read with the teacher): loads the book's lesson and makes it the selected book. */
    fun readBook(book: com.dalrenex.talk.core.ShelfBook) = openShelfBook(book) { selectLesson(book.lessonId) }

    /** Free reading: loads the book's lesson and makes it the selected book. */
    fun listenBook(book: com.dalrenex.talk.core.ShelfBook) = openShelfBook(book) { selectLesson(book.lessonId) }

    /** The book's words: loads the words of the book that have a meaning. */
    fun practiceBook(book: com.dalrenex.talk.core.ShelfBook) = openShelfBook(book) { lessonRepository.loadFilteredWords(book.lessonId) }

    /**
     * Opens the book of a map's book node for learning: the jump is recorded, the session before
     * it ends, and the book's lesson loads (becoming the selected book) before the LEARNING screen
     * shows. A newer load or another account drops the result; a failure stays on the map as its
     * message.
     */
    fun openBook(view: com.dalrenex.talk.core.MapNodeView) {
        val book = view.node.book ?: return
        recordNodeJump(view)
        openMapLoad(HomeMode.LEARNING) { selectLesson(book.lessonId) }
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
}
