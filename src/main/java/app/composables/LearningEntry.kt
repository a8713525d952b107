/*
 * Holds one entry's id, label and enabled flag as read from a surface.
 */
package app.composables

data class LearningEntry(
    val id: String,
    val label: String,
    val enabled: Boolean
)
