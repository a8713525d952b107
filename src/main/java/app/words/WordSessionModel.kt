package app.words

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.viewModelScope
import app.ixnevia.PartState
import app.notes.NoteState
import app.lesson.HomeMode
import app.lesson.StudyHostAdapter
import app.lesson.WordProgressRepo
import app.lifecycle2.ContextScope
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.QuestionDeadline
import com.dalrenex.talk.core.words.QuickWordNavigation
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordBook
import com.dalrenex.talk.core.words.WordFamily
import com.dalrenex.talk.core.words.WordItem
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordMemory
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordPictures
import com.dalrenex.talk.core.words.WordQueue
import com.dalrenex.talk.core.words.WordReviewCard
import com.dalrenex.talk.core.words.WordSpelling
import com.dalrenex.talk.core.words.WordStart
import com.dalrenex.talk.core.words.WordSummary
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.core.words.h5FallbackWords
import com.dalrenex.talk.core.words.learnedMirror
import com.dalrenex.talk.core.words.wordKey
import com.dalrenex.talk.core.words.wordOptions
import com.dalrenex.talk.words.WordSeen
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * The word session of the view model (LearningSession, WordsFeature and WordsViewModel are its
 * other names): the learner's word memory, the word book, and the word practice that runs on the
 * WORDS screen (a book's new words, the due words, the quick quiz) from its plan to its report.
 * Storage, account and progress go through [host]; the compiled pieces of its methods
 * (StartBookCoroutine, PlanWordsCoroutine, SubmitAnswerCoroutine, ...) do the work they name.
 */
class WordSessionModel(@JvmField val host: WordProgressRepo) {
    /** The signed-in account as the shop reads it. */
    val account = Account()

    inner class Account {
        /** The signed-in user's id, or "" when no one is signed in. */
        fun currentUserId(): String = host.currentUserId().orEmpty()
    }

    /** Word key -> memory entry of the current user, as stored on this device. */
    var memoryByKey: Map<String, WordMemory> = emptyMap()

    /** The same memory entries under the names the shelf and the word book read them by. */
    val memories: Map<String, WordMemory> get() = memoryByKey
    val progress: Map<String, WordMemory> get() = memoryByKey

    /** The word books of the current word session; empty until a session loads them. */
    var books: List<WordBook> = emptyList()
        set(value) {
            field = value
            // The popup looks a word's clips up in the session's books first.
            popup.words = value
        }

    /** Bumped on every change of the session or its popup, so that the word screens read them again. */
    val version = mutableIntStateOf(0)

    fun bumpVersion() {
        version.intValue += 1
    }

    /** Reads [version], so that a composable that calls it is drawn again on the next change. */
    fun readState(): Int = version.intValue

    fun getStateVersion(): Int = version.intValue

    /**
     * The vocabulary-task popup over the word screens: it speaks the task's word (kind-13 study host,
     * the word book's player), highlights its parts and judges the answer clips.
     */
    val popup = WordMemorySession(
        StudyHostAdapter(host.viewModel, 13),
        ContextScope(host.viewModel.viewModelScope.coroutineContext),
        ::bumpVersion,
    )

    /** What the popup shows now; null while no vocabulary task is open. */
    fun popupState(): VocabularyPresentation? = popup.presentation

    fun overlay(): VocabularyPresentation? = popup.presentation

    /** Opens the word popup on [en] (meaning [zh]). */
    fun updatePopup(en: String, zh: String) = popup.submitVocabulary(en, zh)

    fun closePopup() = popup.reset(true)

    /**
     * The id of the word session under way. Work started for a session keeps the id it started
     * with and stops counting once a newer session (or a reset) has taken another id.
     */
    var sessionId = 0L

    /**
     * The session id that the last reset of the session's state left. Checks that capture it
     * (feedback playback, session runs) end when a reset came after them; the session's epoch
     * takes it once the memories of that reset are fetched (ClearPendingJob).
     */
    var resetEpoch = 0L

    /** The session id whose memories the word book has caught up with (ClearPendingJob). */
    @JvmField var epoch = 0L
    var pendingId = 0L

    /** The id of the session that ended on its report last, and the account key it ran under. */
    var finishedId: Long? = null
    var chapterId: String? = null

    /** True while no session holds the WORDS screen. */
    @JvmField var paused = true

    fun isCurrentSession(id: Long): Boolean = id == sessionId

    fun bookUnits(): List<WordBook> = books

    fun currentBooks(): List<WordBook> = books

    /** Every word of the session's books, once per word key. */
    fun wordCatalog(): List<MemoryWord> = books.flatMap { it.words }.distinctBy { it.key }

    fun uniqueWords(): List<MemoryWord> = wordCatalog()

    /**
     * Reads the current user's word memory again, so that words saved since (learned in a book
     * report, or under another account) show.
     */
    fun refresh() {
        val memory = host.loadWordMemory(host.currentUserId())
        if (memory != memoryByKey) memoryByKey = memory
    }

    private val scope: CoroutineScope get() = host.viewModel.viewModelScope

    val viewModel get() = host.viewModel

    /** The host under the name the review answers reach it by. */
    val store get() = host

    val random: Random = Random.Default

    // --- the session's state ---

    @JvmField var state: LoadState = LoadState.IDLE
    val phase: LoadState get() = state

    var start: WordStart? = null
    var queue: WordQueue? = null
    private var item: WordItem? = null

    fun current(): WordItem? = item

    fun currentItem(): WordItem? = item

    fun currentWord(): MemoryWord? = item?.word

    /** The kind of the current step; LEARN while there is none. */
    val kind: WordKind get() = item?.steps?.firstOrNull() ?: WordKind.LEARN
    val currentKind: WordKind get() = kind

    /** The answer options of the current choice step. */
    var parts: List<MemoryWord> = emptyList()

    /** The feedback on the current step's answer, null before it is answered. */
    var result: WordFeedback? = null
    val feedback: WordFeedback? get() = result

    /** The letter tiles of a spelling step; [spellInput] counts the spellings, keying their tiles. */
    var spelling: WordSpelling? = null
    val spellInput = SpellInput()

    var report: WordReport? = null
    var message = ""
    var loading = false

    /** The due-word summary of the account, for the word book's review banner. */
    var summary = WordSummary()

    /** Review answers still on their way to the server, and the words they settled. */
    var mistakeCount = 0
    var interrupted = false
    val completedWords = mutableListOf<WordSettled>()
    val cardJobs = HashMap<Pair<String, String>, Job>()
    var preflightJob: Job? = null

    /** The playback under way ("word", "example", "parts", "vocab:<word>"), shown as busy. */
    var activeAction: String? = null
    var lastTimestamp = 0L

    fun isActionBusy(action: String): Boolean = activeAction == action

    private var startedAt = 0L
    private var sessionJob: Job? = null
    private var audioJob: Job? = null

    /** The quick quiz's per-question countdown. */
    val deadline = QuestionDeadline()
    private var ticket: QuestionDeadline.Ticket? = null

    /** The quiz clock: the uptime (monotonic, unlike the wall clock). */
    fun clock(): Long = android.os.SystemClock.uptimeMillis()

    /** The countdown of the current quick question; null when it has none. */
    fun quickFrame(): QuestionDeadline.Frame? = ticket?.let { deadline.frame(it, host.progressKey(), clock()) }

    fun currentFrame(): QuestionDeadline.Frame? = quickFrame()

    /** The word-part card of the learn step: the word it shows and how far its pieces are lit. */
    var partsKey: String? = null
    var partsState = PartState()

    /** The learner's note on a word, and the note being edited. */
    var notesWord: String? = null
    var notes = NoteState()
    val noteEdit = NoteEdit()

    /** Bumped to have the word book read its data again (refreshBook). */
    val refreshTick = mutableIntStateOf(0)

    /** The word part of [item]'s word, at the learner's level; null when it has none yet. */
    fun currentPart(): WordPart? = item?.word?.let { WordVocabulary.part(it.en, host.maxLevel()) }

    // --- starting a session ---

    /**
     * Starts [start]'s session: its books become the session's words, the WORDS screen opens unless
     * [stay], and PlanWordsCoroutine plans the steps ([refresh]: with the server's memory first).
     */
    fun startSession(start: WordStart, refresh: Boolean = true, stay: Boolean = false) {
        resetSession()
        val book = start.book?.let { if (start.shuffle) it.copy(words = it.words.shuffled(random)) else it }
        val begun = start.copy(book = book)
        this.start = begun
        books = (listOfNotNull(book) + begun.books + begun.cards.map { WordBook(0, "", it.word.level, listOf(it.word)) })
        chapterId = host.progressKey()
        paused = false
        state = LoadState.LOADING
        startedAt = clock()
        if (!stay) host.viewModel.openWords()
        bumpVersion()
        val id = sessionId
        sessionJob = scope.launch { planWords(this@WordSessionModel, refresh, begun, id) }
    }

    /** Starts the BOOK session of the lesson [bookId] (StartBookCoroutine): its words load first. */
    fun startBook(bookId: Int, shuffle: Boolean, showIntro: Boolean, skipCards: Boolean) {
        resetSession()
        state = LoadState.LOADING
        paused = false
        host.viewModel.openWords()
        bumpVersion()
        val id = sessionId
        sessionJob = scope.launch { startBook(this@WordSessionModel, bookId, id, shuffle, showIntro, skipCards) }
    }

    /** Loads the lesson [bookId]'s words and the server's memory for a BOOK session (BookPreflight). */
    suspend fun prepare(bookId: Int): PreparedBook = coroutineScope { BookPreflight(this@WordSessionModel, bookId).run(this) }

    /** Starts the prepared book's session, its flags in StartBookCoroutine's order. */
    fun start(prepared: PreparedBook, shuffle: Boolean, showIntro: Boolean, skipCards: Boolean) =
        startSession(WordStart(WordMode.BOOK, book = prepared.book, shuffle = shuffle, showIntro = showIntro, skipCards = skipCards), false, true)

    /** The lesson [bookId]'s words: from the session's books, else from its lesson (LoadWordBook). */
    suspend fun findBook(bookId: Int): WordBook = LoadWordBook(this, bookId).load()

    /** Reviews the due words: the server's cards become a DUE session (FetchReviewCoroutine). */
    fun startReview() {
        resetSession()
        val id = sessionId
        loading = true
        bumpVersion()
        sessionJob = scope.launch {
            try {
                fetchReview(this@WordSessionModel, id)
            } finally {
                if (isCurrentSession(id)) loading = false
            }
        }
    }

    /** Ends the session and its playback; work of the session before finds itself stale. */
    fun resetSession() {
        sessionId += 1
        resetEpoch = sessionId
        sessionJob?.cancel()
        audioJob?.cancel()
        deadline.clear()
        ticket = null
        queue = null
        item = null
        parts = emptyList()
        result = null
        spelling = null
        report = null
        message = ""
        loading = false
        mistakeCount = 0
        interrupted = false
        completedWords.clear()
        activeAction = null
        state = LoadState.IDLE
        paused = true
        bumpVersion()
    }

    companion object {
        /** A load that fails while its session is current shows as the ERROR step with its message. */
        fun showLoadError(model: WordSessionModel, error: Throwable, requestId: Long) {
            if (error is kotlinx.coroutines.CancellationException || !model.isCurrentSession(requestId)) return
            model.message = error.message ?: "加载失败"
            model.state = LoadState.ERROR
            model.bumpVersion()
        }

        /** The server's due-word summary; an absent one reads as nothing due. */
        fun summary(data: JsonObject?): WordSummary = if (data == null) WordSummary() else WordSummary(
            data.string("date"), data.int("due"), data.int("reviewedToday"), data.int("reviewLeft"), data.boolean("reviewFirst"),
        )
    }

    /** A server word ({en, zh, type, lessonId, sentence: {en, zh}}) as a word of a review card. */
    private fun parseWord(data: JsonObject): MemoryWord {
        val en = data.string("en")
        val type = data.string("type")
        val sentence = data.obj("sentence")?.let { Sentence(it.string("en"), it.string("zh")) }
        return MemoryWord(
            en, data.string("zh"), type, lessonId = data.int("lessonId").takeIf { it != 0 },
            picture = WordPictures.url(en, type), pictureOk = WordPictures.quiz(en, type) != null,
            example = sentence, clozeOk = sentence != null && wordPatternLeft(sentence.en, en), reviewKey = data.nullableString("key"),
        )
    }

    private fun wordPatternLeft(sentence: String, en: String): Boolean =
        sentence.replaceFirst(com.dalrenex.talk.core.words.wordPattern(en), "").contains(Regex("[a-z]", RegexOption.IGNORE_CASE))

    /** A server review card: {key, kind, word, options}. */
    fun parseReviewCard(data: JsonObject): WordReviewCard {
        val word = parseWord(data.obj("word")?.apply { addProperty("key", data.string("key")) } ?: JsonObject())
        return WordReviewCard(data.string("key"), word, WordKind.from(data.string("kind")), data.arrayObjects("options").map(::parseWord))
    }

    /** Sends [body] to [path] with the account's token (GET without a body). */
    suspend fun requestApi(path: String, body: JsonObject?): JsonElement = host.viewModel.apiClient.request(path, body)

    /** Takes the server's word memory ({items, summary}) as the account's, stored on this device. */
    fun applyMemories(body: JsonObject) {
        summary = summary(body.obj("summary"))
        val memory = LinkedHashMap<String, WordMemory>()
        body.arrayObjects("items").forEach { item ->
            val keyword = item.string("keyword")
            memory[wordKey(keyword)] = WordMemory(
                keyword, item.int("lessonId").takeIf { it != 0 }, item.int("box"), item.int("box") >= 5,
                item.nullableString("due"), item.get("at")?.asLong ?: 0L, item.int("right"), item.int("wrong"),
            )
        }
        memoryByKey = memory
        host.saveWordMemory(host.currentUserId(), memory)
        bumpVersion()
    }

    /** Reads the account's word memory from the server again (beside a quick quiz's load). */
    suspend fun reloadMemories() = fetchMemories()

    /** Fetches the account's word memory from the server into [memoryByKey]. */
    suspend fun fetchMemories() {
        applyMemories(requestApi("/api/ai-learning/word-memory", null).body())
    }

    // --- the steps ---

    /** Moves to the queue's next step, or to the report once every step is kept. */
    fun nextQuestion() {
        val queue = queue ?: return
        audioJob?.cancel()
        deadline.clear()
        ticket = null
        result = null
        spelling = null
        activeAction = null
        val next = queue.next()
        item = next
        if (next == null || queue.complete) {
            item = null
            finish()
            return
        }
        val word = next.word
        val kind = next.steps.first()
        parts = when (kind) {
            WordKind.LEARN, WordKind.SPELL -> emptyList()
            else -> next.card?.options?.takeIf { it.isNotEmpty() }?.let { if (it.any { o -> o.key == word.key }) it else (it + word).shuffled(random) }
                ?: wordOptions(word, wordCatalog(), h5FallbackWords, need(kind), random)
        }
        if (kind == WordKind.SPELL) {
            spelling = WordSpelling(word, random)
            spellInput.bump()
        }
        if (kind == WordKind.LEARN) {
            partsKey = word.en
            partsState = PartState()
        }
        state = LoadState.STEP
        val id = sessionId
        if (next.quick) {
            val started = deadline.start(host.progressKey(), QuestionDeadline.quickDurationMillis(kind.wire), clock())
            ticket = started
            scope.launch { countdownStepLoop(id, next, started) }
        }
        audioJob = scope.launch {
            when (kind) {
                WordKind.LEARN -> wordExampleFlow(next) { isCurrentSession(id) && currentItem() === next }
                WordKind.LISTEN, WordKind.LISTEN_WORD, WordKind.LISTEN_PICTURE -> wordReviewLoop({ isCurrentSession(id) }, next)
                // A sentence step plays its sentence's meaning, which leaves the missing word to find.
                WordKind.CLOZE -> word.example?.let { PlayExampleAudio({ isCurrentSession(id) }, it, word, this@WordSessionModel, next).run() }
                else -> Unit
            }
        }
        bumpVersion()
    }

    /** Picture steps need options with pictures; the others take any word. */
    private fun need(kind: WordKind): (MemoryWord) -> Boolean =
        if (kind == WordKind.LISTEN_PICTURE || kind == WordKind.WORD_PICTURE) { word -> word.canPicture } else { _ -> true }

    /**
     * A quick question left alone until its countdown ran out: it is answered wrong (no pick) and
     * the quiz moves on. True once the question is settled.
     */
    fun expireQuestion(item: WordItem, ticket: QuestionDeadline.Ticket, sessionId: Long): Boolean {
        if (!isCurrentSession(sessionId) || currentItem() !== item || state != LoadState.STEP) return true
        if (!deadline.expire(ticket, host.progressKey(), clock(), true)) return false
        judge(null, "", timedOut = true)
        return true
    }

    /** Answers the current choice step with option [index] through the task's answer action. */
    fun answer(index: Int, actions: LearningSurface?) = actions.runIfActionEnabled("task", "answer", AnswerAction(this, index, 0))

    /** Puts the letter tile [index] into the next hole of the spelling (AnswerAction kind 1). */
    fun typeLetter(index: Int, actions: LearningSurface?) = actions.runIfActionEnabled("task", "answer", AnswerAction(this, index, 1))

    /** Takes the tile out of the spelling's [slot] again. */
    fun undo(slot: Any?) {
        if (state != LoadState.STEP) return
        spelling?.undo(slot as Int)
        bumpVersion()
    }

    /** Judges the current step: a picked option ([choiceIndex]) or a spelled word ([spellingValue]). */
    fun submitAnswer(choiceIndex: Int? = null, spellingValue: String? = null) {
        if (state != LoadState.STEP) return
        val item = item ?: return
        val said = when {
            choiceIndex != null -> parts.getOrNull(choiceIndex)?.en ?: return
            else -> spellingValue ?: return
        }
        val ticket = ticket
        if (ticket != null && !deadline.answered(ticket, host.progressKey(), clock())) return
        judge(choiceIndex, said, timedOut = false)
    }

    private fun judge(choiceIndex: Int?, said: String, timedOut: Boolean) {
        val item = item ?: return
        val word = item.word
        val kind = kind
        val queue = queue ?: return
        val pass = !timedOut && wordKey(said) == word.key
        queue.answer(kind, pass)
        item.attempts += 1
        result = WordFeedback(pass, said.takeIf { it.isNotEmpty() }, if (pass) "答对了" else if (timedOut) "时间到" else "再想想", choiceIndex)
        state = LoadState.FEEDBACK
        audioJob?.cancel()
        host.viewModel.playFeedbackSound(if (pass) "right" else "wrong")
        val card = item.card
        val id = sessionId
        if (card != null) {
            // A due word's answer goes to the server, which moves its next review date.
            val key = card.key to kind.wire
            val before = cardJobs[key]
            mistakeCount += 1
            val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
                SubmitAnswerCoroutine(before, host.currentUserId().orEmpty(), this@WordSessionModel, card, said, id, practiceRecord(word, kind, pass), key)(this)
            }
            cardJobs[key] = job
            job.start()
        } else if (host.currentUserId() != null) {
            val record = practiceRecord(word, kind, pass)
            scope.launch { fetchWordPractice(record) }
        }
        // A right answer moves on by itself once its word is heard (not in the quick quiz).
        audioJob = scope.launch { playFeedbackAudio(id, item, resetEpoch, word, pass && !item.quick) }
        bumpVersion()
    }

    /** The practice record of one answer, as word-practice takes it. */
    private fun practiceRecord(word: MemoryWord, kind: WordKind, pass: Boolean): JsonObject = JsonObject().apply {
        addProperty("keyword", word.en)
        word.lessonId?.let { addProperty("lessonId", it) }
        addProperty("kind", kind.wire)
        addProperty("right", pass)
        addProperty("mode", (start?.mode ?: WordMode.BOOK).name.lowercase())
    }

    /** From a step's feedback (or a learn card) on to the next step (advanceStep). */
    fun next(actions: LearningSurface? = null) = advanceStep()

    fun advanceStep() {
        val queue = queue ?: return
        // A step that was already moved on (its word being marked learned) moves no further.
        if (item?.steps.isNullOrEmpty()) return
        when (state) {
            LoadState.FEEDBACK -> keep(queue.advance(result?.pass == true || item?.quick == true))
            LoadState.STEP -> if (kind == WordKind.LEARN) keep(queue.advance(true))
            else -> Unit
        }
    }

    /** A finished new word is marked learned (knew: never missed) before the next step (SubmitReviewCoroutine). */
    private fun keep(finished: Pair<MemoryWord, Boolean>?) {
        val id = sessionId
        result = null
        if (finished == null) {
            nextQuestion()
        } else {
            // The finished word is saved as learned before the next step shows.
            state = LoadState.LOADING
            bumpVersion()
            scope.launch { submitReview(this@WordSessionModel, finished, id) }
        }
    }

    /** The learn card's "记住了，练一练": on to the word's practice. */
    fun startPractice() = advanceStep()

    /** The learn card's "我认识": the word counts as known and leaves the session. */
    fun markKnown(actions: LearningSurface?) {
        val item = item ?: return
        if (state != LoadState.STEP) return
        item.steps.retainAll { it == WordKind.LEARN }
        keep(queue?.advance(true) ?: return)
    }

    /** The learn card's "还不熟": on to its practice like [next]. */
    fun markUnknown(actions: LearningSurface?) = advanceStep()

    /** The intro's "直接练习": the learn cards are skipped. */
    fun skipIntro() {
        queue?.skipCards()
        nextQuestion()
    }

    fun startLearning() = nextQuestion()

    /**
     * Records [word] as learned in this device's memory (box 1, due tomorrow, or in a week when
     * [knew]) and on the server.
     */
    suspend fun markLearned(word: MemoryWord, knew: Boolean, quiet: Boolean) {
        val mirror = learnedMirror(word, knew)
        val old = memoryByKey[word.key]
        if (old == null || old.box < 1) {
            memoryByKey = memoryByKey + (word.key to mirror)
            host.saveWordMemory(host.currentUserId(), memoryByKey)
        }
        host.saveProgressList("learned", listOf(word.en))
        if (host.currentUserId() == null) return
        val items = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("keyword", word.en)
                word.lessonId?.let { addProperty("lessonId", it) }
                addProperty("right", knew)
            })
        }
        applyMemories(requestApi("/api/ai-learning/word-memory/learn", JsonObject().apply { add("items", items) }).body())
    }

    /** The session's end: its report is shown and recorded as progress. */
    private fun finish() {
        val queue = queue ?: return
        val start = start ?: return
        val title = when (start.mode) {
            WordMode.DUE -> "复习完成"
            WordMode.QUICK -> "快问快答完成"
            else -> start.book?.title ?: "单词学完了"
        }
        val report = WordReport(
            title, queue.stars, ((clock() - startedAt) / 1000).toInt(), queue.first, queue.firstRight,
            queue.learned, queue.best, completedWords.map { it.word }, mistakeCount, interrupted,
        )
        this.report = report
        state = LoadState.REPORT
        host.recordWordProgress(report, start, false)
        val jobs = cardJobs.values.toList()
        val account = host.accountKey()
        scope.launch { SyncWordMemory(jobs, account, this@WordSessionModel).sync() }
        bumpVersion()
    }

    /**
     * The report's next button, as its label says (showFeatureBody): a due-word review leads on to
     * the waiting lesson review, a book's words not opened from the map to the map, the others back
     * home or to the map tab they came from.
     */
    fun reportDone() {
        val start = start
        val viewModel = host.viewModel
        val ui = viewModel.ui
        leave()
        when {
            start?.mode == WordMode.DUE && viewModel.hasLessonReview() -> viewModel.startReview(true)
            start?.fromNode != true && start?.mode !in listOf(WordMode.DUE, WordMode.QUICK) -> viewModel.openMap("book", false)
            else -> QuickWordNavigation.fromMapBack(if (ui.screen == HomeMode.MAP) ui.mapState.value.nodeId else null).let {
                if (it.home) viewModel.goHome() else viewModel.openMap(it.mapBack!!, false)
            }
        }
    }

    /** The report's close button: the finished words stay on the screen. */
    fun dismissReport() {
        state = LoadState.END
        bumpVersion()
    }

    /** Back from the WORDS screen: the session ends (recorded as closed when it was under way). */
    fun leave() {
        val report = report
        val start = start
        if (start != null && report == null && queue != null && state != LoadState.END) {
            val queue = queue!!
            host.recordWordProgress(
                WordReport(start.book?.title ?: "", queue.stars, ((clock() - startedAt) / 1000).toInt(), queue.first, queue.firstRight, queue.learned, queue.best, emptyList(), mistakeCount, true),
                start, true,
            )
        }
        val finished = report != null
        resetSession()
        // The word book celebrates what a finished session lit once it has caught up with it.
        if (finished) finishedId = sessionId
        host.viewModel.restorePreviousScreen()
    }

    /** Back from any word screen (ReviewActionHandler's word screens). */
    fun reset() = leave()

    /** Back from the word book and from the word families: home. */
    fun closeBook() {
        closePopup()
        host.viewModel.goHome()
    }

    fun closeFamilies() = closeBook()

    fun restartSession() = closeBook()

    // --- playback ---

    /** Plays [audio] (else [text] spoken) as the word session's audio; true when it played through. */
    suspend fun buildTextModel(host: WordProgressRepo, audio: String?, text: String, exact: Boolean, speed: Float): Boolean =
        WordAudio.buildTextModel(host, audio, text, exact, speed)

    /** Plays [word], marked as the "word" playback; true when it played through and [isCurrent] held. */
    suspend fun playAudio(word: MemoryWord, isCurrent: () -> Boolean, immediate: Boolean): Boolean {
        if (!isCurrent()) return false
        activeAction = "word"
        bumpVersion()
        val clips = WordVocabulary.clips(word.en, books)
        return try {
            buildTextModel(host, word.audio ?: clips.english, word.en, false, if (word.audio ?: clips.english == null) 0.85f else 1f) && isCurrent()
        } finally {
            if (activeAction == "word") activeAction = null
            bumpVersion()
        }
    }

    /** Plays the word, then its meaning (WordSpeakCoroutine). */
    suspend fun playWordWithMeaning(word: MemoryWord, isCurrent: () -> Boolean): Boolean {
        if (!isCurrent()) return false
        activeAction = "word"
        bumpVersion()
        try {
            WordSpeakCoroutine(word.en, this, word.zh, isCurrent)
        } finally {
            if (activeAction == "word") activeAction = null
            bumpVersion()
        }
        return isCurrent()
    }

    /** Plays an example sentence (its recorded audio, else its text). */
    suspend fun playSentenceAudio(sentence: Sentence, isCurrent: () -> Boolean): Boolean {
        activeAction = "example"
        bumpVersion()
        return try {
            PlayIfAllowed(scope, isCurrent, this, sentence.audio ?: "", sentence.en, true, 1f).run()
        } finally {
            if (activeAction == "example") activeAction = null
            bumpVersion()
        }
    }

    /** Lights the pieces of [part] one by one while its word [en] is read. */
    suspend fun loadWordParts(part: WordPart, en: String, isCurrent: () -> Boolean) {
        if (!isCurrent()) return
        activeAction = "parts"
        partsKey = en
        try {
            part.pieces.forEachIndexed { index, piece ->
                if (!isCurrent()) return
                partsState = PartState(index = index, active = true, speaking = true)
                bumpVersion()
                buildTextModel(host, null, piece.letters, false, 0.85f)
            }
            partsState = PartState(index = part.pieces.lastIndex, active = true, complete = true, settled = true)
        } finally {
            if (activeAction == "parts") activeAction = null
            bumpVersion()
        }
    }

    /** The word's play button: its word again. */
    fun playWord(actions: LearningSurface?) {
        val item = item ?: return
        actions.runIfActionEnabled("content", "play") { play(item.word) }
    }

    fun speakWord(actions: LearningSurface? = null) = playWord(actions)

    /** Speaks [text] (a word of the word screens). */
    fun speak(text: String) {
        scope.launch { buildTextModel(host, WordVocabulary.clips(text, books).english, text, false, 1f) }
    }

    /** Plays one word for its play button (WeeklyActionRunner kind 20). */
    fun play(word: MemoryWord) {
        val id = sessionId
        audioJob?.cancel()
        audioJob = scope.launch { WordReviewCoroutine(word, this@WordSessionModel) { isCurrentSession(id) } }
    }

    /** A word tapped on the finished list: it is heard again. */
    fun openWord(word: MemoryWord, actions: LearningSurface?) = actions.runIfActionEnabled("content", "play") { play(word) }

    // --- notes ---

    /** Keeps [text] as the note on the current word. */
    fun saveNotes(text: String) {
        notesWord = item?.word?.en
        notes = NoteState(text)
        noteEdit.stop()
        bumpVersion()
    }

    // --- word book ---

    /** Loads the word book's last seen counts (WordSeenLoader); [loading] ends false. */
    fun loadSeen(seen: MutableState<WordSeen?>, loading: MutableState<Boolean>) {
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = WordSeenLoader(this, seen as MutableState<Any?>, loading as MutableState<Any?>, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Brings the word book up to date: the server's memory for the signed-in account (then the
     * book's epoch takes the session's id, ClearPendingJob), while [reviewing] shows loading.
     */
    suspend fun refreshBook(book: VocabularyBook, reviewing: MutableState<Boolean>, seen: MutableState<WordSeen?>, detail: MutableState<WordDetail?>) {
        detailWord?.let {
            detailWord = null
            detail.value = it
            return
        }
        reviewing.value = true
        try {
            coroutineScope { ClearPendingJob(this@WordSessionModel, sessionId)(this) }
        } finally {
            reviewing.value = false
        }
    }

    /** The word families' tier: the stored one, else the default for [maxTier] (DefaultTierLoader). */
    fun restoreTier(maxTier: Int, tierState: MutableState<Int?>) {
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = DefaultTierLoader(maxTier, this, tierState as MutableState<Any?>, null) as suspend CoroutineScope.() -> Unit)
    }

    /** A word of an open family: its parts shown and the open recorded (SaveWordPartProgress). */
    suspend fun playPart(family: WordFamily?, word: String?, part: WordPart?) {
        if (part == null) return
        SaveWordPartProgress(family, word, this, part).save()
    }

    /** Shows [part] of [text] on the family's word card, its pieces lit as they are read. */
    fun showParts(part: WordPart?, text: String) {
        if (part == null) return
        val id = sessionId
        scope.launch { loadWordParts(part, text) { isCurrentSession(id) } }
    }

    /**
     * The word book's data may be stale (a session ran or the account changed since it was read):
     * it is read again (refreshBook, through [refreshTick]).
     */
    fun onAccountChanged(owner: Any?) {
        refreshTick.intValue += 1
    }

    /** The word book's word whose detail was asked for; refreshBook shows it. */
    private var detailWord: ListedWord? = null

    fun openDetail(word: ListedWord) {
        detailWord = word
        refreshTick.intValue += 1
    }

    /** Opens the word families (WORD_PARTS) from the word book. */
    fun openFamilies() = host.viewModel.openTask("parts")

    /** Plays the parts of [word] again on its family card. */
    fun replayParts(part: WordPart, word: String) {
        val id = sessionId
        scope.launch { loadWordParts(part, word) { isCurrentSession(id) } }
    }
}

/** Counts the spelling steps, so that each new spelling gets fresh tiles. */
class SpellInput {
    private var count = 0

    fun current(): Int = count

    fun bump() {
        count += 1
    }
}

/** The note being edited: the word it is on and its text. */
class NoteEdit {
    var word: String? = null
        private set
    var notes = NoteState()
        private set

    fun isEditing(): Boolean = word != null

    fun edit(word: String, text: String) {
        this.word = word
        notes = NoteState(text)
    }

    fun stop() {
        word = null
    }
}

/** The server's word memory body ({items, summary}) as WordSessionModel.applyMemories takes it. */
typealias StudyVersion = JsonObject

/** A response's data as an object. */
fun JsonElement.body(): JsonObject = asJsonObject

fun JsonElement.asObject(): JsonObject = asJsonObject

/** A response's data as an object; anything else reads as an empty one. */
fun JsonElement.objectOrNull(): JsonObject = this as? JsonObject ?: JsonObject()

typealias LearningSession = WordSessionModel

typealias WordsFeature = WordSessionModel

typealias WordsViewModel = WordSessionModel

/** The session's report under the name the progress recorders take it by. */
typealias WordTarget = WordReport
