/*
 * Connects a grammar task host interface to PracticeSession. State changes are stored on the
 * session, then the revision is bumped. Cues launch a CueJob in the session scope. Feedback may
 * add a history entry, then builds a host handler tied to a StaleCheckLambda. Leaving a task sets
 * an order-pending flag, waits, rechecks the session and task epoch, may keep the task in history
 * and clears the flag. The other members pass straight through to session.host.
 */
package app.review

import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.grammar.GrammarFeedback
import com.dalrenex.talk.core.grammar.GrammarTaskHost
import com.dalrenex.talk.core.grammar.GrammarTaskState
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class GrammarHostAdapter(
    private val session: PracticeSession,
) : GrammarTaskHost {

    override fun changed(state: GrammarTaskState?) {
        // The state is stored before the bump, so anything reacting to the new revision reads the
        // new state.
        session.grammarState = state
        session.bumpRevision()
    }

    override fun cue(chinese: String) {
        // A cue launches only when the text equals the current state's coach and is non-empty; a
        // null state makes the comparison false.
        if (session.grammarState?.coach == chinese && chinese.isNotEmpty()) {
            session.scope.launch { CueJob(session, chinese).run() }
        }
    }

    override fun dictionaryContains(word: String): Boolean {
        return session.host.dictionaryContains(word)
    }

    override fun feedback(value: GrammarFeedback): (suspend () -> Unit)? {
        // Taken before any work, so the stale check built below compares against the session and
        // the task epoch as they were when the feedback arrived.
        val generation = session.sessionId
        val epoch = session.grammarTasks.epoch
        // A goal entry is added only for a correct, non-order answer whose spec kind is not review
        // and is not quiet; a wrongBefore above 0 picks the first text, otherwise the starred one.
        if (value.correct && !value.order && value.spec.string("kind") != "review" && !value.spec.boolean("quiet")) {
            session.messages.add(
                ReviewHistory(
                    kind = "goal",
                    zh = if (value.wrongBefore > 0) "小练习：改对了" else "小练习：答对了 ★",
                ),
            )
        }
        // The language code is zh while sound is on and en otherwise; StaleCheckLambda kind 0
        // checks the session id, the epoch and whether the session is closed.
        return session.host.createFeedbackHandler(
            value,
            if (session.soundOn) "zh" else "en",
            StaleCheckLambda(0, session, generation, epoch),
        )
    }

    override val accountRevision: Long get() = session.host.accountRevision

    override suspend fun leaveTask(state: GrammarTaskState) {
        val generation = session.sessionId
        val epoch = session.grammarTasks.epoch
        // The flag is set and published before the pause, so observers see the pending state
        // during the wait.
        session.orderPending = true
        session.bumpRevision()
        // The 220 ms pause is skipped when reduced motion is requested.
        if (!session.host.reducedMotion()) {
            session.pause(220L)
        }
        session.ensureActive(generation)
        // If the task epoch moved during the wait, this throws before the lines below run, so
        // orderPending stays true and the task is not recorded.
        if (session.grammarTasks.epoch != epoch) {
            throw CancellationException("task_changed")
        }
        // The task is kept in history only when its spec has keep set.
        if (state.spec.boolean("keep")) {
            session.messages.add(ReviewHistory(kind = "task", task = state))
        }
        session.orderPending = false
        session.bumpRevision()
    }

    override suspend fun pause(ms: Long) {
        session.pause(ms)
    }

    override fun random(): Double = session.host.random()

    override fun sound(on: Boolean, announce: Boolean) {
        session.host.sound(on, announce)
    }
}
