/*
 * Holds the loading animation duration and the loading stage specs, keyed by name.
 */
package app.composables

data class LoadingSpec(
    val motionMs: Int,
    val stages: Map<String, LoadingStageSpec>,
)
