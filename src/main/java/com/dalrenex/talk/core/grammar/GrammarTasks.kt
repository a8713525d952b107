/*
 * Runs one grammar exercise at a time, either a multiple-choice quiz or a word-order puzzle, as a
 * suspended call that resumes with a GrammarOutcome once the task ends. quiz and order both go
 * through start, which cancels any running task, stores the continuation and publishes a fresh
 * state. Taps then arrive through pick, place, remove and primary, and each one copies the state
 * and calls emit, which fills in the button label, tip and enabled flag before passing the
 * snapshot to the host. A generation counter and the account revision captured at start let
 * delayed steps see that the task was cancelled, finished or moved to another account, and stop
 * without touching state.
 */
package com.dalrenex.talk.core.grammar

import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.floor
import v2.JsonObject
import java.util.concurrent.CancellationException

class GrammarTasks(private val host: GrammarTaskHost) {
    var state: GrammarTaskState? = null
        private set

    /**
     * Account revision taken when a task starts; every tap handler and delayed step does nothing
     * once host.accountRevision differs from it.
     */
    private var owner = host.accountRevision
    /**
     * Raised by cancel and done, so a token read earlier stops matching; epoch exposes it
     * read-only.
     */
    private var generation = 0L
    private var completion: Continuation<GrammarOutcome>? = null

    val epoch: Long get() = generation

    /**
     * The generation bump comes first, so any finish or primary sitting in a pause sees a stale
     * token. The waiting caller is failed last, after state is already null.
     */
    fun cancel() {
        generation++
        val pending = completion
        completion = null
        state = null
        emit()
        pending?.resumeWithException(CancellationException("cancelled"))
    }

    suspend fun quiz(spec: JsonObject): GrammarOutcome = start("quiz", spec, emptyList())

    suspend fun order(spec: JsonObject): GrammarOutcome {
        // Tiles come from the whitespace-split answer, passed through GrammarRules.orderTile with
        // a first-word flag and the host dictionary.
        val words = spec.string("answer").trim().split(Regex("\\s+"))
        var shuffled = words.mapIndexed { index, word ->
            GrammarRules.orderTile(word, index == 0, host::dictionaryContains)
        }.toMutableList()
        // Reshuffle (at most 8 tries) while the order still reads as the answer.
        var attempts = 0
        // Fisher-Yates pass: with 4 tiles, a random of 0.6 at index 3 gives floor(0.6*4)=2, so
        // slots 3 and 2 swap. ++attempts runs only while the result still reads as the answer, so
        // there are at most 8 passes, and a one-word answer always uses all 8.
        do {
            for (index in shuffled.lastIndex downTo 1) {
                val other = floor(host.random() * (index + 1)).toInt()
                val tile = shuffled[index]
                shuffled[index] = shuffled[other]
                shuffled[other] = tile
            }
        } while (Reading.normalize(shuffled.joinToString(" ")) == Reading.normalize(spec.string("answer")) && ++attempts < 8)
        // Each tile id is its position in the shuffled list, and placed stores these ids.
        return start("order", spec, shuffled.mapIndexed { id, text -> GrammarTile(text, id) })
    }

    /**
     * index is a position in placed, not a tile id; dropping it puts that tile back in the pool.
     */
    fun remove(index: Int) {
        val current = state ?: return
        if (current.kind != "order" || current.solved || current.revealed || current.checking || index !in current.placed.indices || owner != host.accountRevision) return
        state = current.copy(placed = current.placed.filterIndexed { offset, _ -> offset != index })
        emit()
    }

    fun place(id: Int) {
        val current = state ?: return
        // An id already in placed is rejected, so each tile appears at most once in the sentence.
        if (current.kind != "order" || current.solved || current.revealed || current.checking || current.tiles.none { it.id == id } || id in current.placed || owner != host.accountRevision) return
        state = current.copy(placed = current.placed + id)
        emit()
    }

    suspend fun pick(text: String) {
        val current = state ?: return
        // The pick is ignored when the text is missing from the spec's options or was already
        // picked wrong.
        if (current.kind != "quiz" || current.solved || text in current.wrong || current.spec.getAsJsonArray("options").none { it.asString == text } || owner != host.accountRevision) return
        val token = generation
        val test = current.spec.boolean("test")
        // In test mode nothing is judged: the choice is recorded and, after 300 ms, returned with
        // both flags false.
        if (test) {
            state = current.copy(solved = true, selected = text)
            emit()
            finish(token, GrammarOutcome(false, false, text), 300)
            return
        }
        val right = text == current.spec.string("answer")
        var coach = current.coach
        val whyAll = current.spec.obj("whyOf")
        host.sound(right, right && current.wrong.isEmpty())
        // A wrong pick shows that option's whyOf text, falling back to hint when it is blank.
        // Without whyOf the coach text stays as it was.
        if (!right && whyAll != null) {
            coach = whyAll.string(text).ifBlank { current.spec.string("hint") }
        }
        if (right) {
            val before = current.wrong.size
            val follow = host.feedback(GrammarFeedback(correct = true, wrongBefore = before, spec = current.spec))
            state = current.copy(solved = true, coach = coach)
            emit()
            // First-try credit needs zero earlier wrong picks. The follow-up returned by
            // host.feedback runs after state is cleared and before the caller resumes.
            finish(token, GrammarOutcome(before == 0, current.revealed), 650, after = follow)
            return
        }
        val nextWrong = current.wrong + text
        // The second distinct wrong pick reveals the answer: wrong ["a"] plus "b" gives size 2, so
        // revealed is true.
        state = current.copy(wrong = nextWrong, revealed = nextWrong.size >= 2, coach = coach)
        emit()
        if (coach.isNotEmpty() && whyAll != null) host.cue(coach)
        host.feedback(GrammarFeedback(correct = false, wrongBefore = current.wrong.size, spec = current.spec))
    }

    private suspend fun start(kind: String, spec: JsonObject, tiles: List<GrammarTile>): GrammarOutcome {
        cancel()
        owner = host.accountRevision
        // The caller stays suspended until done or cancel resumes this continuation. spec is
        // deep-copied, so later edits to the caller's object leave the running task alone.
        return suspendCoroutine { continuation ->
            completion = continuation
            state = GrammarTaskState(kind, spec.deepCopy(), tiles = tiles)
            emit()
            val prompt = spec.string("prompt")
            host.cue(prompt.ifBlank { if (kind == "order") "排一排：" + spec.string("zh") else "" })
        }
    }

    private suspend fun finish(token: Long, outcome: GrammarOutcome, delay: Long, after: (suspend () -> Unit)? = null) {
        // The token is checked after the pause and again after leaveTask, since either can suspend
        // while cancel or a new start runs.
        if (delay > 0) host.pause(delay)
        if (!current(token)) return
        val current = state ?: return
        host.leaveTask(current)
        if (!current(token)) return
        state = null
        emit()
        after?.invoke()
        if (current(token)) done(outcome)
    }

    suspend fun primary() {
        val current = state ?: return
        if (!current.enabled || owner != host.accountRevision) return
        // Once revealed, the button means continue: a quiz is marked solved so its label updates,
        // then the task ends at once with outcome (false, true).
        if (current.revealed) {
            if (current.kind == "quiz") {
                state = current.copy(solved = true)
                emit()
            }
            finish(generation, GrammarOutcome(false, true), 0)
            return
        }
        if (current.kind != "order") return
        val token = generation
        val expected = current.spec.string("answer").trim().split(Regex("\\s+"))
        val sentence = current.placed.map { current.tiles[it].text }
        val right = Reading.normalize(sentence.joinToString(" ")) == Reading.normalize(current.spec.string("answer"))
        host.sound(right, right && current.orderWrong == 0)
        host.feedback(GrammarFeedback(correct = right, wrongBefore = current.orderWrong, spec = current.spec, order = true))
        if (right) {
            state = current.copy(solved = true, coach = "")
            emit()
            finish(token, GrammarOutcome(current.orderWrong == 0, false), 650)
            return
        }
        val nextWrong = current.orderWrong + 1
        state = current.copy(coach = current.spec.string("hint"), orderWrong = nextWrong, checking = true)
        emit()
        if (current.spec.string("hint").isNotEmpty()) host.cue(current.spec.string("hint"))
        // Index of the first tile that differs from the expected word, or -1. Expected "我 是 学生"
        // against "我 学生 是" gives 1, so only "我" stays placed; -1 keeps nothing.
        val first = sentence.indices.firstOrNull { Reading.normalize(sentence[it]) != Reading.normalize(expected[it]) } ?: -1
        // The 900 ms pause keeps the "再想想" state on screen; the token check afterwards drops the
        // reset if the task ended meanwhile.
        host.pause(900)
        if (!current(token)) return
        // Other fields come from the latest state, but placed is rebuilt from the list as it was
        // before the pause.
        val latest = state!!
        // Keep only the correctly placed prefix unless the answer gets revealed.
        state = latest.copy(
            placed = if (nextWrong >= 2) current.placed else current.placed.take(maxOf(0, first)),
            checking = false,
            revealed = nextWrong >= 2,
        )
        emit()
    }

    /**
     * A token is still live only while a caller waits, the generation is unchanged and the account
     * is the same.
     */
    private fun current(token: Long): Boolean = completion != null && generation == token && owner == host.accountRevision

    /**
     * completion and state are cleared before resuming, so a task the caller starts from inside
     * resume is not wiped out here.
     */
    private fun done(outcome: GrammarOutcome) {
        val pending = completion
        completion = null
        val changed = state != null
        state = null
        generation++
        if (changed) emit()
        pending?.resume(outcome)
    }

    private fun emit() {
        // Display fields come only from the flags and are written back into state, so later copy
        // calls carry them along.
        val snapshot = state?.let { value ->
            if (value.kind == "quiz") {
                value.copy(
                    primary = when {
                        value.solved -> if (value.spec.boolean("test")) "已选择" else if (value.wrong.isEmpty()) "答对了 ★" else "改对了"
                        value.revealed -> if (value.spec.boolean("mustSolve")) "选出标出的正确答案" else "看懂了，继续 →"
                        else -> "选一个答案"
                    },
                    tip = when {
                        value.solved -> "马上进入下一步"
                        value.revealed -> if (value.spec.boolean("mustSolve")) "每道题都要答对才算完成" else ""
                        else -> "点卡片里的选项作答"
                    },
                    enabled = value.revealed && !value.solved && !value.spec.boolean("mustSolve"),
                )
            } else {
                value.copy(
                    primary = when {
                        value.solved -> if (value.orderWrong > 0) "改对了" else "排对了 ★"
                        value.revealed -> "看懂了，继续 →"
                        value.checking -> "再想想"
                        value.placed.size == value.tiles.size -> "检查"
                        else -> "点词语，排成一句话"
                    },
                    tip = when {
                        value.solved -> "马上进入下一步"
                        value.checking -> "听听老师的提示"
                        value.placed.size == value.tiles.size -> ""
                        else -> "点下面的词语；点上面的词可以放回去"
                    },
                    enabled = !value.solved && !value.checking && (value.revealed || value.placed.size == value.tiles.size),
                )
            }
        }
        state = snapshot
        host.changed(snapshot)
    }
}
