/*
 * Caches lessons, filtered word lists and shelf books for one account, and clears every cache when
 * the account returned by deps.first differs from the stored userId. Each load calls syncAccount
 * first to capture the account. It then calls ensureSameAccount after suspending, so an account
 * switch mid-load ends as a CancellationException instead of returning data from the old account.
 * resolveStartLesson chains loadLesson and loadShelfBooks, and falls back to the first unlocked
 * book of a saved group. Concurrent shelf fetches for the same group share one Deferred.
 */
package app.lesson3

import app.lifecycle2.ContextScope
import app.map.interaction.VoiceClipManager
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.Word
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import com.google.gson.JsonNull as q_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class LessonRepository(
    private val deps: VoiceClipManager,
    private val scope: ContextScope,
) {
    private var userId: String? = null
    private val lessonCache = mutableMapOf<Int, Lesson>()
    private val wordsCache = mutableMapOf<Int, List<Word>>()
    private val shelfCache = mutableMapOf<Int?, List<ShelfBook>>()
    private val pendingLoads = mutableMapOf<Int?, Deferred<Result<List<ShelfBook>>>>()

    /**
     * Clearing pendingLoads stops new callers from joining old loads, but loads already started
     * keep running.
     */
    fun syncAccount(): String? {
        val current = deps.first.invoke()
        if (userId != current) {
            userId = current
            lessonCache.clear()
            wordsCache.clear()
            shelfCache.clear()
            pendingLoads.clear()
        }
        return current
    }

    /**
     * Returns null instead of a cached lesson when the account has changed but syncAccount has not
     * yet run.
     */
    fun getCachedLesson(lessonId: Int): Lesson? =
        if (userId == deps.first.invoke()) lessonCache[lessonId] else null

    // Cancels the caller when the signed-in account changed while it was suspended.
    suspend fun ensureSameAccount(account: String?) {
        coroutineContext.ensureActive()
        // The first test detects a switch during the caller's suspension. The second test catches
        // a syncAccount that another call made in the meantime.
        if (account != deps.first.invoke() || account != userId) {
            throw CancellationException("Startup account changed")
        }
    }

    suspend fun loadLesson(lessonId: Int, notify: Boolean): Lesson {
        val account = syncAccount()
        // The also block runs only on a fresh fetch. The lesson is stored only after both the
        // account check and the non-empty-pages check pass.
        val lesson = lessonCache[lessonId] ?: deps.source.sourceLesson(lessonId).also {
            ensureSameAccount(account)
            check(it.pages.isNotEmpty()) { "这本书还没有可读的内容" }
            lessonCache[lessonId] = it
        }
        // This check also covers a cache hit, so deps.third is never notified for an account that
        // is no longer current.
        ensureSameAccount(account)
        if (notify) {
            deps.third.invoke(lesson)
        }
        return lesson
    }

    suspend fun loadFilteredWords(lessonId: Int): List<Word> {
        val account = syncAccount()
        wordsCache[lessonId]?.let { return it }
        val lesson = lessonCache[lessonId] ?: deps.source.lesson(lessonId, false)
        ensureSameAccount(account)
        // Drops words whose zh is empty or only whitespace. An all-blank lesson caches an empty
        // list.
        val words = lesson.words.filter { !it.zh.isBlank() }
        wordsCache[lessonId] = words
        return words
    }

    suspend fun resolveStartLesson() {
        val account = syncAccount()
        try {
            val selectedLesson = loadLesson(deps.getSelectedVoiceId(), notify = true)
            val shelf = loadShelfBooks(selectedLesson.groupId, account)
            // Only an explicit false blocks the lesson; if the shelf has no entry for it, the
            // lesson is accepted.
            if (shelf.firstOrNull { it.lessonId == selectedLesson.id }?.unlocked == false) {
                error("locked")
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            ensureSameAccount(account)
            // A 403 LearningFailure ends the method without trying the fallback.
            if (error is LearningFailure && error.status == 403) return
            // Fall back to the first unlocked book of the saved group (group 1 by default).
            val savedGroupId = deps.second.invoke()?.get("groupId")
                ?.takeIf { it !is q_2 }?.asInt ?: 1
            val shelf = loadShelfBooks(savedGroupId, account)
            // An empty shelf, including one from a failed load, rethrows the original error.
            val fallbackLesson = shelf.firstOrNull { it.unlocked } ?: throw error
            loadLesson(fallbackLesson.lessonId, notify = true)
        }
        ensureSameAccount(account)
    }

    suspend fun loadShelfBooks(groupId: Int?, account: String?): List<ShelfBook> =
        try {
            fetchSharedShelfBooks(groupId, account)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            ensureSameAccount(account)
            // Any non-cancellation failure becomes an empty shelf, once the account is confirmed
            // unchanged.
            emptyList()
        }

    suspend fun fetchSharedShelfBooks(groupId: Int?, account: String?): List<ShelfBook> {
        shelfCache[groupId]?.let { return it }
        // Concurrent callers for the same group share one pending load.
        var request = pendingLoads[groupId]
        if (request == null) {
            // lateinit lets the finally block compare against its own Deferred.
            lateinit var shared: Deferred<Result<List<ShelfBook>>>
            // LAZY start guarantees the Deferred is registered at 122 before its body can run and
            // remove it.
            shared = scope.async(start = CoroutineStart.LAZY) {
                try {
                    runCatching { deps.source.shelf(groupId) }
                        .onSuccess { if (account == userId) shelfCache[groupId] = it }
                } finally {
                    // The identity check keeps a newer load for the same group, registered after a
                    // clear, from being removed.
                    if (pendingLoads[groupId] === shared) pendingLoads.remove(groupId)
                }
            }
            pendingLoads[groupId] = shared
            shared.start()
            request = shared
        }
        val shelf = request.await().getOrThrow()
        ensureSameAccount(account)
        return shelf
    }
}
