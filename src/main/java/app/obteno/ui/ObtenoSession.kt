package app.obteno.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.lesson.HomeMode
import app.lesson.LearningViewModel
import app.lesson.StudyHostAdapter
import androidx.lifecycle.viewModelScope
import app.speech.SoeRequest
import app.ui.host.AudioPlayer
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.ReadingResult
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.obteno.ObtenoLegacy
import com.dalrenex.talk.core.obteno.PhonQuiz
import com.dalrenex.talk.core.obteno.PhonRead
import com.dalrenex.talk.core.obteno.PhonStats
import com.dalrenex.talk.core.obteno.PhonTask
import com.dalrenex.talk.core.obteno.PhonUnit
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

/** The session under the names the compiled pieces of its methods use. */
typealias LessonSession = ObtenoSession
typealias SessionState = ModelState
typealias ObtenoStage = ModelState

/** The tasks of the open lesson, in the order the timeline shows them. */
data class ObtenoLessonPlan(val tasks: List<PhonTask> = emptyList())

/**
 * The phonics (obteno) session behind the OBTENO screen: it loads a unit's lesson
 * (lessonLoadCoroutine), runs its tasks one after another (teacher lines, a group's words, reads
 * scored from the microphone, picture and letter quizzes), writes the lesson's progress (Obteno.writes)
 * to the outbox and shows the report and the look-back. The fields that the screen reads are
 * snapshot state; whoever changes the others calls [notifyStateChanged], and a composition that
 * has read [revision] recomposes.
 */
class ObtenoSession(val app: LearningViewModel) {
    private val revisionState = mutableIntStateOf(0)

    /** Reading it subscribes the reading composition to the session's changes. */
    val revision: Int get() = revisionState.intValue

    var state: ModelState by mutableStateOf(ModelState.IDLE)
    val stage: ModelState get() = state
    val status: ModelState get() = state

    /** Bumped by each open and reset, so work started by an earlier run sees that it is stale. */
    var sessionId: Long = 0L

    /** The phonics units loaded for the account. */
    val units get() = app.stateHolder.value.obtenoUnits

    fun notifyStateChanged() {
        revisionState.intValue++
    }

    /** Reads [revision], so the calling composition recomposes when the session changes. */
    fun refresh(): Int = revision

    // The loaded unit, its progress and lesson (lessonLoadCoroutine).
    var currentUnit: PhonUnit? = null
    var loadedUnit: PhonUnit? = null
    var practiceUnit: PhonUnit? = null
    val unit: PhonUnit? get() = loadedUnit ?: currentUnit
    var progressByKey: Map<String, ProgressRecord> = emptyMap()
    var pendingLessons: List<PhonUnit> = emptyList()
    var savedAccountId: String? = null
    val account: String? get() = app.accountSession.account?.user?.id
    var lessonIndex = 0
    var lessonConfig: JsonObject? = null
    val rng: Random = Random.Default
    val taskQueue = mutableListOf<PhonTask>()
    val wordPool = mutableSetOf<String>()
    val host: ObtenoSession get() = this

    /** The legacy per-unit done marks (`feature.<env>.phonDoneShared`) of the account. */
    val obtenoSettings: Map<String, Int>
        get() = ObtenoLegacy.read("app", setOf(ObtenoLegacy.sharedKey("app"))) { key -> app.localStore.feature(app.ownerId(), key) }

    // The running lesson.
    val lesson = mutableStateOf(ObtenoLessonPlan())
    var taskIndex by mutableStateOf(-1)
    var currentTask: PhonTask? by mutableStateOf(null)
    var currentRead: PhonRead? by mutableStateOf(null)
    var currentQuiz: PhonQuiz? by mutableStateOf(null)
    internal val records = mutableStateListOf<PhonHistory>()
    var stats = PhonStats()
    var startedAt = 0L
    var stepCount = 0L
    internal var feedback: PhonStamp? by mutableStateOf(null)
    var retryCount by mutableStateOf(0)
    var chunkIndex by mutableStateOf(-1)
    var groupIndex by mutableStateOf(-1)
    var playing by mutableStateOf(false)
    var mistakes: List<String> by mutableStateOf(emptyList())
    var answered by mutableStateOf(false)
    var solved by mutableStateOf(false)
    var quizKey by mutableStateOf(0)
    var quizStep by mutableStateOf(0)
    var typing by mutableStateOf(false)
    var draft by mutableStateOf("")
    internal var report: PhonReport? by mutableStateOf(null)
    private var quizTotal = 0
    private var quizRight = 0
    private var job: Job? = null

    /** 拼读进度 · the lesson's title · the read or quiz reached / all of them. */
    internal val progress: PhonMission?
        get() {
            val steps = lesson.value.tasks.filter { it is PhonTask.Read || it is PhonTask.Quiz }
            if (steps.isEmpty()) return null
            val at = lesson.value.tasks.take(taskIndex + 1).count { it is PhonTask.Read || it is PhonTask.Quiz }
            val title = Obteno.lessons.firstOrNull { it.number == lessonIndex }?.let { "第${it.number}课" } ?: "复习"
            return PhonMission(at, steps.size, title)
        }

    fun isCurrentRun(run: Long) = run == sessionId && app.isActive

    suspend fun requestServer(path: String, body: JsonObject?): JsonElement = app.apiClient.request(path, body)

    /** The map progress records ({"nodes": {key: record}}) by key. */
    fun parseProgress(response: JsonElement): Map<String, ProgressRecord> =
        (response.asJsonObject.getAsJsonObject("nodes") ?: response.asJsonObject).entrySet().filter { it.value.isJsonObject }.associate { (key, value) ->
            key to Gson().fromJson(value, ProgressRecord::class.java).copy(key = key)
        }

    /**
     * Opens unit [unitId] at [version] (lesson [lesson], a [reviewRound]): a new run starts in
     * LOADING and the unit's lesson loads as the view model's loadJob2 (lessonLoadCoroutine).
     */
    fun open(lesson: Int?, unitId: String, version: String, reviewRound: Boolean) {
        sessionId += 1
        val run = sessionId
        clear()
        state = ModelState.LOADING
        app.updateState(app.stateHolder.value.copy(origin = app.currentScreen2))
        notifyStateChanged()
        app.loadJob2 = app.viewModelScope.launch { lessonLoadCoroutine(unitId, version, run, lesson, reviewRound) }
    }

    private fun clear() {
        job?.cancel()
        currentUnit = null; loadedUnit = null; practiceUnit = null; lessonConfig = null
        taskQueue.clear(); wordPool.clear(); records.clear(); lesson.value = ObtenoLessonPlan()
        taskIndex = -1; currentTask = null; currentRead = null; currentQuiz = null
        stats = PhonStats(); startedAt = System.currentTimeMillis(); feedback = null; report = null
        quizTotal = 0; quizRight = 0; retryCount = 0; chunkIndex = -1; groupIndex = -1; playing = false
    }

    /** A failed load: the error shows and the session stands in ERROR. */
    fun reportError(error: Exception, run: Long) {
        if (error is kotlinx.coroutines.CancellationException || !isCurrentRun(run)) return
        state = ModelState.ERROR
        app.handleError(error)
        notifyStateChanged()
    }

    /** Moves on to the next task of the lesson; after the last one the lesson ends. */
    suspend fun processNextTask() {
        if (taskIndex < 0) lesson.value = ObtenoLessonPlan(taskQueue.toList())
        taskIndex += 1
        currentRead = null; currentQuiz = null; feedback = null; retryCount = 0
        val task = lesson.value.tasks.getOrNull(taskIndex)
        currentTask = task
        stepCount += 1
        val run = sessionId
        when (task) {
            null, PhonTask.Closing -> finish(run)
            is PhonTask.Line -> {
                state = ModelState.MODELLING
                records += PhonHistory("line", task.en, task.zh)
                notifyStateChanged()
                launchStep(run) {
                    app.speak(task.en, "obteno", true, 1f)
                    AwaitTurnJob(task)
                }
            }
            is PhonTask.GroupIntro -> {
                state = ModelState.GROUP
                records += PhonHistory("group", group = task.group)
                notifyStateChanged()
                launchStep(run) {
                    task.group.words.forEachIndexed { index, word ->
                        groupIndex = index
                        notifyStateChanged()
                        app.speak(word.text, Obteno.asset(word.audio) ?: "obteno", true, 0.85f)
                    }
                    groupIndex = -1
                    notifyStateChanged()
                }
            }
            is PhonTask.Read -> {
                currentRead = task.read
                state = ModelState.MODELLING
                stats.seen += (task.read.base ?: task.read.word).id
                notifyStateChanged()
                launchStep(run) { model(task.read) }
            }
            is PhonTask.Quiz -> showQuiz(task.quiz)
            is PhonTask.Mixed -> {
                // The unit's letter and picture quizzes, the missed words first, then on.
                val quizzes = Obteno.practice(task.unit, task.groups, stats.missed, wordPool, practiceUnit, rng)
                val tasks = lesson.value.tasks.toMutableList()
                tasks.addAll(taskIndex + 1, quizzes.map { PhonTask.Quiz(it) })
                lesson.value = ObtenoLessonPlan(tasks)
                val (en, zh) = Obteno.line("mix", listOf(false), rng)
                records += PhonHistory("line", en, zh)
                launchStep(run) { app.speak(en, "obteno", true, 1f); progressSyncCoroutine() }
            }
            // A reader's book pages are not loaded here: the reader is passed.
            is PhonTask.Reader -> processNextTask()
        }
    }

    private fun launchStep(run: Long, block: suspend () -> Unit) {
        job?.cancel()
        job = app.viewModelScope.launch { if (isCurrentRun(run)) block() }
    }

    /** Plays the read's model (its clip, else the word spoken), then waits for the learner. */
    private suspend fun model(read: PhonRead) {
        playing = true
        notifyStateChanged()
        app.speak(read.word.text, Obteno.asset(read.word.audio) ?: "obteno", true, if (read.word.sentence) 1f else 0.85f)
        playing = false
        if (currentRead === read) state = ModelState.READY
        notifyStateChanged()
    }

    private fun showQuiz(quiz: PhonQuiz) {
        currentQuiz = quiz
        state = ModelState.QUIZ
        mistakes = emptyList(); answered = false; solved = false
        quizKey += 1; quizStep += 1; quizTotal += 1
        records += PhonHistory("quiz", quiz = quiz)
        notifyStateChanged()
        val run = sessionId
        launchStep(run) { app.speak(quiz.word.text, Obteno.asset(quiz.audio) ?: "obteno", true, 0.85f) }
    }

    /** The learner picked option [option] of the quiz: right solves it, wrong is kept as a mistake. */
    fun answer(option: Int, audio: AudioPlayer?) {
        val quiz = currentQuiz ?: return
        if (state != ModelState.QUIZ || solved) return
        val picked = quiz.options.getOrNull(option) ?: return
        answered = true
        if (picked == quiz.answer) {
            solved = true
            if (mistakes.isEmpty()) quizRight += 1
            app.playFeedbackSound("right")
        } else {
            if (picked !in mistakes) mistakes = mistakes + picked
            stats.missed += quiz.word.id
            app.playFeedbackSound("wrong")
        }
        notifyStateChanged()
    }

    fun speak(text: String) {
        app.viewModelScope.launch { app.speak(text, "obteno", true, 0.85f) }
    }

    /** After a quiz: the next task. */
    fun nextQuiz() {
        if (state != ModelState.QUIZ || !answered) return
        app.viewModelScope.launch { processNextTask() }
    }

    /** The group has been heard: on to its reads. */
    fun startGroupRead() {
        if (state != ModelState.GROUP) return
        job?.cancel()
        app.viewModelScope.launch { processNextTask() }
    }

    /** Plays the current read's model again. */
    fun listen(audio: AudioPlayer?) {
        val read = currentRead ?: return
        if (state != ModelState.READY) return
        launchStep(sessionId) { model(read) }
    }

    /** Skips the current read (it counts as read, not passed). */
    fun skip(audio: AudioPlayer?) {
        if (currentRead == null || state == ModelState.RECORDING) return
        job?.cancel()
        app.viewModelScope.launch { processNextTask() }
    }

    fun toggleInput() { typing = !typing; notifyStateChanged() }
    fun typedDraft(text: String) { draft = text; notifyStateChanged() }

    /** A typed answer: right when it is the word's text. */
    fun submitTyped() {
        val read = currentRead ?: return
        if (state == ModelState.QUIZ_FEEDBACK || state == ModelState.RECORDING || state == ModelState.PREPARING) return
        val right = Reading.normalize(draft) == Reading.normalize(read.word.text)
        draft = ""
        judge(read, ReadingResult(if (right) 100 else 0, emptyList(), true))
    }

    /**
     * Records the learner reading [read]: the take is scored by the speech-evaluation service and
     * judged (Obteno.evaluate). The microphone closes after a read's length: 2.5 s, 0.6 s more for
     * each further word.
     */
    fun startRecording(read: PhonRead, audio: AudioPlayer?, onRecord: () -> Unit) {
        if (state != ModelState.READY || currentRead !== read) return
        onRecord()
        val run = sessionId
        val step = stepCount
        state = ModelState.PREPARING
        notifyStateChanged()
        launchStep(run) {
            try {
                val text = read.word.text
                val phrase = app.apiClient.soeSession(text)
                val words = text.split(' ').size
                val result = withContext(Dispatchers.IO) {
                    app.assessment.listen(text, SoeRequest(phrase, null)) {
                        withContext(Dispatchers.Main) {
                            if (isCurrentRun(run) && step == stepCount) { state = ModelState.RECORDING; notifyStateChanged() }
                            app.viewModelScope.launch { delay(2_500L + 600L * (words - 1)); app.assessment.stopRecording() }
                        }
                    }
                }
                if (isCurrentRun(run) && step == stepCount && currentRead === read) judge(read, result)
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (!isCurrentRun(run) || step != stepCount) return@launchStep
                // A take that could not be scored counts as a miss.
                app.handleError(error)
                ResumeSessionJob()
            }
        }
    }

    /** Judges a read (Obteno.evaluate): its result shows, then the judgement applies (AdvanceTurnJob). */
    private fun judge(read: PhonRead, result: ReadingResult) {
        val evaluation = Obteno.evaluate(read, result)
        val pass = evaluation.result.pass
        if (retryCount == 0) {
            stats.reads += 1
            if (pass) stats.firstTry += 1
        }
        if (result.hasSpeech) stats.spoken += 1
        records += PhonHistory("read", read.word.text, read = read, result = result, pass = pass, tries = retryCount + 1)
        val stamp = PhonStamp(pass, if (pass) evaluation.result.stars else null)
        feedback = stamp
        app.playFeedbackSound(if (pass) "right" else "wrong")
        state = ModelState.QUIZ_FEEDBACK
        notifyStateChanged()
        launchStep(sessionId) { delay(900); AdvanceTurnJob(stamp) }
    }

    /** A passed read moves on; a missed one may be read again once, then the lesson moves on. */
    suspend fun applyJudgement(pass: Boolean) {
        val read = currentRead ?: return
        if (!pass && retryCount == 0) {
            retryCount += 1
            state = ModelState.READY
            notifyStateChanged()
            return
        }
        if (!pass) stats.missed += (read.base ?: read.word).id
        processNextTask()
    }

    /**
     * The lesson ends: its records (Obteno.writes) are saved and queued in the outbox, the practice
     * is sent (FetchPracticeJob) and the report shows.
     */
    private suspend fun finish(run: Long) {
        val u = loadedUnit ?: return
        val pass = stats.reads > 0
        val writes = Obteno.writes(u, lessonIndex, stats, progressByKey, pass, System.currentTimeMillis(), obtenoSettings)
        for (record in writes) {
            val previous = com.dalrenex.talk.core.obj(app.stateHolder.value.mapProgress, record.key)
            app.recordDoneNode(record, previous, u.title)
            StudyHostAdapter(app, 0).saveProgress(record)
            progressByKey = progressByKey + (record.key to record)
        }
        app.syncProgress()
        val minutes = ((System.currentTimeMillis() - startedAt) / 60_000L).toInt()
        report = PhonReport(
            u.title, writes.firstOrNull()?.stars ?: 0, minutes, stats.seen.size, quizTotal, quizRight, u, lessonIndex,
            true, Obteno.lessons.firstOrNull { it.number == lessonIndex + 1 }, stats.spoken, stats.reads,
        )
        currentTask = null
        state = ModelState.REPORT
        notifyStateChanged()
        FetchPracticeJob(run, u, mapOf("lesson" to lessonIndex.toString(), "reads" to stats.reads.toString(),
            "firstTry" to stats.firstTry.toString(), "quizRight" to quizRight.toString(), "quiz" to quizTotal.toString()))
    }

    /** What plays now for the look-back ("history-word"); a newer play makes the older one stale. */
    private var playingKey: String? = null
    private var plays = 0L

    /** Runs [block] as the play [key] of the session: its isCurrent turns false once another starts or the run ends. */
    suspend fun runWithStatus(key: String, block: suspend (isCurrent: () -> Boolean) -> Unit) {
        val play = ++plays
        val run = sessionId
        playingKey = key
        try {
            block { play == plays && isCurrentRun(run) }
        } finally {
            if (play == plays) playingKey = null
        }
    }

    /** The session speaks through itself (LogWordCoroutine's player). */
    val speechPlayer: ObtenoSession get() = this

    suspend fun synthesizeSpeech(url: String?, text: String, fallbackChinese: Boolean, slowSpeed: Float): Boolean =
        app.speak(text, url ?: "obteno", true, slowSpeed, voice = if (fallbackChinese) "tina" else "teacher")

    /** A word tapped in the look-back is heard again (LogWordCoroutine). */
    fun hearWord(word: com.dalrenex.talk.core.obteno.PhonWord) {
        app.viewModelScope.launch { logWordCoroutine(word) }
    }

    /** From the report: the lesson's timeline again, every task shown. */
    fun lookBack() {
        if (state != ModelState.REPORT) return
        state = ModelState.LOOKBACK
        notifyStateChanged()
    }

    /** From the report: back to where the unit was opened (the map refreshed, or home). */
    fun restart() = leave()

    /** Leaves the phonics screen for the obteno map it was opened from, else home. */
    fun leave() {
        sessionId += 1
        job?.cancel()
        state = ModelState.LEFT
        notifyStateChanged()
        if (app.stateHolder.value.origin == HomeMode.OBTENO_MAP) app.openMap("obteno", false) else app.returnHome()
    }

    /** Back from the phonics screen: the lesson stops. */
    fun back() = leave()

    /** Stops the current run and leaves the phonics screen (back from it). */
    fun reset() {
        sessionId += 1
        job?.cancel()
        state = ModelState.LEFT
        notifyStateChanged()
        if (app.stateHolder.value.screen == HomeMode.OBTENO) app.returnHome()
    }
}
