/*
 * Coin grants are animated one at a time against the wallet balance. receive floors the amount,
 * works out the target balance, writes it to the host at once and queues a Job. The caller drives
 * the clock: it calls advance with timestamps and asks nextDelay when to call next. A receipt
 * moves through FADE_IN and COUNT, and the last one in the queue then goes to HOLD, FADE_OUT and
 * IDLE. sync, cancel and reset settle the queue against the host's account and confirmed balance,
 * and resolve every waiting receive.
 */
package com.dalrenex.talk.core.weekly

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.floor

/**
 * Serializes coin receipts into one animated queue over the wallet balance.
 *
 * All state mutations are wrapped in an atomic depth counter: notifications raised during a call
 * are batched and flushed once at depth 0, after which the queued [completions] run in FIFO order.
 */
class CoinRewards(private val host: CoinRewardHost) {
    /**
     * amount is the whole number of coins granted, balance is the wallet total that the count
     * animates toward, and resolve resumes the suspended receive caller.
     */
    data class Job(val amount: Int, val balance: Double, val resolve: () -> Unit)

    private val listeners = linkedSetOf<() -> Unit>()
    private var value = CoinReceiptState()
    private val queue = ArrayDeque<Job>()
    private var running: Job? = null
    /**
     * This is the start time of the current phase; every elapsed time is measured from it.
     */
    private var phaseStartedAt = 0L
    private var countFrom = 0
    /**
     * This is the balance the queued grants should end on; sync compares it with the host's
     * confirmed balance.
     */
    private var expectedBalance: Double? = null
    private var owner: String? = null

    private var depth = 0
    private var dirty = false

    private val completions = ArrayDeque<() -> Unit>()

    val state: CoinReceiptState
        get() = value

    /**
     * Nested calls, such as environmentChanged calling cancel, only raise depth, so listeners are
     * notified once, at the outermost exit. Queued resolves run only after that, even if op
     * throws.
     */
    private inline fun <T> atomic(op: () -> T): T {
        depth += 1
        try {
            return op()
        } finally {
            depth -= 1
            if (depth == 0) {
                if (dirty) {
                    dirty = false
                    emit()
                }
                // The loop checks the deque again each time, so a completion queued by another
                // completion still runs. Completions run at depth 0, so any mutator they call
                // starts a fresh batch.
                while (completions.isNotEmpty()) completions.removeFirst().invoke()
            }
        }
    }

    private fun emit() {
        if (depth > 0) {
            dirty = true
            return
        }
        // A copy is iterated so that listeners can subscribe or unsubscribe while the dispatch is
        // running.
        listeners.toList().forEach { it() }
    }

    /**
     * Rounds half up and clamps at zero: 2.5 gives floor(3.0) = 3, -1.2 gives -1 and then 0, and
     * NaN gives 0.
     */
    private fun rounded(amount: Double): Int {
        val safe = if (amount.isNaN() || amount.isInfinite()) 0.0 else amount
        return maxOf(0, floor(safe + 0.5).toInt())
    }

    private fun validBalance(balance: Double?): Boolean =
        balance != null && !balance.isNaN() && !balance.isInfinite() && balance >= 0.0

    private fun pump(now: Long) {
        if (running != null || queue.isEmpty()) return
        val job = queue.removeFirst()
        running = job
        // When the host is hidden, the display jumps to the target and complete pumps the next job
        // again. A hidden host therefore drains the whole queue synchronously, recursing once per
        // job.
        if (host.hidden()) {
            value = value.copy(display = rounded(job.balance))
            complete(now)
            return
        }
        phaseStartedAt = now
        countFrom = value.display
        // The fade starts at 0.3 opacity and keeps the previous display value, which COUNT later
        // counts up from.
        value = CoinReceiptState(true, job.amount, value.display, 0.3f, CoinPhase.FADE_IN)
        emit()
    }

    private fun complete(now: Long) {
        val job = running ?: return
        running = null
        completions.addLast(job.resolve)
        // Further queued grants start straight away, with no HOLD between them.
        if (queue.isNotEmpty()) {
            pump(now)
            return
        }
        phaseStartedAt = now
        val hold = value.visible
        // The final display comes from the host's current balance, not from job.balance. The
        // receipt holds only if it was actually shown.
        value = value.copy(
            display = rounded(host.coinBalance() ?: 0.0),
            opacity = 1f,
            phase = if (hold) CoinPhase.HOLD else CoinPhase.IDLE,
        )
        host.reminder()
        emit()
    }

    /** Advances the receipt animation. Synchronously drains completed receipt promises. */
    fun advance(now: Long = host.now()) = atomic {
        // Clamped so that a clock running backwards gives no negative progress.
        val elapsed = maxOf(0L, now - phaseStartedAt)
        when (value.phase) {
            CoinPhase.FADE_IN -> {
                if (elapsed >= 200) {
                    phaseStartedAt = now
                    countFrom = value.display
                    value = value.copy(opacity = 1f, phase = CoinPhase.COUNT)
                    // With reduced motion, the count is skipped and the display jumps to the
                    // target.
                    if (host.reducedMotion()) {
                        value = value.copy(display = rounded(running!!.balance))
                        complete(now)
                        return@atomic
                    }
                } else {
                    val t = elapsed.toDouble() / 200.0
                    value = value.copy(opacity = (receiptEase(t) * 0.7 + 0.3).toFloat())
                }
                emit()
            }
            CoinPhase.COUNT -> {
                // Linear count over 1400 ms: from 100 toward 150, an elapsed time of 700 gives t
                // 0.5 and a display of 125. minOf makes t reach exactly 1.0.
                val t = minOf(1.0, elapsed.toDouble() / 1400.0)
                value = value.copy(
                    display = rounded(countFrom + (running!!.balance - countFrom) * t),
                )
                if (t == 1.0) {
                    complete(now)
                    return@atomic
                }
                emit()
            }
            // After a 1200 ms hold, a 160 ms fade-out follows.
            CoinPhase.HOLD -> if (elapsed >= 1200) {
                phaseStartedAt = now
                value = value.copy(opacity = 1f, phase = CoinPhase.FADE_OUT)
                emit()
            }
            CoinPhase.FADE_OUT -> {
                value = if (elapsed >= 160) {
                    // Opacity goes back to 1, ready for the next receipt.
                    value.copy(visible = false, opacity = 1f, phase = CoinPhase.IDLE)
                } else {
                    value.copy(opacity = (1.0 - receiptEase(elapsed.toDouble() / 160.0)).toFloat())
                }
                emit()
            }
            CoinPhase.IDLE -> Unit
        }
    }

    /** Cancels partial motion and turns every pending receive into a resolved caller promise. */
    fun cancel() = atomic {
        // The running job comes first and the queued jobs follow in order, so the resolves fire in
        // FIFO order.
        val pending = listOfNotNull(running) + queue
        queue.clear()
        running = null
        value = value.copy(visible = false, opacity = 1f, phase = CoinPhase.IDLE)
        pending.forEach { completions.addLast(it.resolve) }
        emit()
    }

    /**
     * Both calls run in one batch, so listeners see a single update.
     */
    fun environmentChanged() = atomic {
        cancel()
        sync()
    }

    /** Call from the host's home-visibility gate on change. Cancels any in-flight receive,
     *  resolves its promise, and resyncs against the current confirmed balance. Only acts
     *  while a receive is in flight. */
    fun homeVisibilityChanged() {
        if (running == null) return
        environmentChanged()
    }

    /** Next representable transition delay. Hold waits 1.2s; frames run only in motion. */
    fun nextDelay(now: Long = host.now()): Long? {
        // HOLD returns its full remaining wait of at least 1 ms. Moving phases are capped at 16 ms
        // frames: COUNT at an elapsed 1390 gives 10, and at 100 it gives 16.
        val duration = when (value.phase) {
            CoinPhase.IDLE -> return null
            CoinPhase.HOLD -> {
                return maxOf(1L, 1200 - (now - phaseStartedAt))
            }
            CoinPhase.FADE_IN -> 200
            CoinPhase.COUNT -> 1400
            CoinPhase.FADE_OUT -> 160
        }
        return minOf(16L, maxOf(1L, duration - (now - phaseStartedAt)))
    }

    /**
     * Resume is only ever queued as a completion, so the caller resumes after the batch closes.
     * Rejected input resumes at once, with nothing queued.
     */
    suspend fun receive(amount: Double, balance: Double? = null) = suspendCoroutine<Unit> { cont ->
        atomic {
            // Fractions are dropped, so 2.9 grants 2.
            val granted = floor(amount)
            val account = host.account()
            if (granted.isNaN() || granted.isInfinite() || granted <= 0.0 || account.isNullOrEmpty()) {
                completions.addLast { cont.resume(Unit) }
                return@atomic
            }
            // Without a valid balance, the target is the host balance plus the grant: 40 plus 5
            // gives 45.
            val total = if (validBalance(balance)) {
                balance!!
            } else {
                (host.coinBalance()?.takeIf { !it.isNaN() && !it.isInfinite() } ?: 0.0) + granted
            }
            // Switching to another account drops its animation and starts the display at total
            // minus granted, so 45 shows 40 and counts up the gain.
            if (owner != account) {
                cancel()
                owner = account
                value = value.copy(display = rounded(maxOf(0.0, total - granted)))
            }
            expectedBalance = total
            queue.addLast(Job(granted.toInt(), total) { cont.resume(Unit) })
            host.setCoins(total)
            if (running == null) pump(host.now())
        }
    }

    /**
     * Clearing owner makes the next receive or sync treat the account as new.
     */
    fun reset() = atomic {
        cancel()
        owner = null
        expectedBalance = null
    }

    /**
     * The returned function removes this listener again.
     */
    fun subscribe(listener: () -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }

    /** Reconciles the receipt against the host's confirmed balance. */
    fun sync() = atomic {
        val account = host.account()
        // A missing or invalid confirmed balance counts as 0.
        val confirmed = host.coinBalance()?.takeIf { validBalance(it) } ?: 0.0
        if (owner != account) {
            cancel()
            owner = account
        } else if (running != null || queue.isNotEmpty() || value.visible) {
            val expected = expectedBalance
            if (expected == null || confirmed != expected) {
                cancel()
                owner = account
            }
        }
        // Once idle, including after a cancel here, the display snaps to the confirmed balance,
        // which becomes the new expected value.
        if (running == null && queue.isEmpty()) {
            expectedBalance = confirmed
            value = value.copy(display = rounded(confirmed))
            emit()
        }
    }

    companion object {
        /** Removes [listener] from [rewards], as the function returned by subscribe does. */
        fun unsubscribe(rewards: CoinRewards, listener: () -> Unit) = rewards.listeners.remove(listener)
    }
}
