/*
 * Binds a view model and owner; invoking it forwards a nullable track to fetch.
 */
package app.placement

import app.audio.Track
import com.dalrenex.talk.data.AccountOwner

class AccountRefreshEffect(
    val viewModel: TaskViewModel,
    val owner: AccountOwner
) {
    suspend operator fun invoke(track: Track?) = viewModel.fetch(track, owner)
}
