/*
 * Lets one class stand in for many zero-argument lambdas over a LearningViewModel. kind picks a
 * branch that either reads a value from the view model, its stores and its assets, or triggers an
 * action on it and returns Unit. Reads happen at call time, so each call sees current state. Kinds
 * 22 and 28 do the same thing, as do kinds 4 and 5, and any kind outside 0 to 28 starts the share
 * request.
 */
package app.lesson

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.sync.SyncOwner
import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.booklearning.MascotExpressions
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.AccountSession
import com.dalrenex.talk.data.TinaUi
import kotlinx.coroutines.launch
import app.lesson.AppUi as BookUiState
import app.lesson.HomeMode as AppScreen

/**
 * Supplies one of the screen's values, or runs one of its actions, as
 * selected by [kind].
 */
class SessionValueSupplier(
    val viewModel: LearningViewModel,
    val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (this.kind) {
        0 -> this.viewModel.loadVersion
        // Builds a key from the session revision and the user id; with revision 7 and no signed-in
        // account it returns "7:".
        1 -> run {
            val d = this.viewModel
            val j = d.accountSession.getRevision()
            val e: Account? = d.accountSession.getAccount()
            "$j:${(e?.getUser()?.getId()) ?: ""}"
        }

        2 -> this.viewModel.localStore.feature("preferences", "selectedBook")?.value()
        // Returns at once; loadProgress runs in viewModelScope and is cancelled if the view model
        // is cleared first.
        3 -> {
            val d = this.viewModel
            d.viewModelScope.launch { d.loadProgress() }
            Unit
        }

        4 -> this.viewModel.accountSession.owner().getToken()
        5 -> this.viewModel.accountSession.owner().getToken()
        // Reads and parses a bundled asset on the calling thread; use closes the reader, and a
        // missing asset makes open throw.
        6 -> run {
            val clip = this.viewModel.voiceAssets
            require(setOf("review", "grammar").contains("review"))
            (((clip.context as Application).getAssets().open("h5/voice/review.json")
                .bufferedReader().use { n -> n.readText() }).parseJsonString()).value()
        }

        // True only while the current UI state shows the HOME screen; the cast fails if the state
        // is not a BookUiState.
        7 -> (this.viewModel.uiStore.state.value as BookUiState).screen == AppScreen.HOME
        8 -> this.viewModel.isActive
        9 -> run {
            this.viewModel.refreshScreen()
            Unit
        }

        10 -> this.viewModel.actionCount
        11 -> this.viewModel.speechPlayer.state()

        12 -> run {
            val d = this.viewModel
            val j: AccountSession = d.accountSession
            val ctrl = d.apiClient.getBase()
            // Owner and account are read inside one synchronized block on the session, so they
            // match each other against any code that also locks the session.
            synchronized(j) {
                val account: AccountOwner = j.owner()
                val e: Account? = j.getAccount()
                val id = e?.getUser()?.getId()
                SyncOwner(account, id, ctrl)
            }
        }

        13 -> (this.viewModel.uiStore.state.value as BookUiState).detail
        14 -> run {
            ((this.viewModel.getApp().getAssets().open("h5/grammar/config.json").bufferedReader().use { n ->
                n.readText()
            }).parseJsonString()).value()
        }

        15 -> this.viewModel.busy
        16 -> run {
            val d = this.viewModel
            // True only when the view model is active and the Tina panel is closed.
            d.isActive && !(d.tinaMessages.getUi().getValue() as TinaUi).getOpen()
        }

        17 -> run {
            val d = this.viewModel
            d.grammarController.load()
            d.grammarController.content
        }

        18 -> run {
            this.viewModel.openMap("grammar", true)
            Unit
        }

        19 -> run {
            (this.viewModel.bookNotifier.expressions as MascotExpressions).greet(false)
            Unit
        }

        20 -> run {
            this.viewModel.setChineseEnabled(false);
            Unit
        }

        21 -> run {
            this.viewModel.bookHolder.open("progress"); Unit
        }

        22 -> run {
            this.viewModel.setChineseEnabled(true); Unit
        }

        23 -> run {
            this.viewModel.bookHolder.open("weekly"); Unit
        }

        24 -> run {
            this.viewModel.bookHolder.open("recent"); Unit
        }

        25 -> this.viewModel.answeredFlag.getValue() as Int?
        26 -> run {
            this.viewModel.updateLearningExpressions();
            Unit
        }

        27 -> run {
            this.viewModel.startPlacement(PlacementMode.QUICK); Unit
        }

        28 -> run {
            this.viewModel.setChineseEnabled(true); Unit
        }

        else -> run {
            val membership = this.viewModel.membership
            // Start a new share request unless one is already loading and still running
            if (membership.status != "loading" ||
                membership.action != "share" ||
                !membership.isCurrent(membership.requestId) ||
                membership.job?.isActive != true
            ) {
                // A null request id means startRequest declined, so no job is launched; otherwise
                // the job is stored so that the check above can tell whether it is still running.
                val requestId = membership.startRequest("share")
                if (requestId != null) {
                    membership.job = membership.scope.launch { membership.runShare(requestId) }
                }
            }
            Unit
        }
    }
}
