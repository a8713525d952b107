package app.sections

import androidx.compose.runtime.Composable

/** Named sections of a screen, drawn one after the other in the order given. */
@Composable
fun Sections(vararg sections: Pair<String, @Composable () -> Unit>) {
    sections.forEach { (_, content) -> content() }
}
