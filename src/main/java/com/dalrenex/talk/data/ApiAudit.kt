/*
 * Record of one API call: method, path, status, session and optional coin results.
 */
package com.dalrenex.talk.data

data class ApiAudit(
    val method: String,
    val path: String,
    val status: Int,
    val sessionId: String?,
    val awardedCoins: Double? = null,
    val coinBalance: Double? = null,
    val succeeded: Boolean? = null,
)
