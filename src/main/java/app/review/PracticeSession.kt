package app.review

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import app.lifecycle2.ContextScope
import com.dalrenex.talk.core.PracticeContext
import com.dalrenex.talk.core.PracticeEvidence
import com.dalrenex.talk.core.ReadingResult
import com.dalrenex.talk.core.grammar.GrammarOutcome
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.grammar.GrammarTasks
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.review.ReviewItem
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import app.session.InputTask
import app.session.SessionLesson
import java.util.concurrent.CancellationException

/**
 * All session state is on this one object. Any coroutine that suspends keeps its sessionId and
 * rechecks isCurrent afterwards, because cleanup may have run in the meantime.
 */
abstract class PracticeSession(
    val host: PracticeHost,
    val scope: ContextScope,
) : ReviewRepository {
    val revision = mutableIntStateOf(0)
    val messages = mutableStateListOf<ReviewHistory>()
    val jobs = ArrayList<Deferred<*>>()
    var busy: Boolean = false
    var notice: String = ""
    var soundOn: Boolean = true
    var sessionKey: String? = null
    var state: String = "idle"
    var ownerId: String = ""
    var sessionId: Long = 0L
    var startedAt: Long = 0L
    var sessionClosed: Boolean = false
    /**
     * Starts out completed, so awaitTurn never blocks until something swaps in an uncompleted
     * deferred.
     */
    var sessionDone: CompletableDeferred<Any> = CompletableDeferred<Any>().also { it.complete(Unit) }

    var recordedScore: Int? = null
    var grammarState: GrammarTaskState? = null
    var errorMessage: String = ""
    var hintsEnabled: Boolean = true
    var stamp: ReviewStamp? = null
    var lastAttempt: ReviewMission? = null
    var stopCount: Long = 0L
    var prepareGen: Long = 0L
    var job: Job? = null
    var orderPending: Boolean = false
    var taskActive: Boolean = false
    var taskKey: String = ""
    var currentItem: ReviewItem? = null
    var quizAttempts: Int = 0
    var speakJob: Deferred<*>? = null
    var pendingResult: CompletableDeferred<Boolean>? = null
    var currentTask: ReviewRead? = null
    var tries: Int = 0
    var readingResult: ReadingResult? = null
    var spokenTotal: Int = 0
    var pendingLine: ReviewReport? = null
    var extras: Map<String, Any?> = emptyMap()
    val grammarTasks = GrammarTasks(GrammarHostAdapter(this))

    fun revisionCounter(): Int = revision.intValue
    fun refresh() = revisionCounter()
    fun bump() { revision.intValue++ }

    fun addSystem(text: String) {
        messages.add(ReviewHistory(kind = "system", zh = text))
        bump()
    }

    fun beginSession(): Long {
        // cleanup increments sessionId, so this returns a fresh id and every earlier id stops
        // being current. exit = false keeps the drafts.
        reset(false)
        busy = false
        notice = ""
        spokenTotal = 0
        ownerId = host.owner()
        state = "loading"
        errorMessage = ""
        startedAt = host.now()
        messages.clear()
        jobs.clear()
        pendingLine = null
        currentTask = null
        stamp = null
        lastAttempt = null
        currentItem = null
        soundOn = host.hasAudio
        sessionKey = host.language
        sessionClosed = false
        sessionDone = CompletableDeferred<Any>().also { it.complete(Unit) }
        bump()
        return sessionId
    }

    fun finishSession(passed: Boolean) {
        // pendingResult is cleared before it is completed, so a later cleanup does not complete it
        // a second time.
        val pending = pendingResult
        pendingResult = null
        if (passed) {
            // When passed is true, currentTask must be non-null here.
            messages.add(ReviewHistory(kind = "system",
                zh = currentTask!!.text + "：读对了 ✓"))
        }
        currentTask = null
        stamp = null
        pending?.complete(passed)
        bump()
    }

    open fun reset(exit: Boolean = true, id: Long? = null) {
        // A cleanup tied to an older session is ignored, so it cannot tear down the session that
        // replaced it.
        if (id != null && id != sessionId) return
        busy = false
        notice = ""
        sessionId += 1
        stopCurrent()
        prepareGen += 1
        job?.cancel()
        job = null
        host.hide()
        grammarTasks.cancel()
        orderPending = false
        // Completing with false releases a readAloud that is still waiting, so it returns false.
        pendingResult?.complete(false)
        pendingResult = null
        currentTask = null
        state = "left"
        sessionDone.complete(Unit)
        bump()
        if (exit) host.clear()
    }

    fun isCurrent(id: Long): Boolean =
        id == sessionId && ownerId == host.owner() && state != "left"

    /**
     * On the JVM, kotlinx's CancellationException is this class, so coroutines treat the throw as
     * a normal cancellation.
     */
    fun ensureActive(id: Long) {
        if (!isCurrent(id)) throw CancellationException("cancelled")
    }

    override suspend fun sendSpec(path: String, data: JsonObject?): Any? = send(path, data)

    suspend fun send(type: String, data: JsonObject?): JsonElement {
        val id = sessionId
        ensureActive(id)
        val result = host.postRequest(type, data)
        // Checked again after the request, so a reply that arrives after a session change is
        // dropped.
        ensureActive(id)
        return result
    }

    suspend fun awaitTurn(id: Long) {
        if (sessionClosed) sessionDone.await()
        ensureActive(id)
    }

    suspend fun wait(ms: Long) {
        val id = sessionId
        delay(ms)
        awaitTurn(id)
    }

    suspend fun runGuarded(requireSync: Boolean = false, key: String? = "", action: suspend (GuardedSpeaker, SessionVersionCheck) -> Unit) {
        stopCurrent()
        val task = sessionId
        val generation = stopCount
        val started = host.generation
        val check = SessionVersionCheck(this, task, generation, started)
        val policy = GuardedSpeaker(check, this, requireSync)
        taskActive = true
        taskKey = key ?: ""
        bump()
        try {
            action(policy, check)
        } finally {
            // Resets the flags only if no later stopCurrent or session change has happened.
            // Otherwise this would clear the flags of a newer guarded task.
            if (isCurrent(task) && generation == stopCount) {
                taskActive = false
                taskKey = ""
                bump()
            }
        }
    }

    fun stopCurrent() {
        stopCount += 1
        host.stop()
        taskActive = false
        taskKey = ""
    }

    fun cancelPreparing() {
        prepareGen += 1
        job?.cancel()
        job = null
        host.hide()
        if (state in listOf("preparing", "recording", "judging")) state = "ready"
        bump()
    }

    fun prepare() {
        val task = currentTask ?: return
        if (state != "ready") return
        stopCurrent()
        val task2 = sessionId
        prepareGen += 1
        val gen = prepareGen
        state = "preparing"
        bump()
        // LAZY makes sure job is assigned before the body runs, so cancelPreparing can always
        // reach it.
        job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                val result = host.scoreSpeech(task.text, RevisionGuardedSetter(this@PracticeSession, task2, gen)) as ReadingResult
                // A recording finishes late if prepare or cancelPreparing ran in between. Its
                // result is then discarded.
                if (gen == prepareGen) onReadingResult(result)
            } catch (e: Exception) {
                onError(e, task2)
            }
        }
        job!!.start()
    }

    fun cancelRecording() {
        if (state == "preparing") cancelPreparing()
        else if (state == "recording") {
            state = "judging"
            bump()
            host.pause()
        }
    }

    fun onError(err: Exception, id: Long) {
        // Cancellations and errors from an old session never move the state to "error".
        if (!isCurrent(id) || err is CancellationException) return
        errorMessage = err.message ?: ""
        state = "error"
        bump()
    }

    suspend fun playerBang(spec: JsonObject): GrammarOutcome {
        state = "order"
        val task = sessionId
        orderPending = false
        val player = scope.async { grammarTasks.order(spec) }
        val result = player.await() as GrammarOutcome
        ensureActive(task)
        return result
    }

    suspend fun speakLine(
        speaker: String,
        text: String,
        words: List<*>? = null,
        wait: Boolean = false,
        timeout: Long = 9000L,
    ) {
        val id = sessionId
        val line = ReviewHistory("line", speaker, text, words)
        messages.add(line)
        state = "line"
        bump()
        awaitTurn(id)
        if (!host.autoSpeak()) return
        val playing = scope.async { host.speakSentence(text, speaker, false, 1f) }
        speakJob = playing
        if (!wait) {
            // On timeout only the wait stops. The playing job keeps running.
            withTimeoutOrNull(timeout) { playing.await() }
            ensureActive(id)
            return
        }
        // A newer line may replace the running one; keep waiting until the latest has finished.
        do {
            val current = speakJob
            current?.await()
            ensureActive(id)
        } while (current != speakJob)
    }

    suspend fun showSentence(text: String, translation: String, got: Boolean = false, hint: String? = null, picture: String? = null) {
        messages.add(ReviewHistory(if (got) "got" else "sentence", text, translation, hint = hint, image = picture))
        bump()
        awaitTurn(sessionId)
        if (got && !host.autoSpeak()) return
        speak(text)
        if (!got) wait(300L)
    }

    fun <T> shuffle(list: List<T>): List<T> =
        list.map { host.random() to it }.sortedBy { it.first }.map { it.second }

    fun isTaskActive(index: Int): Boolean = taskActive && taskKey == "task:$index"

    suspend fun onReadingResult(result: ReadingResult) {
        val task = currentTask
        if (task != null && state in listOf("ready", "preparing", "recording", "judging") && isCurrent(sessionId) && !sessionClosed) {
            val evidence = PracticeEvidence.fromSoe(result)
            // No usable evidence means nothing was heard. The state goes back to ready for another
            // try, and tries and score are left unchanged.
            if (evidence == null) {
                state = "ready"
                stamp = null
                host.setTitle("没录到声音，请再读一次")
                bump()
                return
            }
            readingResult = result
            judge(evidence)
        }
    }

    suspend fun judge(evidence: PracticeEvidence) {
        val task = currentTask ?: return
        if (state !in listOf("ready", "preparing", "recording", "judging")) return
        val id = sessionId
        // id and gen are taken before the stamp delay. The checks after it drop the attempt if the
        // session, the preparation generation or the task itself (compared by identity) changed
        // meanwhile.
        val gen = prepareGen
        val context = PracticeContext(true, false, true)
        val attempt = evidence.attempt(task.text, context, tries, recordedScore)
        recordedScore = attempt.recordedScore
        tries = attempt.tries
        spokenTotal += attempt.spokenDelta
        if (attempt.appendUser) {
            messages.add(ReviewHistory("user", attempt.userText ?: ""))
        }
        val practiceStamp = attempt.stamp
        stamp = if (practiceStamp != null) ReviewStamp(practiceStamp.pass, practiceStamp.stars, practiceStamp.score) else null
        if (attempt.appendRecordingCard) {
            messages.add(ReviewHistory(kind = "attempt", read = task, result = readingResult, tries = tries, pass = attempt.pass))
        }
        state = "stamp"
        // The second argument is true only on the first try.
        host.sound(attempt.pass, tries == 1)
        bump()
        wait(attempt.stampMilliseconds.toLong())
        if (!isCurrent(id) || gen != prepareGen || currentTask !== task) return
        if (attempt.finish) {
            attempt.toast?.let { host.setTitle(it) }
            finishSession(attempt.pass)
            return
        }
        state = "ready"
        stamp = null
        bump()
        wait(attempt.replayAfterMilliseconds?.toLong() ?: 0L)
        if (isCurrent(id) && currentTask === task) {
            speak(task.text)
        }
    }

    open fun onQuizEnd(spec: JsonObject) {
        stopCurrent()
    }

    suspend fun speak(text: String) {
        runGuarded { policy, _ -> policy.speak(text) }
    }

    open fun chooseOption(option: String) {
        val taskState = grammarState ?: return
        // Solved quizzes, options already marked wrong and options not listed in the spec are all
        // ignored.
        if (taskState.kind == "quiz" && !taskState.solved && option !in taskState.wrong) {
            val options = taskState.spec.getAsJsonArray("options")
            if (!options.any { it.asString == option }) return
            if (!isCurrent(sessionId)) return
            stopCurrent()
            val item = currentItem
            if (item != null) {
                // runQuiz resets quizAttempts to 0, so the first answer is reported as attempt 1.
                onQuizAnswer(item, option, ++quizAttempts)
            }
            scope.launch { grammarTasks.pick(option) }
        }
    }

    open fun onQuizAnswer(q: ReviewItem, answer: String, attempt: Int) {
    }

    fun postAsync(path: String, data: JsonObject?) {
        if (host.userName != null && hintsEnabled) {
            val owner = ownerId
            jobs.add(scope.async {
                // The owner is compared when the request runs. If the owner changed after it was
                // queued, nothing is sent.
                if (owner == host.owner()) host.postRequest(path, data)
            })
        }
    }

    suspend fun runQuiz(spec: JsonObject, item: ReviewItem?): GrammarOutcome {
        currentItem = item
        quizAttempts = 0
        state = "quiz"
        val id = sessionId
        orderPending = false
        val quiz = scope.async { grammarTasks.quiz(spec) }
        // Gives the quiz coroutine a chance to publish its state through the GrammarTasks callback
        // before grammarState is read.
        yield()
        val taskState = grammarState
        val audio = if (nullableString(spec, "audio") == null && nullableString(spec, "say") == null) {
            null
        } else {
            scope.launch { runGuarded(action = FeedbackPromptLambda(0, spec)) }
        }
        try {
            val outcome = quiz.await()
            ensureActive(id)
            return outcome
        } finally {
            audio?.cancel()
            onQuizEnd(spec)
            currentItem = null
        }
    }

    suspend fun readAloud(task: ReviewRead): Boolean {
        ensureActive(sessionId)
        currentTask = task
        tries = 0
        readingResult = null
        recordedScore = null
        stamp = null
        state = "ready"
        val pending = CompletableDeferred<Boolean>()
        pendingResult = pending
        bump()
        val id = sessionId
        // Speaking runs separately so the await below starts at once. It completes through
        // finishSession or cleanup.
        scope.launch {
            if (isCurrent(id)) speak(task.text)
        }
        return pending.await()
    }

    // ---- Names the session's callers use ----
    fun bumpRevision() = bump()

    val status: String get() = state

    suspend fun pause(ms: Long) = wait(ms)

    suspend fun judgeAttempt(evidence: PracticeEvidence) = judge(evidence)

    /** Plays a sentence card again. */
    fun soundPage(item: ReviewHistory) {
        scope.launch { speak(item.en) }
    }


    // ---- Members the review and tutor sessions call ----
    /** The question the session is on ("第 3 / 10 题"), null before the first one. */
    var progress: ReviewProgress? = null

    /** The answers sent during the session ([enqueueJob]); the daily review waits on them before it completes. */
    val items = ArrayList<Deferred<Result<JsonElement>>>()

    /** The daily review still has questions not yet answered right (its completion is to be posted). */
    var pending: Boolean = false

    /** The daily review's questions were loaded and run through. */
    var fallbackLoaded: Boolean = false

    fun beginLoading(): Long = beginSession().also { items.clear(); progress = null }

    fun addSystemMessage(text: String) = addSystem(text)

    /** Leaves the loading state (a load that failed). */
    fun stopLoading() {
        if (state == "loading") state = "idle"
        bump()
    }

    suspend fun awaitReady(id: Long) = awaitTurn(id)

    fun <T> prepareOptions(options: List<T>): List<T> = shuffle(options)

    /** Asks one question of the session's items: a choice quiz that ends once it is answered right. */
    suspend fun askQuestion(spec: JsonObject, item: ReviewItem?): GrammarOutcome = runQuiz(spec, item)

    /** Sends [data] to [path] alongside the session; the result (or failure) is kept in [items]. */
    fun enqueueJob(path: String, data: JsonObject) {
        items.add(scope.async { runCatching { host.postRequest(path, data) } })
    }

    fun buildSpec(map: Map<String, Any?>): JsonObject = toJson(map)

    /**
     * The teacher's line ([en] / [zh]: the one of the teacher's language is spoken), with [lines]
     * to show under it; [wait] waits until it is spoken out, [holdMs] keeps it alone a while after.
     */
    suspend fun showMessage(en: String, zh: String, lines: List<*>? = null, wait: Boolean = false, holdMs: Long = 0L) {
        val id = sessionId
        messages.add(ReviewHistory("line", en, zh, lines))
        bump()
        awaitTurn(id)
        val text = teacherText(en, zh)
        if (host.autoSpeak() && text.isNotBlank()) {
            val playing = scope.async { host.speakSentence(text, "teacher", false, 1f) }
            speakJob = playing
            // Joined, not awaited: a line cut off (a new sound stops it) does not end the session.
            if (wait) playing.join() else withTimeoutOrNull(9000L) { playing.join() }
            ensureActive(id)
        }
        if (holdMs > 0) wait(holdMs)
    }

    /** Of [en] / [zh], the teacher's text: [zh] while [soundOn], else [en]; the other one where it is blank. */
    private fun teacherText(en: String, zh: String) = if (soundOn) zh.ifBlank { en } else en.ifBlank { zh }

    /** A tip over the session ([notice]) for [ms]: the teacher's language's text of [en] / [zh]. */
    fun showTip(en: String, zh: String, ms: Long) {
        val tip = teacherText(en, zh)
        notice = tip
        bump()
        scope.launch {
            delay(ms)
            if (notice == tip) {
                notice = ""
                bump()
            }
        }
    }

    // ---- Members the tutor-class review calls ----
    /** The section the session is on (the tutor review's progress bar reads by section). */
    var stage: ReviewProgress?
        get() = progress
        set(value) {
            progress = value
        }

    /** The lesson audio the server prepared, by "zh|text" / "en|text" key. */
    var audioUrls: Map<String, String> = emptyMap()

    /** The learner's level the session runs at (the host's). */
    val level: String get() = host.language

    fun bumpUi() = bump()

    fun ensureCurrent(id: Long) = ensureActive(id)

    fun setTitle(value: String) = host.setTitle(value)

    suspend fun fetchJson(path: String, data: JsonObject?): JsonElement = send(path, data)

    /** A card of [en] / [zh] (with its [picture]) in the message list, spoken unless [got] and no auto speech. */
    suspend fun showCard(en: String, zh: String, got: Boolean = false, picture: String? = null) = showSentence(en, zh, got, picture = picture)

    suspend fun runRead(task: ReviewRead): Boolean = readAloud(task)

    /** A grammar task: a choice among its "options", else ordering the words of its "answer". */
    suspend fun runGrammar(task: JsonObject): GrammarOutcome =
        if (task.has("options")) runQuiz(task, null) else playerBang(task)

    /** Plays an order task's prompt. */
    suspend fun playGrammar(task: JsonObject) = speak(task.get("prompt")?.asString.orEmpty())

    // ---- Members the session screen (app.lesson.LearningScreen) reads ----
    /** Reads the revision, so that a composition reading it recomposes on every change. */
    fun trackChanges(): Int = revisionCounter()

    /**
     * The session's state under the screen's name; reading it reads the revision too, so that a
     * composable that reads it recomposes when the session changes.
     */
    val kind: String get() = revisionCounter().let { state }

    /** The typed-answer task on show; no session here sets one (they ask by choice, order and reading). */
    var inputTask: InputTask? = null
    var typingMode: Boolean = false
    var draft: String = ""

    /** The task cycle: its epoch restarts the task's transition. */
    val taskCycle: GrammarTasks get() = grammarTasks

    /** The task's transition: none when the host asks for reduced motion. */
    val taskAnimation: Boolean get() = !host.reducedMotion()

    /** The session's label for its lesson (the button that leaves a look-back). */
    val lesson: SessionLesson get() = SessionLesson(host.title())

    /** Back (and closing the report): the session ends and the screen goes home. */
    fun back() = reset()

    fun closeReport() = reset()

    /** Starts the session again from its report; a session that can be started again overrides it. */
    open fun restart() = reset()

    fun toggleInput() {
        typingMode = !typingMode
        bump()
    }

    fun typedDraft(text: String) {
        draft = text
        bump()
    }

    fun submitTyped() {
        inputTask = null
        draft = ""
        bump()
    }

    /** The task's main button; in a look-back it leaves the session. */
    fun primaryAction(lookback: Boolean) {
        if (lookback) reset() else scope.launch { grammarTasks.primary() }
    }

    companion object {
        @JvmStatic
        fun toJson(map: Map<String, Any?>): JsonObject = Gson().toJsonTree(map).asJsonObject
    }
}

/** The report a session ended with (a session with a report of another kind holds its own). */
var PracticeSession.report: ReviewReport?
    get() = pendingLine
    set(value) {
        pendingLine = value
    }
