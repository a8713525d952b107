/*
 * Event with reply text and optional audio, keyed by kind and id, e.g. "x:7".
 */
package com.dalrenex.talk.data

data class TinaEvent(
    val id: String,
    val kind: String,
    val createdAt: String,
    val replyText: String,
    val audioUrl: String?,
    val durationMs: Long,
    val sourceMessageId: String?,
    val readAt: String?,
) {
    val key: String get() = "$kind:$id"
}
