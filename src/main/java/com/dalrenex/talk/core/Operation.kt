/*
 * Immutable snapshot of account and session revisions with a page and sentence position.
 */
package com.dalrenex.talk.core

data class Operation(
    val accountRevision: Long,
    val sessionId: String,
    val revision: Long,
    val page: Int,
    val sentenceIndex: Int,
)
