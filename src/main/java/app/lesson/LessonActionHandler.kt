/*
 * Dispatches an untyped two-argument call by kind, casting the receiver and arguments to what each
 * branch expects; a mismatched type throws ClassCastException. The placement branch rewrites the
 * progress cursor, saves progress and an outbox entry, then updates state and resets the session.
 * The size branch keeps the last measured size on the assessment loader and restarts its reload
 * job. The report branch either stops the playing row or starts audio for a transcript row under a
 * fresh turn id.
 */
package app.lesson

import androidx.lifecycle.viewModelScope
import app.audio.Clip
import app.playback.teacherQueue
import app.playback.wordQueue
import app.lesson2.TranscriptRow
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.placement.PlacementResult
import com.dalrenex.talk.data.Outbox
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Callbacks bound to a receiver, selected by [kind]:
 *
 *  - 0: store a placement result
 *  - 1: study view size measured
 *  - 2, 3, 5: [BookViewModel.prepareRewardOffer]
 *  - 4: play a report row
 *  - other: forwarded to `z0.t_2.e`
 */
internal class LessonActionHandler(
    @JvmField val kind: Int,
    @JvmField val receiver: Any,
) {
    /**
     * Kinds 0, 1 and 4 always return Unit; kinds 2, 3 and 5 and the default return their
     * delegate's result.
     */
    suspend operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // Stores the placement result in progress, queues it in the outbox and leaves placement.
                val pick = (p1 as PlacementResult)
                val viewModel = receiver as BookViewModel
                // A missing account, user or id ends the call with no change.
                val account = viewModel.accountSession.getAccount() ?: return Unit
                val user = account.user ?: return Unit
                val uid = user.id ?: return Unit
                val now = System.currentTimeMillis()
                val local = viewModel.localStore
                val progress = local.progress(uid)
                val key = "cursor:placement"
                // A missing cursor or data object starts from an empty JSON object, so the first
                // placement still produces a record.
                val cursor = progress.obj(key) ?: JsonObject()
                val malformedPayload = cursor.obj("data") ?: JsonObject()
                // The data is deep-copied, so the cursor held in progress is not edited in place;
                // level, at and mode overwrite earlier values.
                val newPayload = malformedPayload.deepCopy().apply {
                    addProperty("level", pick.level)
                    addProperty("at", now)
                    addProperty("mode", kotlin.run { if (pick.mode == PlacementMode.QUICK) "quick" else "full" })
                }
                // done, stars and attempts carry over from the old cursor; only the payload and
                // timestamp change.
                val outCursor = ProgressRecord(
                    key,
                    null,
                    cursor.boolean("done"),
                    cursor.int("stars"),
                    cursor.int("attempts"),
                    newPayload,
                    now,
                )
                // Adding under the same key replaces the previous cursor in the progress object
                // before it is saved.
                progress.add(outCursor.key, Gson().toJsonTree(outCursor))
                local.progress(uid, progress)
                val newOutbox = Outbox("placement:$now", outCursor)
                local.outbox(uid, local.outbox(uid) + newOutbox)
                // outboxCount is read back after the append, so it includes the new entry.
                viewModel.setState(
                    viewModel.stateHolder.value.copy(
                        progress = progress,
                        placed = true,
                        placementLevel = pick.level,
                        placementAt = now,
                        outboxCount = local.outbox(uid).size,
                    ),
                )
                viewModel.resetSession(false)
                return Unit
            }
            1 -> {
                val width = (p1 as Number).toInt()
                val height = (p2 as Number).toInt()
                val viewModel = receiver as BookViewModel
                val loader = viewModel.assessmentLoader
                // Zero or negative sizes are ignored.
                if (width <= 0 || height <= 0) return Unit
                // Example: a first 1080x1920 only stores the pair; a later 1080x1200 differs, so
                // it cancels and relaunches; a repeated 1080x1200 returns early.
                val next = Pair(width, height)
                val previous = loader.second as Pair<*, *>?
                if (previous == next) return Unit
                loader.second = next
                // Only a change after the first measurement reloads.
                if (previous != null) {
                    (loader.third as Job?)?.cancel()
                    val owner = loader.parent.viewModel.accountSession.owner()
                    // Cancelling the earlier job first leaves only the reload for the latest size
                    // running; the owner is read when this reload starts.
                    loader.third = loader.source.launch { loader.reload(owner) }
                }
                return Unit
            }
            2, 3, 5 -> {
                // The callback and continuation pass through unchanged, and the delegate's result
                // becomes this call's result.
                return (receiver as BookViewModel).prepareRewardOffer(
                    p1 as Function0<Boolean>, p2 as Continuation<Unit?>,
                )
            }
            4 -> {
                val row = p1 as TranscriptRow
                val first = (p2 as Boolean)
                val viewModel = receiver as BookViewModel

                // Nothing happens without an open reader page, or unless the report is shown with
                // an active turn.
                val page = viewModel.stateHolder.value.reader ?: return Unit

                val popup = viewModel.reportState
                if (!(popup.isReportShown() && popup.isActiveTurn())) return Unit

                // Only the first tap on a word row uses meaning; every other case, including
                // teacher and page rows, uses voice.
                val field = if (row.kind == "word" && first) "meaning" else "voice"

                // Tapping the row that is already playing in the same field stops it.
                val studyRows = popup.selectedTurn()
                // Identity, not equality, decides whether the tapped row is the selected one.
                val sameRowId = studyRows === row
                val capturedField = popup.draft.value
                val fieldMatches = capturedField == field
                val playing = viewModel.stateHolder.value.playing

                if (sameRowId && fieldMatches && playing) {
                    viewModel.syncAccount(true)
                    popup.resetDraft()
                    return Unit
                }

                val owner = viewModel.accountSession.owner()
                val pageId = page.id

                viewModel.syncAccount(true)
                val generation = viewModel.generation
                // The incremented counter becomes this tap's turnId, which is handed to
                // clearIfRevision and reportAnswer.
                popup.turnCounter += 1L
                popup.activeRow.value = row
                popup.draft.value = field
                val turnId = popup.turnCounter

                // Builds clips per row kind; a missing word, teacher, fix or page, or an unknown
                // kind, gives an empty list.
                val readerRows = when (row.kind) {
                    "word" -> row.word?.let { wordQueue(it, if (first) "meaning" else "word")?.clips }
                    "teacher" -> row.teacher?.let { t -> teacherQueue(t, first).clips }
                    "feedback" -> row.fix?.let {
                        // Feedback plays the fix's to text as one clip with no audio URL.
                        listOf(Clip(null, it.to, speaker = "tina", systemRateFactor = 0.85f))
                    }
                    "page" -> (row.page?.sentences ?: emptyList()).map { s ->
                        Clip(s.audio, s.en)
                    }
                    else -> null
                } ?: emptyList()

                // With nothing to play, clearIfRevision gets this turn's id and playing stays as
                // it was.
                if (readerRows.isEmpty()) {
                    popup.clearIfRevision(turnId)
                    return Unit
                }

                // playing is set before the launch, so a quick second tap on the same row already
                // sees it and stops.
                viewModel.setState(viewModel.stateHolder.value.copy(playing = true))

                viewModel.reportJob = viewModel.viewModelScope.launch {
                    viewModel.reportAnswer(
                        rows = readerRows,
                        turnId = turnId,
                        owner = owner,
                        pageId = pageId,
                        replacement = generation,
                    )
                }

                return Unit
            }
            else -> return z0.t_2.e(receiver as z0.t_2, p1 as e0.b_2, p2 as f0.d_2)
        }
    }
}
