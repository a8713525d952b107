/*
 * Picks which mascot avatar to draw from kind and passes it the look and current animation state
 * from the view model, plus the caller's modifier. Kinds 0, 1 and any unlisted value draw
 * "baboon"; kinds 2 and 3 draw "tina".
 */
package app.lesson

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lesson.LearningViewModel as BookViewModel
import app.mascot.MascotAvatar

internal class MascotContent(
    private val viewModel: BookViewModel,
    private val kind: Int,
) {
    @Composable
    fun invoke(mod: Modifier) {
        when (kind) {
            0, 1 -> MascotAvatar(
                "baboon",
                look = viewModel.mascotLooks.lookFor("baboon"),
                modifier = mod,
                animation = viewModel.mascotAnimation.state.current(),
            )
            2 -> MascotAvatar(
                "tina",
                look = viewModel.mascotLooks.lookFor("tina"),
                modifier = mod,
                animation = viewModel.mascotAnimation.state.current(),
            )
            // Only this branch also passes the appearance's tina value, positionally as the second
            // argument, before the look.
            3 -> MascotAvatar(
                "tina",
                viewModel.appearance.current().tina,
                viewModel.mascotLooks.lookFor("tina"),
                mod,
                viewModel.mascotAnimation.state.current(),
            )
            else -> MascotAvatar(
                "baboon",
                look = viewModel.mascotLooks.lookFor("baboon"),
                modifier = mod,
                animation = viewModel.mascotAnimation.state.current(),
            )
        }
    }
}
