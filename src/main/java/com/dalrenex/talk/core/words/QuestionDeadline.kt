/*
 * Times one question: start records a run and returns a ticket, frame reports the remaining time,
 * and answered or expire freeze the run once. Each start or clear bumps the epoch, so tickets from
 * earlier runs stop matching. Public methods synchronize on the instance.
 */
package com.dalrenex.talk.core.words

/**
 * 快速回合的同步计时门卫。
 *
 * 只有 ticket 与 owner 都匹配时才会冻结计时；start 与 clear 都会推进 epoch，让旧 ticket 失效。
 */
class QuestionDeadline {
    data class Ticket(val owner: String, val epoch: Long)

    data class Frame(
        val ticket: Ticket,
        val startedAtMillis: Long,
        val deadlineAtMillis: Long,
        val durationMillis: Long,
        val remainingMillis: Long,
        val fraction: Float,
        val frozen: Boolean
    )

    data class Run(
        val ticket: Ticket,
        val started: Long,
        val duration: Long,
        var stopped: Long? = null
    )

    private var epoch = 0L
    private var run: Run? = null

    @Synchronized
    fun start(owner: String, duration: Long, now: Long): Ticket {
        require(duration > 0L)
        epoch += 1L
        return Ticket(owner, epoch).also { run = Run(it, now, duration) }
    }

    @Synchronized
    fun clear() {
        epoch += 1L
        run = null
    }

    @Synchronized
    fun frame(ticket: Ticket, owner: String, now: Long): Frame? {
        val active = current(ticket, owner) ?: return null
        // A frozen run measures up to its stop time, and clamping keeps elapsed within
        // 0..duration. With start 1000 and duration 8000, now 5000 gives remaining 4000 and
        // fraction 0.5, and now 20000 gives 0.
        val elapsed = ((active.stopped ?: now) - active.started).coerceIn(0L, active.duration)
        val remaining = active.duration - elapsed
        return Frame(
            ticket = ticket,
            startedAtMillis = active.started,
            deadlineAtMillis = active.started + active.duration,
            durationMillis = active.duration,
            remainingMillis = remaining,
            fraction = remaining.toFloat() / active.duration.toFloat(),
            frozen = active.stopped != null
        )
    }

    @Synchronized
    fun expire(ticket: Ticket, owner: String, now: Long, paused: Boolean): Boolean {
        val active = current(ticket, owner) ?: return false
        // Freezes only when paused is true, the run is still open and the full duration has
        // elapsed.
        if (!paused || active.stopped != null || now - active.started < active.duration) return false
        active.stopped = now
        return true
    }

    @Synchronized
    fun answered(ticket: Ticket, owner: String, now: Long): Boolean {
        val active = current(ticket, owner) ?: return false
        // A second answer, or an answer after expiry, returns false.
        if (active.stopped != null) return false
        active.stopped = now
        return true
    }

    /**
     * Equal tickets share owner and epoch, so a ticket from a replaced or cleared run yields null.
     */
    private fun current(ticket: Ticket, owner: String): Run? = run?.takeIf {
        it.ticket == ticket && ticket.owner == owner
    }

    companion object {
        fun quickDurationMillis(kind: String): Long = when (kind) {
            "cloze" -> 12_000L
            "listen2pic", "listen2word" -> 10_000L
            else -> 8_000L
        }
    }
}
