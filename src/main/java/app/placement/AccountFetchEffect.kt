/*
 * Binds a view model and account owner so that invoking with a track calls fetch.
 */
package app.placement

import app.audio.Track
import com.dalrenex.talk.data.AccountOwner

class AccountFetchEffect(
    val viewModel: TaskViewModel,
    val owner: AccountOwner
) {
    suspend operator fun invoke(track: Track?) = viewModel.fetch(track, owner)
}
