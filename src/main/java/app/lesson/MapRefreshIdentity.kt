/*
 * Bundles an account owner and an optional user id; equality compares both.
 */
package app.lesson

import com.dalrenex.talk.data.AccountOwner

internal data class MapRefreshIdentity(
    val owner: AccountOwner,
    val userId: String?,
)
