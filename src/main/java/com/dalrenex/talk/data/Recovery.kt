/*
 * Saved book state tagged with owner, save time and schema version.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.BookState

data class Recovery(
    val schemaVersion: Int = 1,
    val owner: String,
    val savedAt: Long,
    val state: BookState,
)
