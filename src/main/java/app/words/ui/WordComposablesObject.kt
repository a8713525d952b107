/*
 * Exposes three composables of package app.words.ui as members of an object; each member calls
 * straight through, and two adapt their parameters.
 */
package app.words.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.ui.H5ProgressKind
import com.dalrenex.talk.core.words.WordLevel

/**
 * WordComposables.kt's composables under the name its Kotlin callers reach them by
 * (WordComposables.showLevelCard(...)): Kotlin cannot name a file's facade class.
 */
object WordComposables {
    /**
     * The wrapper lambda discards whatever choose returns, so a callback of any return type can be
     * passed.
     */
    @Composable
    fun showLevelCard(level: WordLevel, selected: Boolean, choose: () -> Any?, modifier: Modifier, uiText: (String) -> String) =
        app.words.ui.showLevelCard(level, selected, { choose() }, modifier, uiText)

    @Composable
    fun showProgressBar(fraction: Float, modifier: Modifier, kind: H5ProgressKind, animate: Boolean = true) =
        app.words.ui.showProgressBar(fraction, modifier, kind, animate)

    /**
     * toInt truncates, so 12.5.dp becomes a 12 dp corner; the colours and the ledge keep their
     * defaults.
     */
    @Composable
    fun showRoundedCard(modifier: Modifier, cornerRadius: Dp = 16.dp, content: @Composable () -> Unit) =
        app.words.ui.showRoundedCard(modifier, corner = cornerRadius.value.toInt(), body = content)
}
