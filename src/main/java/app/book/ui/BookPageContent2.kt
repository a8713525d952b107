/*
 * Forwards a page's state, reader view and display flags to BookPageLayout, taking the language
 * and theme from the app UI and passing a fixed false, and nests the caller's side content inside
 * it.
 */
package app.book.ui

import app.lesson.AppUi
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.booklearning.BookPageView
import com.dalrenex.talk.core.booklearning.BookReadView
import sharing.BoxLayoutHelper

@Composable
// Lays out one book page, taking the remaining height of the column.
internal fun ColumnScope.BookPageContent(
    ui: AppUi,
    readView: BookReadView,
    pageType: String,
    bookState: BookState,
    pageView: BookPageView,
    scale: Float,
    highlight: (Int) -> Unit,
    hideTags: Boolean,
    highlightArea: (Int) -> Unit,
    showFundamental: Boolean,
    scrollState: BoxLayoutHelper,
    side: @Composable () -> Unit
) {
    // Modifier.weight is only available because this is a ColumnScope extension; arguments are
    // positional, so their order must match BookPageLayout's parameter list.
    BookPageLayout(
        bookState,
        pageView,
        readView,
        ui.chinese,
        false,
        scale,
        readView.phase,
        pageType == "page",
        ui.theme,
        highlight,
        Modifier.weight(1f).fillMaxWidth(),
        hideTags,
        highlightArea,
        showFundamental,
        scrollState
    ) {
        // side is handed through as BookPageLayout's trailing content.
        side()
    }
}
