package app.composables

/**
 * All three fields are required in each JSON entry.
 */
internal data class LearningEntry(
    val id: String,
    val label: String,
    val enabled: Boolean
)
