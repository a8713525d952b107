/*
 * Implements WordMarker by reading and writing the learning view model's state, account session,
 * local store and repositories. Demo mode is checked throughout: it selects bundled lessons, a
 * "demo" user id and no outbox syncing. recordWordProgress is the main write path. It deduplicates
 * by session, records finish statistics and builds a ProgressRecord for book or quick sessions. It
 * then saves that record in the user's progress rows, publishes the rows to state, and outside
 * demo mode queues and flushes the record. submitAnswers uses a generation counter so only the
 * newest check clears the evaluating flag.
 */
package app.lesson

import android.app.Application
import app.audio.Clip
import app.words.WordMarker
import app.words.WordReport
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.progress.H5FinishInput
import com.dalrenex.talk.core.progress.h5FinishStatistics
import com.dalrenex.talk.core.progress.progressArray
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.ui.H5LearningTranslation
import com.dalrenex.talk.core.words.WordMemory
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordStart
import com.dalrenex.talk.data.DemoSource
import com.dalrenex.talk.data.Outbox
import com.dalrenex.talk.data.json
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** Connects the word screens to the learning view model's state, storage and speech checks. */
class WordProgressRepo(@JvmField val viewModel: LearningViewModel, val application: Application) : WordMarker {
    /**
     * Null in demo mode and when no account is signed in.
     */
    override fun currentUserId(): String? = with(viewModel) {
        if (stateHolder.value.demo) null else accountSession.account?.user?.id
    }

    /**
     * Takes the highest of four sources, floored at 1. For example, placement 2, selected level 3
     * and highest book unit 5 give 5; with no book units that term is 1.
     */
    override fun maxLevel(): Int = with(viewModel) {
        maxOf(
            1,
            stateHolder.value.placementLevel,
            H5LearningTranslation.levelNo(readSelectedLevel()),
            bookRepository.bookUnits().maxOfOrNull { it.level } ?: 1,
        )
    }

    override suspend fun loadLesson(id: Int): Lesson = with(viewModel) {
        if (stateHolder.value.demo) {
            DemoSource.lesson(this@WordProgressRepo.application, id)
        } else {
            // The cache is tried first; only a miss reaches the API.
            lessonRepository.getCachedLesson(id) ?: apiClient.lesson(id, false)
        }
    }

    override fun saveProgressList(key: String, values: List<String>) {
        viewModel.progressTracker.logger.recordEvent(key, null, progressArray(values))
    }

    override fun isCompleted(): Boolean = with(viewModel) {
        if (accountSession.account == null || stateHolder.value.demo) return@with false
        val progress = stateHolder.value.currentProgress ?: return@with false
        // Only a status string exactly equal to "completed" counts.
        progress.string("status") == "completed"
    }

    /**
     * Joins the session revision and the user id, or "demo"/"anonymous" without an account.
     * Revision 3 with user u1 gives "3:u1"; a new revision changes the key even for the same user.
     */
    override fun progressKey(): String = with(viewModel) {
        "${accountSession.revision}:${accountSession.account?.user?.id ?: if (stateHolder.value.demo) "demo" else "anonymous"}"
    }

    /** The practice owner: the account key, so a login or an account switch makes a running practice stale. */
    fun ownerId(): String = progressKey()

    /**
     * The audio of a bundled line: [text] in [level] ("en", else Chinese) at [speed]. The owner's
     * cached file when the clip cache holds it, else the line's URL; null when it has no recording.
     */
    fun fetchAudio(text: String, level: String, speed: Float): Any? = with(viewModel) {
        // A null URL means the line has no recording, so the cache is never consulted.
        val url = clock2.resolveClip(app.audio.Clip(url = null, text = text, chinese = level != "en", speed = speed)).url ?: return@with null
        audioCache.getOrFetch(cacheOwner(), url) ?: url
    }

    override suspend fun submitAnswers(lessonId: String, stageId: String, threshold: Float): Boolean = with(viewModel) {
        // The owner is captured before playback so the callback is tied to the account that
        // started the check.
        val owner = accountSession.owner()
        speaking = true
        val started = generation
        updateState(stateHolder.value.copy(evaluating = true))
        // Only the latest check may clear the flag; a newer one bumps the generation.
        try {
            audioPlayer.speakAll(
                listOf(Clip(lessonId, stageId, systemRateFactor = 0.85f)),
                threshold,
                shouldContinue = ResultCallbackAdapter(viewModel, owner, null),
            )
            // Success also requires that no newer check began while this one was speaking.
            started == generation
        } catch (e: CancellationException) {
            // Rethrows when this coroutine itself was cancelled; any other cancellation is
            // reported as false.
            currentCoroutineContext().ensureActive()
            false
        } catch (e: Exception) {
            false
        } finally {
            if (started == generation) updateState(stateHolder.value.copy(evaluating = false))
        }
    }

    override fun saveWordMemory(key: String?, memory: Map<String, WordMemory>) = with(viewModel) {
        // Writes to the same slot and feature that loadWordMemory reads.
        localStore.feature(cacheKeyFor(key), "words", Gson().toJsonTree(memory))
    }

    override fun loadWordMemory(key: String?): Map<String, WordMemory> = with(viewModel) {
        val stored = localStore.feature(cacheKeyFor(key), "words")
        if (stored != null) {
            @Suppress("UNCHECKED_CAST")
            val memory = Gson().fromJson(
                stored,
                TypeToken.get(object : TypeToken<Map<String, WordMemory>>() {}.type),
            ) as Map<String, WordMemory>?
            if (memory != null) return@with memory
        }
        // Absent data, or data that decodes to null, yields an empty map.
        emptyMap()
    }

    override fun recordWordProgress(report: WordReport, session: WordStart, interrupted: Boolean) {
        val vm = viewModel
        val count = report.first
        // A report with first == 0 records nothing and does not mark the session.
        if (count == 0) return
        // Each finished session is recorded once.
        val recorded = vm.identityCache2
        if (recorded.containsKey(session)) return
        val eventId = UUID.randomUUID().toString()
        // The session is marked before the user check, so a signed-out attempt is not retried for
        // the same session.
        recorded[session] = eventId
        val userId = if (vm.stateHolder.value.demo) "demo" else vm.accountSession.account?.user?.id ?: return
        val now = System.currentTimeMillis()
        val store = vm.localStore
        val rows = store.progress(userId)
        val eventType = if (interrupted) "words-close" else "words-finish"
        // Statistics are recorded before the mode checks, so they apply even when no record is
        // written below.
        val effect = h5FinishStatistics(H5FinishInput(eventType, "words", first = report.first))
        vm.recordH5Finish(userId, effect)
        if (effect.studied) vm.loadOwner()
        val stars = report.stars
        val record = when (session.mode) {
            WordMode.BOOK -> {
                val book = session.book ?: return
                val entry = rows.obj("words:" + book.id) ?: JsonObject()
                // A word counts as learned when its memory box is at least 1; a word with no
                // memory counts as 0.
                val learned = book.words.count { (vm.bookRepository.memoryByKey[it.key]?.box ?: 0) >= 1 }
                // E.g. 8 of 10 learned leaves finished false, even for an uninterrupted session.
                val finished = !interrupted && learned == book.words.size
                // Edits go to a copy, so the entry held in rows stays untouched until the new
                // record replaces it.
                val data = (entry.obj("data") ?: JsonObject()).deepCopy()
                data.addProperty("learned", learned)
                data.addProperty("of", book.words.size)
                data.addProperty("lastAt", now)
                if (finished) data.addProperty("lastDoneAt", now)
                // doneAt is written only on the first finish; lastDoneAt moves on every finish.
                if (finished && !entry.boolean("done")) data.addProperty("doneAt", now)
                // Done never reverts, stars keep the best finished score, and attempts grows on
                // every recorded book session.
                ProgressRecord(
                    "words:${book.id}",
                    book.id,
                    entry.boolean("done") || finished,
                    maxOf(entry.int("stars"), if (finished) stars else 0),
                    1 + entry.int("attempts"),
                    data,
                    now,
                )
            }
            WordMode.QUICK -> {
                // Interrupted quick sessions stop here, after statistics and session marking.
                if (interrupted) return
                val reviewKey = session.reviewKey ?: return
                val entry = rows.obj(reviewKey) ?: JsonObject()
                val data = (entry.obj("data") ?: JsonObject()).deepCopy()
                data.add("quick", json("right" to report.firstRight, "total" to count, "secs" to report.secs, "stars" to stars))
                // Non-integer entries are skipped; a missing or non-array value means no books
                // were read.
                val read = data.get("read")?.takeIf { it.isJsonArray }?.asJsonArray
                    ?.mapNotNull { runCatching { it.asInt }.getOrNull() } ?: emptyList()
                // A review is complete once every book in it has been read.
                val completed = !entry.boolean("done") && session.books.all { it.id in read }
                if (completed) {
                    data.addProperty("lastAt", now)
                    data.addProperty("lastDoneAt", now)
                    data.addProperty("doneAt", now)
                }
                // Unlike book sessions, attempts only increase when the review completes.
                ProgressRecord(
                    reviewKey,
                    null,
                    entry.boolean("done") || completed,
                    maxOf(entry.int("stars"), if (completed) stars else 0),
                    (if (completed) 1 else 0) + entry.int("attempts"),
                    data,
                    now,
                )
            }
            else -> return
        }
        // The previous row is passed before it is overwritten, and the title falls back to the
        // report's.
        vm.recordDoneNode(record, rows.obj(record.key), record.data.string("title", report.title))
        rows.add(record.key, Gson().toJsonTree(record))
        store.progress(userId, rows)
        vm.updateState(vm.stateHolder.value.copy(mapProgress = rows))
        if (!vm.stateHolder.value.demo) {
            store.outbox(userId, store.outbox(userId) + Outbox(eventId, record))
            // pendingSync reflects the queue size after the append, before flushOutbox runs.
            vm.updateState(vm.stateHolder.value.copy(pendingSync = store.outbox(userId).size))
            vm.flushOutbox(false)
        }
    }
}
