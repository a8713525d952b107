/*
 * Bridges a grammar session to the app through one source object, whose kind is set by the
 * constructor that is used, and a long counter. readHeaders works on a D_2 source and lowers the
 * counter by each line's length as it builds a result from "name:value" lines. Every GrammarHost
 * callback casts the source to the view-model and forwards to it: messages, progress, prompts,
 * read-aloud, marks and stopping. Most callbacks end with bumpRevision, and several pass the
 * counter on to the view-model unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.grammar

import okhttp3.Headers.Builder as T0_2
import app.review.ReviewHistory
import app.review.ReviewMission
import app.review.ReviewPhrase
import app.review.ReviewRead
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.grammar.GrammarHost
import com.dalrenex.talk.core.grammar.GrammarRead
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.string
import j3.n_2
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import q.X_2
import com.dalrenex.talk.core.grammar.GrammarOutcome
import v2.r
import x3.D_2
import app.grammar.GrammarController as LearningViewModel
import N.*
import v2.*
import x3.*

class LessonGrammarHost : GrammarHost {
    // Typed Any, so each method casts it; calling a method on a host built from a different source
    // kind throws ClassCastException.
    val source: Any
    // Starts at 262144 for a D_2 source, at the caller's value for the view-model and at zero for
    // X_2.
    var remainingBytes: Long

    constructor(source: D_2) {
        this.source = source
        // byte budget for the header lines read by readHeaders()
        remainingBytes = 262144L
    }

    constructor(source: LearningViewModel, remainingBytes: Long) {
        this.source = source
        this.remainingBytes = remainingBytes
    }

    // None of the methods below cast the source to X_2.
    constructor(source: X_2) {
        this.source = source
        remainingBytes = 0L
    }

    // reads "name:value" lines until an empty line, each line counted against the byte budget
    fun readHeaders(): n_2 {
        val builder = T0_2()
        while (true) {
            // The current budget goes into each read, so a 20-character first line leaves 262124
            // for the next one.
            val line = (source as D_2).r(remainingBytes)
            remainingBytes -= line.length.toLong()
            if (line.isEmpty()) {
                return builder.c()
            }
            // The search starts at index 1, so a leading colon is kept in the name: ":path:x"
            // splits at 5 into ":path" and "x".
            val index = line.indexOf(':', 1)
            if (index != -1) {
                builder.a(line.substring(0, index), line.substring(index + 1))
            } else if (line[0] == ':') {
                builder.a("", line.substring(1))
            } else {
                // A line with no colon at all becomes a value with an empty name.
                builder.a("", line)
            }
        }
    }

    override fun system(text: String) {
        (source as LearningViewModel).addSystemMessage(text)
    }

    override fun random(): Double = (source as LearningViewModel).host.random()

    override fun now(): Long = (source as LearningViewModel).host.now()

    override val accountRevision: Long
        get() = (source as LearningViewModel).host.accountRevision

    override fun failed(error: Exception) {
        (source as LearningViewModel).onError(error, remainingBytes)
    }

    override suspend fun attempted(exerciseId: String) {
        val viewModel = source as LearningViewModel
        val existing = viewModel.store.progressRecords()[exerciseId]
        // Copies the earlier record and adds one attempt; with no earlier record the result has a
        // null lessonId, done false, 0 stars, 1 attempt, a new r() and the current time.
        val record = ProgressRecord(
            exerciseId,
            existing?.lessonId,
            existing?.done == true,
            existing?.stars ?: 0,
            (existing?.attempts ?: 0) + 1,
            existing?.data?.a() ?: r(),
            viewModel.host.now(),
        )
        viewModel.store.saveProgress(record, null, true, viewModel.progressKey)
    }

    override suspend fun say(text: String, english: String?) {
        val viewModel = source as LearningViewModel
        // This revision2 bump and pendingText reset also open stop().
        viewModel.revision2++
        viewModel.pendingText = null
        viewModel.bumpRevision()
        // segs stays null without an English text; otherwise the spoken text is flagged true and
        // the English one false.
        val segs =
            english?.let { listOf(ReviewPhrase(text, true), ReviewPhrase(it, false)) }
        viewModel.addMessage("", text, segs)
    }

    override fun markSentence(id: String) {
        val viewModel = source as LearningViewModel
        (viewModel.extraNodes[id.toIntOrNull()] as GrammarExtra?)?.marked = true
        viewModel.bumpRevision()
    }

    override fun got(english: String, text: String?) {
        val viewModel = source as LearningViewModel
        // A null text is stored as an empty string.
        viewModel.messages.add(ReviewHistory("got", english, text ?: ""))
        viewModel.bumpRevision()
    }

    override suspend fun read(passage: GrammarRead) {
        val line =
            ReviewRead(passage.id, passage.text, null, passage.targetSpans)
        val viewModel = source as LearningViewModel
        // start the read-aloud and let it begin before deciding on the auto-player's follow-up
        val job = viewModel.scope.async { viewModel.readAloud(line) }
        // Lets the async read-aloud start before the settings check below.
        yield()
        // The follow-up is launched only when autoAdvance is on and the host does not speak by
        // itself; the call still waits for the read-aloud.
        if (viewModel.store.settings.autoAdvance && !viewModel.host.autoSpeak()) {
            viewModel.scope.launch { viewModel.submitAfterSpeak(remainingBytes, line) }
        }
        job.await()
    }

    override fun rule(lesson: r, explanationRich: Boolean) {
        (source as LearningViewModel).addExtraNode(GrammarExtra("rule", lesson.a(), tip = explanationRich))
    }

    // No-op.
    override fun warm(phrases: List<Pair<String, String>>) {}

    override fun progress(current: Int, total: Int, label: String) {
        val viewModel = source as LearningViewModel
        viewModel.lastAttempt = ReviewMission(current, total, label)
        viewModel.bumpRevision()
    }

    // order and quiz share presentPrompt and differ only in the flag.
    override suspend fun order(json: r): GrammarOutcome =
        (source as LearningViewModel).presentPrompt(json, true)

    override suspend fun quiz(json: r): GrammarOutcome =
        (source as LearningViewModel).presentPrompt(json, false)

    override suspend fun sentence(content: r, track: Boolean): String {
        val viewModel = source as LearningViewModel
        // The returned id is this node's index as text.
        val index = viewModel.addExtraNode(GrammarExtra("sentence", content.a(), tracked = track))
        // Waits for the turn before any auto-player answer.
        viewModel.awaitTurn(remainingBytes)
        if (!viewModel.store.settings.autoAdvance) {
            return index.toString()
        }
        // auto-player answers with the sentence itself, then pauses
        viewModel.submitText(content.string("s"))
        viewModel.pause(300L)
        return index.toString()
    }

    override suspend fun completed(report: GrammarReport) {
        (source as LearningViewModel).finishGrammar(report, remainingBytes)
    }

    override fun stop() {
        val viewModel = source as LearningViewModel
        viewModel.revision2++
        viewModel.pendingText = null
        viewModel.stopCurrent()
        viewModel.cancelPreparing()
        // Cancels the speech, the preparation and the grammar tasks after the shared reset.
        viewModel.grammarTasks.cancel()
    }
}
