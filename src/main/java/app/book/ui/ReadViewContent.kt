/*
 * Pads the book reading panel using the caller's size values and layout flags, then derives the
 * panel's combined and compact-size flags.
 */
package app.book.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lesson.AppUi
import com.dalrenex.talk.core.booklearning.BookReadView

@Composable
fun ReadViewContent(
    width: Float,
    topOffset: Float,
    compact: Boolean,
    expanded: Boolean,
    config: AppUi,
    readView: BookReadView,
    onAction: (String) -> Unit,
    onSelect: (String) -> Unit,
    hasTeacher: Boolean,
    hasWord: Boolean,
    hasRecording: Boolean,
    maxWidth: Float,
    maxHeight: Float,
) {
    // width sets the horizontal padding on each side, not a width. Bottom padding is 6dp when
    // expanded, else 24dp when compact, else 10dp, and compact adds 8dp to the top.
    Box(
        modifier = Modifier
            .padding(horizontal = width.dp)
            .padding(
                top = (topOffset + if (compact) 8f else 0f).dp,
                bottom = (if (expanded) 6 else if (compact) 24 else 10).dp,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Size flags tighten in steps: compact at 480x700 sets both, compact at 480x800 sets only
        // the first, and non-compact sets neither.
        BookReadingPanel(
            config,
            readView,
            compact,
            onAction,
            onSelect,
            hasTeacher || hasWord || hasRecording,
            hasRecording,
            compact && maxWidth <= 500f,
            compact && maxWidth <= 500f && maxHeight <= 760f,
        )
    }
}
