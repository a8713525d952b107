// The made-up package surface names the project's learning-surface layout (not a library): its
// lowered call goes to app.composables.renderScreenLayout.
package surface

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.composables.LearningSurface
import app.composables.composeInline
import app.composables.renderScreenLayout

// renderScreenLayout(screen, header, body, footer) + composer, changed, default
@Suppress("UNUSED_PARAMETER")
fun SheetScaffold(
    screen: LearningSurface?, header: (Composer, Int) -> Any?, body: (Composer, Int) -> Any?, footer: (Composer, Int) -> Any?,
    composer: Composer, changed: Int, default: Int,
) = composeInline(composer) {
    renderScreenLayout(screen, { header(currentComposer, 0) }, { body(currentComposer, 0) }, { footer(currentComposer, 0) })
}
