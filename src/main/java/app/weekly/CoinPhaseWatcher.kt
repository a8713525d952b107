/*
 * Drives coin reward progress: it waits each delay that rewards asks for, then advances it.
 */
package app.weekly

import androidx.compose.runtime.MutableState
import com.dalrenex.talk.core.weekly.CoinPhase
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.weekly.CoinRewards
import kotlinx.coroutines.delay

class CoinPhaseWatcher(
    private val rewards: CoinRewards,
    private val receiptState: MutableState<CoinReceiptState>,
) {
    suspend fun run() {
        var phase = receiptState.value.phase
        // The phase is read once. The loop stops when it is IDLE, when the rewards phase moves
        // away from it, or when nextDelay returns null.
        while (phase != CoinPhase.IDLE && rewards.state.phase == phase) {
            val delayMillis = rewards.nextDelay() ?: break
            delay(delayMillis)
            rewards.advance()
        }
    }
}
