package com.dalrenex.talk.data

/**
 * Snapshot of session revision and token, stale once either changes.
 */
data class AccountOwner(val revision: Long, val token: String)
