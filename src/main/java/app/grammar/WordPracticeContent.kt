/*
 * Fills the available space with a word-book frame, passing along the safe-drawing insets and a
 * fade value that animates from 0 to 1 once. After every composition it runs
 * `dispatchWindowAction` with the enclosing dialog window (null outside a dialog), the view and
 * `compact`. All other parameters go unchanged to `WordBookFrame`.
 */
package app.grammar

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider
import app.composables.LearningSurface
import app.words.WordFeedback
import app.words.ui.SourceWordsButton
import app.h5ui.ViewportUtils
import app.h5ui.H5ThemeColors
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind
import learning.LearningSession
import learning.LearningMode
import learning.borderTopSource

@Composable
fun WordBookBorder(
    compact: Boolean,
    onDismiss: () -> Unit,
    color: ColorScheme,
    horizontalPadding: Dp,
    allowBleed: Boolean,
    callbacks: LearningSurface,
    description: String,
    strings: (String) -> String,
    bookMetrics: (Float, Float, Unit?) -> Unit,
    sharedElementScope: @Composable () -> Unit
) {
    val view = LocalView.current
    // Only present when the content is hosted in a dialog window.
    val window = (view.parent as? DialogWindowProvider)?.window
    // Keyed on window, view and `compact`, so the lambda is rebuilt only when one of them changes
    // and always captures their current values.
    val offender = remember(window, view, compact) {
        { dispatchWindowAction(window, view, compact) }
    }
    // `SideEffect` runs the lambda after every successful composition, so the window action is
    // repeated on each recomposition, not just once.
    SideEffect(offender)
    // Remembered so the fade progress survives recomposition; it starts fully at 0.
    val fade = remember { Animatable(0f) }
    // Keyed on `Unit`, so the fade starts once when this enters composition and is not restarted
    // by recomposition.
    LaunchedEffect(Unit) {
        fade.animateTo(1f)
    }
    val builder = LocalDensity.current
    val unit = WindowInsets.safeDrawing

    // Insets come in pixels and are turned into dp with the current density; an inset of 48 px at
    // density 2 gives 24 dp.
    val topInset = with(builder) { unit.getTop(builder).toDp() }
    val bottomInset = with(builder) { unit.getBottom(builder).toDp() }
    // Left and right are read with `LayoutDirection.Ltr`, so they stay physical sides even in a
    // right-to-left layout.
    val leftInset = with(builder) { unit.getLeft(builder, LayoutDirection.Ltr).toDp() }
    val rightInset = with(builder) { unit.getRight(builder, LayoutDirection.Ltr).toDp() }

    // The insets are passed as values rather than applied as padding here, so `WordBookFrame`
    // chooses where to honour them.
    Box(modifier = Modifier.fillMaxSize()) {
        WordBookFrame(
            compact,
            onDismiss,
            topInset,
            bottomInset,
            builder,
            leftInset,
            rightInset,
            fade,
            color,
            horizontalPadding,
            allowBleed,
            callbacks,
            description,
            strings,
            sharedElementScope,
            bookMetrics
        )
    }
}
