/*
 * Describes one loading stage as plain text fields, including an English subtitle.
 */
package app.composables

data class LoadingStageSpec(
    val id: String,
    val accent: String,
    val message: String,
    val subtitle: String,
    val subtitleEn: String,
    val skeleton: String,
)
