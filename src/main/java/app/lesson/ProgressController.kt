/*
 * Connects learning screens to the host view model for account and settings lookups, lesson and
 * map loading, speech, SOE assessment and progress saving. Suspending calls capture the account
 * owner first and throw CancellationException if the owner, user or session has changed before
 * their result is used. saveProgress merges records into local progress, requeues this report's
 * outbox entries under one batch id, then updates state and starts an account sync.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import app.assessment.ReadingUtils
import app.assessment.SoeSessionLambda
import app.obteno.ui.PhonReport
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.progress.H5FinishInput
import com.dalrenex.talk.core.progress.h5FinishStatistics
import com.dalrenex.talk.core.progress.progressArray
import com.dalrenex.talk.core.ui.H5LearningTranslation
import com.dalrenex.talk.data.Outbox
import com.dalrenex.talk.data.json
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgressController(private val host: BookViewModel) {

    fun currentUserId(): String? = host.accountSession.account?.user?.id

    /**
     * Settings are read under a "demo" or "live" key, chosen by the current state's demo flag.
     */
    fun obtenoSettings(): Map<String, Any?> =
        host.localStore.obtenoLegacy(if (host.stateHolder.value.demo) "demo" else "live")

    suspend fun loadLesson(lessonId: Int): Any? =
        host.apiClient.lesson(lessonId, false)

    suspend fun loadMapNodes(): v2.r {
        val owner = host.accountSession.owner()
        val account = host.accountSession.account
        // Without an account there is no user id to load progress for, so the load is cancelled.
        val id = account?.user?.id ?: throw CancellationException("No map account")

        BookViewModel.resolveLessonDeferred(host).await()

        // Rechecked after the await: the owner or user may have changed while waiting, and loading
        // progress then would return another account's map.
        if (!host.accountSession.current(owner) || host.accountSession.account?.user?.id != id) {
            throw CancellationException("Map account changed")
        }

        val progress = host.localStore.progress(id)
        return json("nodes" to progress)
    }

    fun speakText(text: String) {
        host.showMessage(text)
    }

    /**
     * Combines the session revision and the user id, falling back to "anonymous", e.g. revision 3
     * and user u1 give "3:u1", so the key changes on any revision bump or account switch.
     */
    fun progressVersionKey(): String =
        "${host.accountSession.revision}:${host.accountSession.account?.user?.id ?: "anonymous"}"

    suspend fun synthesizeSpeech(text: String, voice: String, slow: Boolean, rate: Float): Any? =
        host.bookRepository2.holder.viewModel.speak(text, voice, slow, rate, 0.0)

    suspend fun fetchSoeResult(wordId: String, lambda: RollbackBookLambda): Any? {
        val owner = host.accountSession.owner()
        val sessionId = host.clock.sessionId
        val bitmap = host.apiClient.soeSession(wordId)

        if (!host.accountSession.current(owner)) {
            throw CancellationException()
        }

        // The result is discarded unless the OBTENO screen is still shown, the host is active and
        // the session id read before the request is unchanged.
        if (host.stateHolder.value.screen != LearningScreen.OBTENO || !host.isActive || sessionId != host.clock.sessionId) {
            throw CancellationException()
        }

        val focus = host.audioPlayer.requestAudioFocus()

        return try {
            withContext(
                Dispatchers.IO,
                ReadingUtils(
                    host.assessment,
                    null,
                    AccountSyncCoroutine(host, owner, sessionId, lambda, null),
                    wordId,
                    SoeSessionLambda(bitmap, null),
                    null,
                ),
            )
        } finally {
            // Focus is abandoned in finally, so it is released on success, failure or
            // cancellation.
            host.audioPlayer.abandonAudioFocus(focus)
        }
    }

    fun saveProgress(report: PhonReport, list: List<ProgressRecord>, replay: Boolean) {
        val id = host.accountSession.account?.user?.id ?: throw CancellationException()

        // 按最深 key 一次性上报完整活动序列。
        val localStore = host.localStore
        val progress = localStore.progress(id)

        val answerCache = host.answerCache

        // Events and finish statistics are recorded only the first time a report is saved; later
        // saves of the same report only rewrite progress and outbox.
        if (!answerCache.containsKey(report)) {
            // The key with the most ':' is the deepest, e.g. "a:b:c" beats "a:b". Its wordList
            // feeds the obteno event.
            val data = list
                .maxByOrNull { it.key.count { c -> c == ':' } }
                ?.data

            val tracker = host.bookHolder
            val logger = tracker.logger

            logger.recordEvent("spoken", null, v2.s_2(report.spoken.toLong()))

            if (data != null) {
                logger.recordEvent("obteno", null, progressArray(BookViewModel.toPlainList(data.o("wordList"))))
            }

            for (record in list) {
                val node = progress.obj(record.key)
                // A record with a done descendant (a key starting with "key:") is not recorded
                // again as a done node.
                val hasDoneChild = list.any { other -> other.key.startsWith("${record.key}:") && other.done }

                if (!hasDoneChild) {
                    host.recordDoneNode(record, node, record.data.string("title", report.unit.title))
                }

                // Sounds are logged only for new completions outside replay: the record is done
                // while the stored node is absent or not done.
                if (!replay && record.done && (node == null || !node.boolean("done"))) {
                    logger.recordEvent("sounds", null, progressArray(BookViewModel.toPlainList(record.data.o("sounds"))))
                }
            }

            val effect = h5FinishStatistics(
                H5FinishInput(
                    type = "session",
                    unit = "obteno",
                    done = !replay,
                    spoken = report.spoken,
                    reads = report.reads,
                )
            )

            host.recordH5Finish(id, effect)
            if (effect.studied) {
                host.loadOwner()
            }
        }

        for (record in list) {
            progress.j(record.key, v2.m_2().k(record))
        }

        localStore.progress(id, progress)

        // Reusing the cached batch id makes repeat saves of a report replace its outbox entries
        // instead of adding duplicates.
        var batchId = answerCache[report]

        if (batchId == null) {
            batchId = UUID.randomUUID().toString()
            answerCache[report] = batchId
        }

        val pending = ArrayList<Outbox>()
        val stored = localStore.outbox(id)

        for (item in stored) {
            // Entries from earlier saves of this batch are dropped, and each record is queued
            // again under "batchId:key".
            if (!item.sessionId.startsWith("$batchId:")) {
                pending.add(item)
            }
        }

        val added = list.map { record -> Outbox("$batchId:${record.key}", record) }

        val outbox = pending + added
        localStore.outbox(id, outbox)

        host.updateState(host.stateHolder.value.copy(progress = progress, offline = outbox.size))
        host.syncAccount(false)
    }

    fun isTranslationAvailable(): Boolean = H5LearningTranslation.chat(
        host.getStatusText(),
        if (host.clock.autoPlay) "zh" else "en",
        host.clock.userKey,
    )
}
