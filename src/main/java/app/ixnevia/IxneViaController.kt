package app.ixnevia

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.cache.BlockAction
import app.core.Dispatcher
import app.lesson.StudyHostAdapter
import app.lifecycle2.ContextScope
import app.map.interaction.VoiceClipManager
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.ixnevia.IxneViaModel
import com.dalrenex.talk.core.ixnevia.IxneViaView
import com.dalrenex.talk.core.words.WordMemory
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordRelation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State of the word popup opened through [IxneViaModel].
 * Runs lookups and part answers on [scope] and coordinates playback with [engine].
 */
class IxneViaController(
    val engine: VoiceClipManager,
    val scope: ContextScope,
) : WordPartsRunner {
    var requestId = 0L
    var sequence = 0L
    var lookupJob: Job? = null
    var partJob: Job? = null
    var revision = 0L
    var pendingCorrect: Boolean? = null
    var isPending = false
    val refreshCounter = mutableIntStateOf(0)
    val popupView = mutableStateOf<IxneViaView?>(null)
    val selectedPart = mutableStateOf<WordPart?>(null)
    val playState = mutableStateOf(emptyList<Any>())
    val popupText = mutableStateOf("")
    val selectedIndex = mutableIntStateOf(-1)
    val isEnabled = mutableStateOf(true)
    val isPlaying = mutableStateOf(false)
    val isDismissed = mutableStateOf(false)
    var pendingWord = ""
    val relatedWords = mutableStateOf(emptyList<WordRelation>())
    var favoriting = false

    val debouncer = HighlightState(Dispatcher(8, this), BlockAction(25, this))

    fun open(bare: String, lesson: Lesson) {
        // An empty word is a no-op and keeps any open popup.
        if (bare.isEmpty()) return
        // Cancels running jobs and bumps every id before a new request id is taken.
        close()
        requestId += 1
        val capturedRequest = requestId
        val ownerId = engine.mapOwnerId()
        // isCurrentLookup compares against this, so another owner taking the engine invalidates
        // the popup.
        pendingWord = ownerId
        engine.stopPlayback()
        val progressRepo = (engine.primary as StudyHostAdapter).session.bookRepository2.host
        val userId = progressRepo.currentUserId()
        val memoryMap = progressRepo.loadWordMemory(userId)
        // Only words that have reached at least the first box count as studied.
        val studied = LinkedHashMap<String, WordMemory>()
        for ((key, value) in memoryMap) {
            if (value.box >= 1) {
                studied[key] = value
            }
        }
        // With no view built, the popup stays closed by close() above.
        val built = IxneViaModel.open(bare, lesson, studied.keys) ?: return
        popupView.value = built
        isPending = false
        setRefreshCounter(refreshCounter.intValue + 1)
        scope.launch { IxneViaLoader(built, this@IxneViaController, capturedRequest, bare).run() }
    }

    fun close() {
        val hadPopup = popupView.value != null
        // Bumping requestId, sequence and revision makes running lookups and answers skip their
        // cleanup.
        requestId += 1
        sequence += 1
        lookupJob?.cancel()
        partJob?.cancel()
        revision += 1
        pendingCorrect = null
        debouncer.reset(true)
        // Stop playback only if a popup was open and the engine still belongs to the owner
        // captured at open.
        if (hadPopup && pendingWord == engine.mapOwnerId() && engine.isMapStudyVoiceAvailable()) {
            engine.stopPlayback()
        }
        popupView.value = null
        selectedPart.value = null
        playState.value = emptyList()
        setPopupText("")
        setRefreshCounter(refreshCounter.intValue + 1)
    }

    fun clearPopup() {
        if (popupView.value == null) return
        // Unlike close, jobs are not cancelled here; running lookups see a changed requestId and a
        // null view.
        requestId += 1
        revision += 1
        pendingCorrect = null
        popupView.value = null
        selectedPart.value = null
        playState.value = emptyList()
        setPopupText("")
        setRefreshCounter(refreshCounter.intValue + 1)
    }

    fun currentPopupText(): String = popupText.value

    fun currentPopupView(): IxneViaView? = popupView.value

    fun isCurrentLookup(lookupId: Long): Boolean {
        // A lookup is current only for the latest request id, with a view shown and the engine
        // owned and available.
        if (lookupId != requestId || popupView.value == null) return false
        return pendingWord == engine.mapOwnerId() && engine.isMapStudyVoiceAvailable()
    }

    /** Starts a lookup for [text]; asking again for the text that is playing only stops it. */
    fun lookup(text: String, upstream: suspend (() -> Boolean) -> Unit) {
        if (!isCurrentLookup(requestId)) return
        val same = currentPopupText() == text
        // Bumped before cancelling, so the cancelled job's finally block sees a stale sequence and
        // does not clear the new text.
        sequence += 1
        val capturedSeq = sequence
        lookupJob?.cancel()
        engine.stopPlayback()
        setPopupText("")
        if (same) return
        val capturedRequest = requestId
        val ownerId = pendingWord
        setPopupText(text)
        val job = scope.launch {
            lookupCoroutine(this@IxneViaController, upstream, capturedRequest, capturedSeq, ownerId)
        }
        lookupJob = job
    }

    fun setPopupText(text: String) {
        popupText.value = text
    }

    fun setRefreshCounter(value: Int) {
        refreshCounter.intValue = value
    }

    fun recordAnswer(isCorrect: Boolean) {
        // Returns silently when no part is selected, no view is shown, or the view has no English
        // text.
        val part = selectedPart.value ?: return
        val view = popupView.value ?: return
        val english = view.en ?: return
        if (!isCurrentLookup(requestId)) return
        revision += 1
        // Captured so that only this answer's finally block may clear pendingCorrect.
        val capturedRevision = revision
        pendingCorrect = isCorrect
        val job = scope.launch {
            partLookup(this@IxneViaController, part, english, isCorrect, capturedRevision)
        }
        partJob = job
    }

    /** The word the popup shows, or null while it is closed. */
    fun currentPopup(): IxneViaView? = popupView.value

    /** Closes the popup (its backdrop, and after an add). */
    fun dismiss() = close()

    /** The study host whose voice the popup uses and whose word book takes the popup's word. */
    val host: StudyHostAdapter get() = engine.primary as StudyHostAdapter

    /** The request that opened the popup now shown. */
    val popupToken: Long get() = requestId

    /** Whether [token] is the request of the popup still shown. */
    fun isLatest(token: Long): Boolean = token == requestId && popupView.value != null

    /** A part run is current while the popup still shows [word] for the lookup sequence it started in. */
    override fun isCurrent(startMillis: Long, word: String): Boolean = WordMatchCheck(startMillis, this, word, 0)()
}
