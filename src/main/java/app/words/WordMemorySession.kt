/*
 * Holds the state of one vocabulary task and guards its async work with two counters: generation
 * rises on every reset and requestId on every cancelPending. submitVocabulary launches a lookup
 * and clears the submitted flag afterwards only if both captured counters still match. judgeAnswer
 * races each verdict against a gate that the next call or a reset completes, so a superseded
 * judgement returns false. onChange runs after each visible state change.
 */
package app.words

import app.lesson.LearningViewModel
import app.lesson.StudyHostAdapter
import app.cache.BlockAction
import app.lifecycle2.ContextScope
import app.core.Dispatcher
import app.ixnevia.HighlightState
import app.ixnevia.PartState
import com.dalrenex.talk.core.words.WordBook
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/** Tracks one vocabulary task and its pending requests. */
class WordMemorySession(
    val host: StudyHostAdapter,
    val scope: ContextScope,
    val onChange: () -> Unit,
) {
    var presentation: VocabularyPresentation? = null
    var generation = 0L
    var activeWord: String? = null
    var revealed = false
    var requestId = 0L
    var job: Job? = null
    var stepJob: Job? = null
    var answerJob: CompletableDeferred<Unit>? = null
    var submitted = false
    /**
     * Holds "vocab:" plus the English word while a submission is pending and is empty otherwise;
     * playing compares against it.
     */
    var vocabKey = ""
    var state = PartState()
    var lastAnswer: String? = null
    val animator = HighlightState(Dispatcher(9, this), BlockAction(26, this))
    var owner = ""
    var words: List<WordBook> = emptyList()

    fun cancelPending(reset: Boolean) {
        // Bumping requestId first makes any running submitVocabulary coroutine skip its final
        // cleanup, so it cannot clear a newer submission's flags.
        requestId += 1
        job?.cancel()
        job = null
        if (reset) LearningViewModel.stopPlaybackIfIdle(host.session)
        submitted = false
        vocabKey = ""
    }

    fun current(): Boolean =
        activeWord != null && generation == generation && owner == host.owner()

    fun playing(value: String): Boolean =
        generation == generation && owner == host.owner() && submitted && vocabKey == value

    /** Starts the memory request for one vocabulary answer. */
    fun submitVocabulary(en: String, zh: String) {
        if (!current()) return
        cancelPending(true)
        // Local copies let the coroutine detect a later reset or cancel by comparing them with the
        // fields.
        val generation = generation
        val requestId = requestId
        submitted = true
        vocabKey = "vocab:$en"
        onChange()
        job = scope.launch {
            // runCatching keeps a failed lookup from skipping the cleanup below.
            runCatching { clipLookup(en, this@WordMemorySession, zh, generation, requestId) }
            if (generation == this@WordMemorySession.generation && requestId == this@WordMemorySession.requestId) {
                submitted = false
                vocabKey = ""
                onChange()
            }
        }
    }

    /** Clears task state and stops only playback that this task started. */
    fun reset(clearPlayback: Boolean) {
        // This is read before anything is cleared, so playback is stopped only when this task had
        // a word or pending work.
        val started = activeWord != null || job != null || stepJob != null
        generation += 1
        revealed = false
        presentation = null
        activeWord = null
        stepJob?.cancel()
        stepJob = null
        animator.reset(true)
        // Completing the gate makes any judgeAnswer still waiting return false.
        answerJob?.complete(Unit)
        answerJob = null
        cancelPending(clearPlayback && started)
        state = PartState()
        lastAnswer = null
        onChange()
    }

    /**
     * Judges one answer; a newer call completes the previous gate so the older
     * judgement ends with false.
     */
    suspend fun judgeAnswer(
        expected: String?,
        spoken: String,
        strict: Boolean,
        score: Float,
        confidence: Double,
        isCurrent: () -> Boolean,
    ): Boolean {
        if (!isCurrent()) return false
        val previous = answerJob
        val gate = CompletableDeferred<Unit>()
        answerJob = gate
        // UNDISPATCHED starts the verdict at once on the caller's thread, before the previous gate
        // is completed.
        val verdict = scope.async(start = CoroutineStart.UNDISPATCHED) {
            RecordWordCoroutine(this@WordMemorySession, expected, spoken, strict, score, confidence, isCurrent)
        }
        // The new gate is already installed, so the older call's select takes its gate branch and
        // returns false.
        previous?.complete(Unit)
        try {
            val result = select<Result<Boolean>> {
                verdict.onAwait { it }
                gate.onAwait { Result.success(false) }
            }
            // A failed verdict is rethrown, and a true verdict counts only if isCurrent still
            // holds after the wait.
            return result.getOrThrow() && isCurrent()
        } finally {
            verdict.cancel()
            // The field is cleared only if no newer call has replaced it with its own gate.
            if (answerJob == gate) answerJob = null
        }
    }
}
