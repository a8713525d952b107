/*
 * Drives CoinRewards through a Wallet fake and steps its receipt by hand with advance, checking
 * state after each step. receive suspends until the count-up ends, so the first test launches it
 * in a coroutine and yields once to let it start before asserting.
 */
package com.dalrenex.talk.core.weekly

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The coin receipt: it fades in, counts up to the new balance, holds and fades out. */
class CoinRewardsTest {
    /**
     * setCoins writes straight into balance, so a test can read back what a grant saved; now and
     * reducedMotion are fixed at 0 and false.
     */
    private class Wallet(var balance: Double?, var hidden: Boolean = false) : CoinRewardHost {
        override fun account() = "u1"
        override fun coinBalance() = balance
        override fun hidden() = hidden
        override fun now() = 0L
        override fun reducedMotion() = false
        override fun reminder() = Unit
        override fun setCoins(coins: Double) {
            balance = coins
        }
    }

    @Test
    fun aGrantCountsUpFromTheOldBalanceAndTheCallerResumesAtTheEnd() = runBlocking {
        val wallet = Wallet(40.0)
        val rewards = CoinRewards(wallet)
        val received = launch { rewards.receive(5.9) }
        yield()
        // 5.9 grants 5, counted up from 40.
        assertEquals(CoinReceiptState(true, 5, 40, 0.3f, CoinPhase.FADE_IN), rewards.state)
        rewards.advance(200)
        rewards.advance(900)
        assertEquals(43, rewards.state.display)
        assertFalse(received.isCompleted)
        rewards.advance(1600)
        // The count-up reached its end at the last advance; yield gives the suspended receive its
        // turn to resume.
        yield()
        assertTrue(received.isCompleted)
        assertEquals(45, rewards.state.display)
        assertEquals(CoinPhase.HOLD, rewards.state.phase)
        rewards.advance(2800)
        rewards.advance(2960)
        assertFalse(rewards.state.visible)
    }

    @Test
    fun hiddenOrEmptyGrantsDoNotAnimate() = runBlocking {
        val wallet = Wallet(10.0, hidden = true)
        val rewards = CoinRewards(wallet)
        // A grant below one whole coin saves nothing.
        rewards.receive(0.5)
        assertEquals(10.0, wallet.balance!!, 0.0)
        rewards.receive(3.0)
        // While hidden the receipt lands on the new balance at once.
        assertEquals(13, rewards.state.display)
        assertFalse(rewards.state.visible)
    }
}
