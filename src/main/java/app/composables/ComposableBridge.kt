package app.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs a @Composable block from lowered code (code that holds the composer itself): the block is
 * invoked in place with that composer, as a compiled call would, and its result is returned.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composeInline(composer: Composer, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T).invoke(composer, 0)
