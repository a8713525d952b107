/*
 * Holds the state behind the progress screens and loads the day, history and weekly data they
 * show. After each change it bumps a Compose int state so that observers redraw. Three counters
 * guard asynchronous results: generation moves when the account's progress key changes, requestSeq
 * on view switches, range changes and closes, and epoch on weekly and range loads. A load applies
 * its result only while the values it captured still match. Per-date history and the latest
 * progress are shared through in-flight Deferreds and reused for 60 seconds when dated today.
 * mergeProgress combines a remote result with ProgressLogger's local log.
 */
package app.progress

import androidx.compose.runtime.mutableIntStateOf
import app.lesson.StudyRepository
import app.lifecycle2.ContextScope
import com.dalrenex.talk.core.grammar.GrammarMap
import com.dalrenex.talk.core.progress.ProgressRules
import com.dalrenex.talk.core.progress.progArray
import com.dalrenex.talk.core.progress.progObj
import com.dalrenex.talk.core.progress.progText
import com.dalrenex.talk.core.progress.progressArray
import com.dalrenex.talk.data.json
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgressTracker(val host: StudyRepository, private val scope: ContextScope) {

    val rules: ProgressRules = ProgressRules(host::now)
    /**
     * bumpCounter increments this state and observe reads it, which is how composables learn of
     * any change here.
     */
    private val counter = mutableIntStateOf(0)
    var section = "progress"
        private set
    var state = "idle"
    var period = "week"
        private set
    var selectedIndex = -1
    var weekNumber = 0
        private set
    var pendingLesson: String? = null
    val logger = ProgressLogger(host, rules) { bumpCounter() }

    /**
     * History per date with the time it was stored; written only while its generation is current,
     * cleared by reset.
     */
    val cache = mutableMapOf<String, CachedData>()
    private val inFlight = mutableMapOf<String, Deferred<JsonObject>>()
    private var lastKey = ""
    /**
     * Bumped only by reset; loaders capture it and drop their results once it has moved.
     */
    private var generation = 0L
    /**
     * isValid requires the exact value a request captured, so any newer switch, range change or
     * close makes older loads stale.
     */
    var requestSeq = 0L
    /**
     * Distinguishes overlapping loads within one request, so only the newest of them applies.
     */
    var epoch = 0L
    var lastFetchTime = 0L

    var cachedDay: JsonObject? = null
    var cachedProgress: JsonObject? = null
    var cachedReport: JsonObject? = null
        private set
    var pendingJob: Deferred<JsonObject>? = null

    // Resets all cached state when the active account key changes.
    fun currentGeneration(): Long {
        val key = host.bookRepository.progressKey()
        // lastKey starts empty, so the first call with a non-empty key resets and moves generation
        // from 0 to 1.
        if (key != lastKey) {
            reset()
            lastKey = key
        }
        return generation
    }
    fun bumpCounter() { counter.intValue++ }

    fun getCounterValue(): Int = counter.intValue

    fun isCurrent(gen: Long): Boolean {
        // Checking the key too catches an account change that currentGeneration has not noticed
        // yet.
        return gen == generation && lastKey == host.bookRepository.progressKey()
    }
    fun isValid(seq: Long, gen: Long): Boolean {
        return seq == requestSeq && state != "closed" && isCurrent(gen)
    }
    fun onSessionClosed(resetValue: Boolean, expectedSeq: Long?) {
        // A failing load passes the sequence it started with, so it closes the sheet only if no
        // newer request began.
        if (expectedSeq != null && expectedSeq != requestSeq) return
        requestSeq++
        epoch++
        state = "closed"
        bumpCounter()
    }

    // ---- Loading ----
    suspend fun loadProgress(date: String): JsonObject {
        val gen = currentGeneration()
        val entry = cache[date]
        if (entry != null) {
            val d = entry.data
            // Only an entry dated today and stored under 60 seconds ago is served; entries for
            // other dates are fetched again.
            if (d.progText("date") == rules.today()) {
                if (host.now() - entry.timestamp < 60_000L) return d
            }
        }
        inFlight[date]?.let { return it.await() }
        // A lazy start puts the task in inFlight before its body runs, so callers arriving
        // meanwhile await it.
        val task = scope.async(start = CoroutineStart.LAZY) {
            // When historyFetchAction yields null, the history is built from the local log and
            // study days.
            val data = historyFetchAction(date, gen) ?: rules.localHistory(logger.currentJson(), host.studyDays(), date)
            if (isCurrent(gen)) cache[date] = CachedData(data, host.now())
            data
        }
        inFlight[date] = task
        task.start()
        // Removed only if the slot still holds this task, since reset may have cleared it or a
        // newer task replaced it.
        try { return task.await() } finally { if (inFlight[date] === task) inFlight.remove(date) }
    }

    suspend fun loadLatestProgress(): JsonObject {
        val gen = currentGeneration()
        pendingJob?.let { return it.await() }
        val c = cachedDay
        if (c != null && c.progText("date") == rules.today()) {
            if (host.now() - lastFetchTime < 60_000L) return c
        }
        // lateinit lets the body see its own Deferred, to pass it to recentProgressLoader and
        // compare it with pendingJob.
        lateinit var j: Deferred<JsonObject>
        j = scope.async(start = CoroutineStart.LAZY) {
            val r = recentProgressLoader(gen, j) ?: mergeProgress(null)
            // reset clears pendingJob, so a job started before a reset returns its value without
            // filling cachedDay.
            if (pendingJob === j && isCurrent(gen)) {
                cachedDay = r
                lastFetchTime = host.now()
            }
            r
        }
        pendingJob = j
        j.start()
        try { return j.await() } finally { if (pendingJob === j) pendingJob = null }
    }

    suspend fun loadWeeklyReport(week: Int, old: Long, gen: Long) {
        // A fresh epoch makes any earlier weekly load for the same request give way to this one.
        val load = ++epoch
        state = "loading"
        bumpCounter()
        try {
            val data: JsonObject = if (host.isLoggedIn()) {
                host.requestJson("/api/ai-learning/weekly-report?week=" + rules.weekOf(week)[0])
            } else {
                rules.localWeekly(host.bookRepository.uiState.value.mapProgress, host.buildLocalizedData(), host.studyDays(), rules.weekOf(week))
            }
            if (!isValid(old, gen) || load != epoch) return
            host.bookRepository.refreshAccount(false)
            host.bookRepository.loadJob?.join()
            // Checked again because refreshAccount and the awaited loadJob suspend, and a newer
            // request or reset may happen meanwhile.
            if (isValid(old, gen) && load == epoch) {
                weekNumber = week
                cachedReport = data
                state = "ready"
                bumpCounter()
            }
        } catch (error: Exception) {
            // Errors from stale loads are dropped; a current one shows its message and closes the
            // sheet if requestSeq is unchanged.
            if (isValid(old, gen) && load == epoch) {
                host.bookRepository.showMessage(error.message ?: "")
                onSessionClosed(false, old)
            }
        }
    }

    fun prefetchWeekly(n: Int) {
        if (section == "weekly" && state != "closed") {
            // Keeps the current requestSeq and generation, while the load's new epoch supersedes
            // the previous weekly load.
            scope.launch { loadWeeklyReport(n, requestSeq, generation) }
        }
    }
    fun getLessonName(key: String): String {
        val names = logger.loadNames()
        return rules.lessonName(key, names, host.buildMenuItems(), GrammarMap.nodes(host.bookRepository.grammarConfig.value).map { json("key" to it.key, "title" to it.title) }, host::nodeTitle)
    }

    // ---- Actions ----
    fun switchView(kind: String) {
        // Called first because it may reset, which sets state to closed before this call sets
        // loading.
        val gen = currentGeneration()
        val n = ++requestSeq
        // Unknown kinds fall back to "progress".
        section = kind.takeIf { it in listOf("progress", "recent", "weekly") } ?: "progress"
        state = "loading"
        period = "week"
        pendingLesson = null
        weekNumber = 0
        openedAt = System.currentTimeMillis()
        bumpCounter()
        scope.launch {
            if (section == "weekly") {
                loadWeeklyReport(0, n, gen)
                return@launch
            }
            try {
                val value = loadLatestProgress()
                if (isValid(n, gen)) {
                    // Only the progress section stores the result as history; the recent section
                    // reads cachedDay.
                    if (section == "progress") cachedProgress = value
                    state = "ready"
                    bumpCounter()
                }
            } catch (error: Exception) { if (isValid(n, gen)) { host.bookRepository.showMessage(error.message ?: ""); onSessionClosed(false, n) } }
        }
    }

    /**
     * Ignored unless the progress section is ready on the week period; null clears the pick.
     */
    fun selectLesson(key: String?) { if (section == "progress" && period == "week" && state == "ready") { pendingLesson = key; bumpCounter() } }

    fun reset() {
        // Running tasks still finish, but with generation moved their results are no longer stored
        // or applied.
        generation++
        requestSeq++
        epoch++
        state = "closed"
        cachedDay = null
        cachedProgress = null
        cachedReport = null
        pendingJob = null
        cache.clear()
        inFlight.clear()
        lastFetchTime = 0L
        bumpCounter()
    }

    // Combines remote progress with the local log; remote days replace local ones of the same date.
    fun mergeProgress(remote: JsonObject?): JsonObject {
        val log = logger.currentJson()
        val local = rules.localProgress(log, host.studyDays())
        if (remote == null) return local
        val today = rules.today()
        // A remote result dated today is used as is, overlaid with the local log.
        if (remote.progText("date") == today) return rules.withLocal(remote, log)
        // Non-object entries are skipped; for a repeated date the later day wins.
        val merged = remote.progArray("days").filter { it.isJsonObject }.associateBy({ it.asJsonObject.progText("date") }, { it.asJsonObject })
        val effective = merged.values + remote.progObj("last") + local.progObj("last")
        // The latest candidate before today for which rules.gain holds; dates are compared as
        // strings.
        val restore = effective.filter { rules.gain(it) && it!!.progText("date") < today }.maxByOrNull { it!!.progText("date") }
        // Local days decide which dates appear, each replaced by the remote day of that date;
        // remote-only dates are left out.
        val days = local.progArray("days").map { merged[it.asJsonObject.progText("date")] ?: it }
        local.add("days", progressArray(days))
        if (restore != null) local.add("last", restore)
        return rules.withLocal(local, log)
    }

    /**
     * Null when logged out or without an id; otherwise "recentProgress." followed by the id.
     */
    fun getRecentProgressKey(): String? = host.currentUserId()?.takeIf { host.isLoggedIn() }?.let { "recentProgress.$it" }

    // ---- Read by the progress screens ----
    val app get() = host.host
    var openedAt = 0L
        private set
    val status get() = state
    val mode get() = section
    val range get() = period
    val week get() = weekNumber
    val progress get() = cachedDay
    val history get() = cachedProgress
    val weekly get() = cachedReport
    val selectedDate get() = pendingLesson
    val selectedBucket get() = selectedIndex

    /** Opens the progress sheet on [kind] ("progress", "recent" or "weekly"). */
    fun open(kind: String) = switchView(kind)

    /** The first bucket of a history with some study, picked when a range loads. */
    var pendingWeek: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }

    /** The texts' translator: the view model. */
    val translator get() = host.host

    /**
     * Shows the progress over [range] (its key first): the week's days at once, another range's
     * history once it loads in the sheet's scope, its first bucket with study picked.
     */
    fun selectRange(hostState: host.ProgressNavigationState, range: List<String>) {
        // Only a ready progress section reacts, and choosing the period already shown does
        // nothing.
        if (section != "progress" || state != "ready" || range[0] == period) return
        val gen = currentGeneration()
        val seq = ++requestSeq
        val load = ++epoch
        period = range[0]
        selectedIndex = -1
        pendingLesson = null
        cachedProgress = null
        // The week needs no load, so only other periods pass through loading.
        state = if (period == "week") "ready" else "loading"
        bumpCounter()
        if (period != "week") hostState.scope.launch { firstBucketLoader(range[0], seq, gen, load) }
    }

    /** Reads the counter, so a composable calling this redraws on every bump. */
    fun observe(): Int = getCounterValue()

    suspend fun load() {
        loadLatestProgress()
        bumpCounter()
    }

    fun close() = onSessionClosed(true, null)

    fun name(key: String): String = getLessonName(key)

    fun pickBar(bar: DayBar) = selectLesson(bar.date)

    fun clearDay() = selectLesson(null)

    fun pickBucket(index: Int) = onWeek()(index)

    /** Bars for [days]; the picked one is matched by [selectedDate] or, when given, by [selectedIndex]. */
    fun toBars(days: List<JsonObject>, selectedDate: String? = null, selectedIndex: Int? = null): List<DayBar> {
        val bars = buildBars(ArrayList(days), selectedDate, selectedIndex)
        // Once any bar is picked, only picked bars are highlighted; otherwise studied days are.
        val picked = bars.any { it.selected }
        // Each bar's value sums its parts' second values, e.g. parts 2 and 3 give 5.0; null parts
        // give 0.
        return bars.map { bar ->
            DayBar(bar.date, bar.label, bar.parts.orEmpty().sumOf { it.second.toDouble() }.toFloat(), if (picked) bar.selected else bar.studied)
        }
    }
}
