/*
 * Keeps the signed-in account with a revision that accept bumps on every call, so owner snapshots
 * taken before then no longer pass current.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.Account

class AccountSession {
    @Volatile var account: Account? = null
        private set
    @Volatile var revision: Long = 0
        private set

    @Synchronized
    fun accept(value: Account?) {
        revision += 1
        account = value
    }

    @Synchronized
    fun current(owner: AccountOwner): Boolean =
        revision == owner.revision && (account?.token.orEmpty()) == owner.token

    @Synchronized
    fun owner(): AccountOwner = AccountOwner(revision, account?.token.orEmpty())

    @Synchronized
    fun updateProfile(value: Account) {
        // Profile updates keep the revision, so existing owners stay current; the token and user
        // id must match the stored ones.
        require(account?.token == value.token && account?.user?.id == value.user.id)
        account = value
    }
}
