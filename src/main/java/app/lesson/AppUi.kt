package app.lesson

import app.plan.ui.PlanStep
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.MapNode
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.User
import com.dalrenex.talk.core.weekly.WeekGoal
import com.google.gson.JsonObject

/**
 * Every property except theme has a default, so a caller must always pass theme. Changes go
 * through copy(), which is shallow: mapProgress, homeDaily, shopState and tutorData are mutable
 * Gson JsonObjects, so the new state shares each instance with the old one, and editing one in
 * place changes both. Data class equality compares every field, so two states differing in any one
 * are unequal.
 */
data class AppUi(
    val screen: HomeMode = HomeMode.LOGIN,
    val user: User? = null,
    val demo: Boolean = false,
    val groups: List<Group> = emptyList(),
    val group: Group? = null,
    val books: List<ShelfBook> = emptyList(),
    val mapTried: List<String> = emptyList(),
    val mapNodes: List<MapNode> = emptyList(),
    val mapProgress: JsonObject = JsonObject(),
    val review: ReviewContext? = null,
    val mapTab: String = "book",
    val phonRate: Float = 1f,
    val mapFocusKey: String? = null,
    val reader: ReaderState? = null,
    val readerRecovery: ReaderState? = null,
    val readerListening: Int? = null,
    val readerListeningPage: Int? = null,
    val session: BookState? = null,
    val recovery: BookState? = null,
    val loading: Boolean = false,
    val bookOverviewPage: Int? = null,
    val bookAwaitingReadModel: Boolean = false,
    val codeSending: Boolean = false,
    val textInput: Boolean = false,
    val playing: Boolean = false,
    val capture: RecordingPhase = RecordingPhase.IDLE,
    val draft: String = "",
    val recognizing: Boolean = false,
    val heard: String = "",
    val message: String? = null,
    val micReady: Boolean = false,
    val autoSpeak: Boolean = true,
    val chinese: Boolean = true,
    val theme: String,
    val uiLanguage: String = "en-US",
    val teacherLanguage: String = "en-US",
    val walletCoins: Double? = null,
    val weekGoal: WeekGoal? = null,
    val homeWords: Map<*, *> = emptyMap<Any, Any>(),
    val homeDaily: JsonObject? = null,
    val homeObteno: List<*> = emptyList<Any>(),
    val shopState: JsonObject? = null,
    val tutorData: JsonObject? = null,
    val planWizard: PlanStep? = null,
    val planGate: String? = null,
    val placementTaken: Boolean? = null,
    val placementLevel: Int = 0,
    val placementAt: Long = 0L,
    val placementTried: Boolean = false,
    val translationMode: String = "direct-ui",
    val rate: Float = 1f,
    val learn: Boolean = true,
    val pendingSync: Int = 0,
    val talker: String? = null,
    val mapWordRevision: Long = 0,
    val registerMode: Boolean = false,
    val notice: String? = null,
    val progress: JsonObject = JsonObject(),
    /** The line shown while a reading records, e.g. the sentence to say in the dialogue stage. */
    val assessmentStatusMessage: String = "",
    /** The state was built by a login (not restored from the stored account). */
    val loggedIn: Boolean = false,
    /** A word speech check is being evaluated. */
    val evaluating: Boolean = false,
    /** The server progress entry of the current study item ("status": "completed" once done). */
    val currentProgress: JsonObject? = null,
    /** The map progress last read from the server for the account (empty until a refresh loads it). */
    val remoteProgress: JsonObject = JsonObject(),
    /** The account's locally stored map progress as the last refresh or progress sync left it. */
    val localProgress: JsonObject = JsonObject(),
    /** True while a teacher line is being played. */
    val playingTeacherLine: Boolean = false,
    /** The phonics (obteno) units loaded for the account. */
    val obtenoUnits: List<com.dalrenex.talk.core.obteno.PhonUnit> = emptyList(),
    /** The screen the phonics screen was opened from (the obteno map), where its back leads. */
    val origin: HomeMode = HomeMode.HOME,
    /** The settings sheet is open over the screen. */
    val settingsOpen: Boolean = false,
    /** Today's app tasks as the server lists them ({id, title, done, claimable, ...}), for the home screen. */
    val dayTasks: List<JsonObject> = emptyList(),
    /** The picture book handles an answer (busy), takes typed answers (typing), awaits a reply, or is only previewed. */
    val busy: Boolean = false,
    val typing: Boolean = false,
    val awaitingReply: Boolean = false,
    val preview: Boolean = false,
    /** A spoken answer is being recognised, with what has been heard so far. */
    val listening: Boolean = false,
    val partialText: String = "",
    /** The teacher has spoken the page's first line by herself (the page then shows it). */
    val autoSpeakDone: Boolean = false,
    /** The placement test as the server last reported it: finished (null until known), the level it recommends, when. */
    val hasFinishedPlacement: Boolean? = null,
    val recommendedPlacementLevel: Int = 0,
    val placementStatusUpdatedAt: Long = 0,
)
