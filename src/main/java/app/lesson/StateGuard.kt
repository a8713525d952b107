/*
 * Zero-argument callable whose behaviour depends on kind. Kinds 0, 1 and 3 return a Boolean that
 * compares a captured timestamp with a current generation or request id alongside other live
 * state. Kind 2 registers a header back action and returns Unit. The typed constructors fix kind
 * at 1 and 3, and the third constructor takes kind from the caller.
 */
package app.lesson

import app.lesson.HomeMode as AppScreen

import app.playback.PlaybackState
import app.progress.ProgressTracker
import app.composables.LearningSurface
import app.ui.registerAction
import com.dalrenex.talk.data.AccountOwner

class StateGuard : () -> Any {
    val kind: Int
    val target: Any
    val account: Any
    val key: Any
    val timestamp: Long

    constructor(
        target: LearningViewModel,
        account: AccountOwner,
        key: String,
        timestamp: Long
    ) {
        kind = 1
        this.target = target
        this.account = account
        this.key = key
        this.timestamp = timestamp
    }

    constructor(
        target: Z2.d0_2,
        timestamp: Long,
        account: PlaybackState,
        key: String
    ) {
        kind = 3
        this.target = target
        this.timestamp = timestamp
        this.account = account
        this.key = key
    }

    constructor(
        target: Any,
        account: Any,
        timestamp: Long,
        key: () -> Any?,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.account = account
        this.timestamp = timestamp
        this.key = key
    }

    /**
     * Fields are stored as Any and cast here, so each kind needs the argument types its branch
     * expects. Any kind other than 0 to 2 falls into the playback branch, which requires the key
     * to match both the tracked item id and the player's current item.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val viewModel = target as LearningViewModel
            // Because the checks short-circuit, the key lambda runs only after the active, account
            // and generation checks all pass.
            viewModel.isActive && viewModel.accounts.current(account as AccountOwner) &&
                    timestamp == viewModel.generation && (key as () -> Boolean)()
        }
        1 -> {
            // A null bookState gives a null id, which never equals the String key, so the guard
            // then returns false.
            val viewModel = target as LearningViewModel
            viewModel.accounts.current(account as AccountOwner) &&
                    viewModel.stateHolder.value.screen == AppScreen.LEARNING &&
                    viewModel.stateHolder.value.bookState?.getId() == key as String &&
                    viewModel.answerBuffer.isOpen() &&
                    viewModel.answerBuffer.isReady() &&
                    timestamp == viewModel.generation
        }
        2 -> {
            registerAction(
                target as LearningSurface,
                "header",
                "back",
                ProgressGuard(account as ProgressTracker, timestamp, key as () -> Unit)
            )
            Unit
        }
        else -> {
            (target as Z2.d0_2).b() &&
                    timestamp == (account as PlaybackState).requestId &&
                    key as String == account.itemId &&
                    key == account.player.currentItemId()
        }
    }
}
