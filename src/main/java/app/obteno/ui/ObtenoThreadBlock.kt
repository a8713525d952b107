/*
 * Wraps TaskLayout and passes every argument through unchanged, except the modifier, which gains
 * the test tag "obteno-thread".
 */
package app.obteno.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.obteno.ui.ModelState
import com.dalrenex.talk.core.obteno.PhonWord

@Composable
fun ObtenoThreadBlock(
    state: SessionState,
    theme: ModelState,
    session: LessonSession,
    words: List<PhonWord>,
    onAction: Function4<*, *, *, *, *>,
    modifier: Modifier,
) {
    // The tag is added after the caller's own modifiers, so tests can find this block by that tag.
    val testModifier = modifier.testTag("obteno-thread")
    TaskLayout(
        state,
        theme,
        session,
        words,
        onAction,
        testModifier,
    )
}
