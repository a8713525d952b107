/*
 * Holds a kind, a JSON value and flags; only marked is mutable.
 */
package app.grammar

import com.google.gson.JsonObject

data class GrammarExtra(
    val kind: String,
    val value: JsonObject,
    var marked: Boolean = false,
    val tip: Boolean = false,
    val tracked: Boolean = false,
)
