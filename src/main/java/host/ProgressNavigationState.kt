package host

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope

/** The progress sheet's navigation: the scope its range and week loads run in, ended with the sheet. */
class ProgressNavigationState(val scope: CoroutineScope)

@Composable
fun rememberProgressNavigationState(): ProgressNavigationState {
    val scope = rememberCoroutineScope()
    return remember(scope) { ProgressNavigationState(scope) }
}

/** A sheet body of three slots that share [state]: the header, the content, the footer. */
@Composable
fun LibrarySearchScreenHost(
    state: ProgressNavigationState,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    footer: @Composable () -> Unit,
) {
    Column {
        header()
        content()
        footer()
    }
}
