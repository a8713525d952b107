/*
 * Holds the method, path and identifiers that describe one API request; the last four fields
 * default to null when omitted.
 */
package com.dalrenex.talk.data

data class ApiRequestMeta(
    val method: String,
    val path: String,
    val sessionId: String?,
    val lessonIds: List<Int>,
    val nodeKeys: List<String>,
    val itemCount: Int?,
    val today: String?,
    val questionId: String? = null,
    val cardKey: String? = null,
    val audioTextSha256: String? = null,
    val audioLang: String? = null,
)
