package app.lesson

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import app.composables.LocalLearningSurface
import app.membership.ui.MembershipSheetContent
import app.membership.ui.SheetOffsetAnimation
import com.dalrenex.talk.core.membership.MembershipUiState

/**
 * The membership sheet over the screen while [state] is open: the renewal view with the companion
 * teacher's QR code and the refresh button ([onRefresh]); back, the backdrop or the close button
 * call [onClose]. It slides in when it opens.
 */
@Composable
fun MembershipSheet(
    state: MembershipUiState,
    onClose: () -> Unit,
    onRefresh: () -> Unit,
    onError: (String?) -> Unit,
    translate: (String) -> String,
) {
    val view = state.view
    if (!state.open || view == null) return
    val surface = checkNotNull(LocalLearningSurface.current) { "membership sheet outside a learning surface" }
    BackHandler(onBack = onClose)
    val progress = remember { Animatable(0f) }
    LaunchedEffect(progress) { SheetOffsetAnimation(progress) }
    val insets = WindowInsets.safeDrawing.asPaddingValues()
    val direction = LocalLayoutDirection.current
    MembershipSheetContent(
        MaterialTheme.colorScheme, view, state, surface, translate, progress, LocalDensity.current,
        insets.calculateStartPadding(direction), insets.calculateEndPadding(direction),
        insets.calculateTopPadding(), insets.calculateBottomPadding(),
        state.busy, {}, onClose, onRefresh,
    )
}
