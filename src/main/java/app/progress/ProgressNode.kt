/*
 * Immutable value holding a kind, title and stars text, compared by all three.
 */
package app.progress

data class ProgressNode(val kind: String, val title: String, val stars: String)
