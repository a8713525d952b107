/*
 * Stacks the page header and an optional hint over each other in a full-size Box. The hint appears
 * only when showHint is set and pageIndex has reached a density-dependent threshold.
 */
package app.book.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.booklearning.BookPageView
import app.ui.ColorScheme
import app.common.showPageHeader

@Composable
internal fun BookPageScreen(
    bookState: BookState,
    title: String,
    pageView: BookPageView,
    isReading: Boolean,
    isFeedback: Boolean,
    colors: ColorScheme,
    spacing: Long,
    onNext: (Int) -> Unit,
    onPrevious: (Int) -> Unit,
    showHint: Boolean,
    pageIndex: Int,
    density: Density,
    content: @Composable () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        showPageHeader(
            bookId = bookState.id,
            title = title,
            pageView = pageView,
            isReading = isReading,
            isFeedback = isFeedback,
            headerColor = colors.headerColor,
            spacing = spacing,
            onNext = onNext,
            onPrevious = onPrevious,
        )
        // The threshold is 116dp in pixels, so at density 2.0 the hint shows only when pageIndex
        // is 232 or more.
        if (showHint && pageIndex >= with(density) { 116.dp.roundToPx() }) {
            // Declared after the header, so it draws on top of it at the centre of the right edge,
            // inset 6dp.
            Box(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 6.dp)) {
                content()
            }
        }
    }
}
