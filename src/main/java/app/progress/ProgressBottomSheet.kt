/*
 * Lays out the progress bottom sheet as one scrolling, padded column. The column holds a drag
 * handle above three slots handed to LibrarySearchScreenHost with hostState. The header, body and
 * footer lambdas all read the same state, navigation and colors. Only the header receives
 * onDismiss.
 */
package app.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import host.LibrarySearchScreenHost
import host.ProgressNavigationState
import widgets.rememberSheetScrollState
import widgets.sheetScroll

@Composable
internal fun ProgressBottomSheet(
    state: ProgressTrackerState,
    sheetHeight: Dp,
    colors: ProgressPalette,
    hostState: ProgressNavigationState,
    navigation: ProgressTracker,
    onDismiss: () -> Unit,
) {
    // When expanded, the column is forced to the full sheetHeight. When collapsed, heightIn lets a
    // short sheet shrink to its content but never grow past sheetHeight.
    Column(
        Modifier
            .fillMaxWidth()
            .then(if (state.expanded) Modifier.height(sheetHeight) else Modifier.heightIn(max = sheetHeight))
            .sheetScroll(rememberSheetScrollState())
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Drag handle
        Box(
            Modifier
                .align(Alignment.CenterHorizontally)
                .size(width = 44.dp, height = 5.dp)
                .background(colors.faint, RoundedCornerShape(2.dp)),
        )
        // Header, content and footer are passed in that order as the host's three slot lambdas.
        LibrarySearchScreenHost(
            hostState,
            { ProgressSheetHeader(state, navigation, colors, onDismiss) },
            { ProgressContent(state, colors, navigation, hostState) },
            { ProgressSheetFooter(hostState, colors, navigation, state) },
        )
    }
}
