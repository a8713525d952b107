/*
 * Pairs a progress record with the session id it belongs to.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.ProgressRecord

data class Outbox(
    val sessionId: String,
    val record: ProgressRecord,
)
