/*
 * Saved reader state with its owner, save time and schema version.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.ReaderState

data class ReaderRecovery(
    val schemaVersion: Int = 1,
    val owner: String,
    val savedAt: Long,
    val state: ReaderState,
)
