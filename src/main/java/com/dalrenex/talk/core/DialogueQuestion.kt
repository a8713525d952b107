/*
 * Immutable record for one dialogue question, where every field is required and none has a
 * default.
 */
package com.dalrenex.talk.core

data class DialogueQuestion(
    val kind: String,
    val q: String,
    val zh: String,
    val expect: List<String>,
    val better: String,
    val frame: String,
    val chips: List<String>,
)
