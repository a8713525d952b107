package com.dalrenex.talk.data

/**
 * Snapshot of session revision and token, stale once either changes.
 */
data class AccountOwner(val revision: Long, val token: String)

/**
 * The account's place on the server at base: the same token on the same base shares it,
 * whatever the revision.
 */
fun AccountOwner.home(base: String): String = base.trimEnd('/') + "#" + token
