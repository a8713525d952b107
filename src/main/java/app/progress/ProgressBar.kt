/*
 * Holds one bar's index, date and label, its studied, selected and dot flags, and optional named
 * Float parts.
 */
package app.progress

data class ProgressBar(
    val index: Int,
    val date: String,
    val studied: Boolean,
    val selected: Boolean,
    val label: String,
    val parts: List<Pair<String, Float>>?,
    val dot: Boolean,
)
