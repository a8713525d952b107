package app.grammar

import kotlinx.serialization.json.JsonObject

/**
 * Only marked can change after creation. kind, value and tip stay fixed.
 */
internal data class GrammarExtra(
    val kind: String,
    val value: JsonObject,
    var marked: Boolean = false,
    val tip: Boolean = false,
)
