/*
 * Runs one grammar lesson session on top of PracticeSession. openNode resets the per-node state
 * and launches a GrammarOpenTask, which builds and starts a GrammarSession. Learner picks and
 * typed text go through chooseOption and submitInput into coroutine tasks. finishGrammar merges
 * the report into the stored progress record and shows a report line. Request ids from
 * beginLoading travel down so later steps can check they are still current, while revision2 and
 * pendingText track the newest text submission. bumpRevision follows each visible change, and
 * reset closes the session and cancels its job before the base reset runs.
 */
package app.grammar

import app.flow.SharedDelegate
import app.lesson.LearningViewModel
import app.lesson.PracticeSubmitLambda
import app.lesson.ReaderDelegate
import app.lifecycle2.ContextScope
import app.review.PracticeHost
import app.review.PracticeSession
import app.review.ReviewHistory
import app.review.ReviewReport
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.grammar.GrammarBundle
import com.dalrenex.talk.core.grammar.GrammarNode
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.grammar.GrammarSession
import com.dalrenex.talk.core.string
import com.google.gson.JsonObject
import com.dalrenex.talk.core.grammar.GrammarOutcome as TextChunk
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class GrammarController(
    val host3: SharedDelegate,
    scope: ContextScope,
) : PracticeSession(ReaderDelegate(host3), scope) {
    var nodes = emptyList<GrammarNode>()
    var currentNode: GrammarNode? = null
    var session: GrammarSession? = null
    /**
     * Extra grammar nodes keyed by the messages index they were added at; cleared on each
     * openNode.
     */
    val indexedNodes = linkedMapOf<Int, GrammarExtra>()
    private var sessionJob: Job? = null
    /**
     * Text of the submission in flight, shown until it finishes; sending the same text again while
     * a task is active cancels it instead.
     */
    var pendingText: String? = null
    var report: GrammarReport? = null
    /**
     * Counter raised by every submission, prompt and reset, so an older submitText sees a mismatch
     * and leaves pendingText alone.
     */
    var revision2: Long = 0L
    var lastKind: String = ""
    var lastText: String = ""
    var busy2: Boolean = false
    var version: String = ""
    var audioRevision: String = ""

    /** Where the grammar host reads and saves progress records (through host3) and its settings. */
    val store = ProgressStore()

    /** The spoken count that each grammar progress save carries. */
    val progressKey get() = spokenTotal

    inner class ProgressStore {
        /** The stored progress records by key. */
        fun progressRecords(): Map<Any?, ProgressRecord?> =
            host3.buildProgressMap().mapValues { it.value as ProgressRecord? }

        /** Saves [record]; a null [report] or [aborted] save is not counted as a finish. */
        fun saveProgress(record: ProgressRecord, report: GrammarReport?, aborted: Boolean, spoken: Int) =
            host3.saveProgress(record, report, aborted, spoken)

        /** The learner settings (autoAdvance) are the view model's. */
        val settings get() = host3.secondary as LearningViewModel
    }

    fun openNode(node: GrammarNode, replay: Boolean) {
        // The id is captured before the launch so the open task can check whether a later open or
        // reset has superseded it.
        val requestId = beginLoading()
        indexedNodes.clear()
        report = null
        currentNode = node
        sessionJob = scope.launch {
            GrammarOpenTask(
                replay = replay,
                controller = this@GrammarController,
                node = node,
                requestId = requestId,
            ).run()
        }
    }

    override fun onQuizEnd(spec: JsonObject) {
        // A quiz end of any kind other than "gram" stops the current task; grammar quizzes keep
        // running.
        if (spec.string("kind") != "gram") stopCurrent()
    }

    override fun reset(drop: Boolean, expectedRequest: Long?) {
        // A reset meant for an older request is ignored, for example expectedRequest 4 while
        // sessionId is 5.
        if (expectedRequest != null && expectedRequest != sessionId) return
        revision2 += 1L
        pendingText = null
        bumpRevision()
        val current = session
        session = null
        // The session is detached first, and its close starts undispatched, so it begins running
        // inside this call before the job is cancelled.
        current?.let { scope.launch(start = CoroutineStart.UNDISPATCHED, block = SessionCloseLambda(session = it)) }
        sessionJob?.cancel()
        sessionJob = null
        super.reset(drop, expectedRequest)
    }

    override fun chooseOption(option: String) {
        val taskState = grammarState ?: return
        // Only an unsolved quiz accepts a pick, an option already marked wrong is ignored, and the
        // option must appear in the spec's options array.
        if (taskState.kind != "quiz" || taskState.solved || option in taskState.wrong) return
        if (taskState.spec.getAsJsonArray("options").none { it.asString == option }) return
        if (!isCurrent(sessionId)) return
        scope.launch {
            PickTasksCoroutine(
                controller = this@GrammarController,
                option = option,
            ).run()
        }
    }

    fun submitInput(text: String) {
        // Sending the pending text again acts as a cancel: it clears the draft, stops the task and
        // bumps revision2 so the first submission's finally block does nothing.
        if (pendingText == text && taskActive) {
            revision2 += 1L
            pendingText = null
            stopCurrent()
            bumpRevision()
            return
        }
        scope.launch {
            GrammarInputTask(
                controller = this@GrammarController,
                text = text,
            ).run()
        }
    }

    suspend fun finishGrammar(grammarReport: GrammarReport, requestId: Long) {
        ensureActive(requestId)
        val progress = host3.buildProgressMap()[grammarReport.key] as ProgressRecord?
        val now = host.now()
        // Fields are merged onto a deep copy of the stored data, with report keys overwriting old
        // ones, so the stored record is not changed in place.
        val items = progress?.data?.deepCopy() ?: JsonObject()
        for ((key, value) in grammarReport.data.entrySet()) {
            items.add(key, value.deepCopy())
        }
        items.addProperty("lastAt", now)
        items.addProperty("lastDoneAt", now)
        // doneAt marks the first completion only; a repeat finish keeps the old time while
        // lastDoneAt moves.
        if (progress == null || !progress.done) items.addProperty("doneAt", now)
        (host3.secondary as LearningViewModel).playFeedbackSound("complete")
        host3.saveProgress(
            record = ProgressRecord(
                key = grammarReport.key,
                lessonId = progress?.lessonId,
                done = true,
                stars = maxOf(progress?.stars ?: 0, grammarReport.stars),
                attempts = (progress?.attempts ?: 0) + 1,
                data = items,
                at = now,
            ),
            report = grammarReport,
            false,
            spokenTotal,
        )
        // Checked again after the save, so a session reset in the meantime does not get a report
        // screen.
        ensureActive(requestId)
        report = grammarReport
        pendingLine =
            ReviewReport(
                kind = "grammar",
                title = grammarReport.title,
                subtitle = grammarReport.subtitle,
                stars = grammarReport.stars,
                minutes = grammarReport.minutes,
                total = grammarReport.asked,
                right = grammarReport.right,
                done = true,
            )
        state = "report"
        bumpRevision()
    }

    suspend fun submitText(text: String) {
        // Each submission takes the next revision, for example 7 to 8; the finally clears
        // pendingText only if nothing has moved revision2 past 8.
        val requestId = revision2 + 1L
        revision2 = requestId
        pendingText = text
        bumpRevision()
        try {
            runGuarded { speaker, check ->
                PracticeSubmitLambda(
                    text,
                    this,
                    1,
                )(speaker, check)
            }
        } finally {
            if (requestId == revision2) {
                pendingText = null
                bumpRevision()
            }
        }
    }

    suspend fun presentPrompt(spec: JsonObject, manual: Boolean): TextChunk {
        revision2 += 1L
        pendingText = null
        bumpRevision()
        // The prompt line starts as a deferred task before the narration, so both can run
        // together; yield gives it a chance to start first.
        val deferredLine = scope.async(
            block = PromptLambda(
                requestId = null,
                controller = this,
                spec = spec,
                manual = manual,
            ),
        )
        yield()
        if ((host3.secondary as LearningViewModel).autoAdvance) {
            // With autoAdvance on, the spec's prompt is narrated; a manual task without one falls
            // back to its zh text after the 排一排 label, and others speak nothing.
            val text = spec.string("prompt").ifEmpty {
                if (manual) "排一排：${spec.string("zh")}" else ""
            }
            if (text.isNotEmpty()) scope.launch(block = RunFlowCoroutine(controller = this, text = text))
        }
        return deferredLine.await()
    }

    /** Leaves the grammar session and drops its drafts. */
    fun exit() = reset(true, null)

    fun addExtraNode(extra: GrammarExtra): Int {
        // The key is the index the placeholder history entry will take in messages, which ties
        // indexedNodes to that row.
        val index = messages.size
        indexedNodes[index] = extra
        messages += ReviewHistory(kind = "grammar-extra")
        bumpRevision()
        return index
    }

    // ---- Other names that LessonGrammarHost uses ----
    suspend fun addMessage(speaker: String, text: String, words: List<*>?) = speakLine(speaker, text, words)
    val extraNodes get() = indexedNodes
    suspend fun submitAfterSpeak(token: Long, task: app.review.ReviewRead) = sendWhenReady(token, task)

    /** The quiz and order tasks of the lesson (another name of grammarTasks). */
    val grammar get() = grammarTasks

    /** A spoken task (the prompt's narration), guarded like any other. */
    suspend fun runVoiceTask(action: suspend (app.review.GuardedSpeaker, app.review.SessionVersionCheck) -> Unit) = runGuarded(action = action)

    /** The screens' name of [state]: "loading", "map", "error", a task's or "report". */
    val mode: String get() = state

    /** A grammar content call through the practice host (a GET when [data] is null), with its JSON answer. */
    override suspend fun sendSpec(path: String, data: JsonObject?): com.google.gson.JsonElement = send(path, data)

    /** The bundled grammar map (/h5/grammar-config.json), read when no base URL is set. */
    fun loadBundledConfig(): JsonObject = GrammarBundle.config()

    /** The prepared grammar clips of [revision] (/h5/grammar-audio.compact.json; none for another revision). */
    fun cloudGrammarAudio(revision: String): Map<String, Any?> = GrammarBundle.playbackAudio(revision)
}

/** The backend's base URL that the grammar content comes from; null (demo mode) reads the bundled map. */
internal fun PracticeHost.baseUrl(): String? =
    (((this as ReaderDelegate).context as SharedDelegate).secondary as LearningViewModel).grammarBase()
