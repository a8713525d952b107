package app.composables

import androidx.compose.runtime.Composable

/**
 * Lays out a sheet's [header], [content] and [footer] as the learning surface [state] places its
 * header, body and footer (every part, in this order, without one).
 */
@Composable
fun LearningSurface(
    state: LearningSurface?,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    footer: @Composable () -> Unit,
) = renderScreenLayout(state, header, content, footer)

/** A panel on the learning surface [surface]: its [header], then its [body], as the surface places them. */
@Composable
fun LearningPanel(surface: LearningSurface, header: @Composable () -> Unit, body: @Composable () -> Unit) =
    renderScreenLayout(surface, header, body)
