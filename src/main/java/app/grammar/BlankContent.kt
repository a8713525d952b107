package app.grammar

import androidx.compose.runtime.Composer

/** An empty composable slot, the blank base of the grammar theme styles. */
object BlankContent : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) composer.skipToGroupEnd()
    }
}
