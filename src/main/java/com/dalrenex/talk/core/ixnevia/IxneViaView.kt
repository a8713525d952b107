/*
 * Holds the popup content that IxneViaModel.open builds for a tapped word.
 */
package com.dalrenex.talk.core.ixnevia

import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.Word

/**
 * addLabel is null exactly when word is null.
 */
data class IxneViaView(
    val bare: String, val en: String, val zh: String, val type: String,
    val example: Sentence?, val word: Word?, val lessonId: Int, val level: Int,
    val inBook: Boolean, val addLabel: String?,
)
