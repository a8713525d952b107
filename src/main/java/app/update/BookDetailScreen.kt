/*
 * Builds a shelf book's detail screen: a scaffold titled by whether the book has been learned,
 * holding a body laid out wide or narrow from the screen configuration and sharing the scaffold's
 * remembered screen state.
 */
package app.update

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import app.book.BookDetailBody
import app.composables.DetailScaffold
import app.navigation.rememberScreenState
import com.dalrenex.talk.core.ShelfBook

@Composable
fun BookDetailScreen(
    onBack: () -> Unit,
    book: ShelfBook,
    onNavigate: (String) -> Unit,
    enabled: Boolean,
    onOpen: (String, Int, Int) -> Unit,
    onStart: () -> Unit,
    onReset: () -> Unit,
    onRemove: () -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    val configuration = LocalConfiguration.current
    // For example, 700 by 400 dp is wide, while 700 by 800 dp or 600 by 300 dp is not.
    val screenWidthDp = configuration.screenWidthDp
    // Wide layout only on landscape screens at least 640dp wide
    val wide = screenWidthDp >= 640 && screenWidthDp > configuration.screenHeightDp
    // The one state remembered under "book-detail" is passed to both the scaffold and the body, so
    // both get the same object.
    val screenState = rememberScreenState("book-detail")
    DetailScaffold(
        onBack,
        if (book.learned) "学过的书" else "新书",
        onNavigate,
        screenState = screenState,
    ) {
        BookDetailBody(
            book,
            wide,
            enabled,
            onNavigate,
            colorScheme,
            onOpen,
            screenState,
            onStart,
            onReset,
            onRemove,
        )
    }
}
