/*
 * Draws a membership sheet over a full-screen backdrop whose tap calls onClose. From the incoming
 * constraints it picks either a rounded card at the top end or a bottom sheet. Insets and
 * available size set the paddings and a height cap, and the caller's collapse progress slides the
 * sheet by its own height. One scroll state drives both the sheet's scrolling and the header's
 * sticky offset.
 */
package app.membership.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.membership.MembershipUiState
import com.dalrenex.talk.core.membership.MembershipView
import app.composables.LearningSurface
import learning.LearningSurfaceState
import screens.MembershipSheetBody
import screens.MembershipSheetFooter

@Composable
internal fun MembershipSheetContent(
    theme: ColorScheme,
    view: MembershipView,
    uiState: MembershipUiState,
    surfaceState: LearningSurfaceState,
    translate: (String) -> String,
    screenCollapseProgress: Animatable<Float, AnimationVector1D>,
    density: Density,
    leftInsetPadding: Dp,
    rightInsetPadding: Dp,
    topInsetPadding: Dp,
    bottomInsetPadding: Dp,
    isProcessing: Boolean,
    onBillingAction: (BillingAction) -> Unit,
    onClose: () -> Unit,
    onRetrySubscription: () -> Unit,
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // Wide only in landscape with at least 640dp of width: 800x400dp qualifies, while
        // 700x900dp or 600x300dp does not.
        val wide = maxWidth >= 640.dp && maxWidth > maxHeight
        // Remembered so the backdrop keeps one interaction source across recompositions; with
        // indication null, taps show no ripple.
        val backdropInteraction = remember { MutableInteractionSource() }
        // Declared before the sheet, so the sheet draws above it; taps outside the sheet land here
        // and close it.
        Box(
            modifier = Modifier
                .matchParentSize()
                .testTag("membership-backdrop")
                .clickable(
                    interactionSource = backdropInteraction,
                    indication = null,
                    onClick = onClose
                )
        )
        val largeCorner = 24.dp
        val sheetShape = if (wide) RoundedCornerShape(20.dp) else RoundedCornerShape(topStart = largeCorner, topEnd = largeCorner)
        // Wide cards use 2.5% of the width clamped to 16-30dp, so 800dp gives 20dp and 1400dp caps
        // at 30dp; narrow sheets use 16dp.
        val horizontalContentPadding = if (wide) (maxWidth * 0.025f).coerceIn(16.dp, 30.dp) else 16.dp
        // Narrow sheets sit flush on the sides and bottom and only clear the top inset, leaving
        // side and bottom insets to the inner content padding; wide cards keep at least 16dp from
        // every edge.
        val startPadding = if (wide) maxOf(16.dp, leftInsetPadding) else 0.dp
        val endPadding = if (wide) maxOf(16.dp, rightInsetPadding) else 0.dp
        val topPadding = if (wide) maxOf(16.dp, topInsetPadding) else topInsetPadding
        val bottomPadding = if (wide) maxOf(16.dp, bottomInsetPadding) else 0.dp
        // Height left after the outer padding, floored at zero; 800dp minus a 24dp top gives
        // 776dp, which a narrow sheet caps further at 88%, about 683dp.
        val availableHeight = (maxHeight - topPadding - bottomPadding).coerceAtLeast(0.dp)
        val scrollState = rememberScrollState()
        // Scroll distance, in pixels, that a narrow header travels before pinning: 74px at density
        // 2.
        val headerStickyOffsetPx = with(density) { 37.dp.roundToPx() }
        // Order matters here. Outer padding and size limits come first, and the translation then
        // moves the clipped, filled sheet as one. The pointerInput awaits every Main-pass event
        // for as long as the sheet is composed. The scroll sits inside the clip, so content
        // scrolls within the rounded shape. The last padding pads the scrolled content, so a
        // narrow sheet's bottom inset scrolls with it.
        Column(
            modifier = Modifier
                .align(if (wide) Alignment.TopEnd else Alignment.BottomEnd)
                .padding(start = startPadding, top = topPadding, end = endPadding, bottom = bottomPadding)
                .widthIn(max = if (wide) 640.dp else 480.dp)
                .fillMaxWidth()
                .heightIn(max = if (!wide) availableHeight * 0.88f else availableHeight)
                .graphicsLayer {
                    // Slides the sheet into place as the progress runs to 1.
                    translationY = (1f - screenCollapseProgress.value) * size.height
                }
                .clip(sheetShape)
                .background(theme.surface)
                .pointerInput(Unit) { MainLoopLauncher() }
                .testTag("membership-sheet")
                .verticalScroll(scrollState)
                .padding(
                    start = maxOf(horizontalContentPadding, if (wide) 0.dp else leftInsetPadding),
                    top = 8.dp,
                    end = maxOf(horizontalContentPadding, if (wide) 0.dp else rightInsetPadding),
                    bottom = if (wide) 20.dp else 18.dp + bottomInsetPadding
                )
        ) {
            // Drag handle
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(44.dp, 5.dp)
                    .background(theme.outlineVariant, RoundedCornerShape(2.dp))
            )
            // The header gets the same scroll state the Column scrolls with, so its offset follows
            // the sheet's scroll position.
            LearningSurface(
                state = surfaceState,
                header = {
                    MembershipSheetHeader(
                        wide = wide,
                        scrollState = scrollState,
                        stickyOffsetPx = headerStickyOffsetPx,
                        theme = theme,
                        translate = translate,
                        view = view,
                        onClose = onClose,
                    )
                },
                content = {
                    MembershipSheetBody(view, theme, uiState, surfaceState, onBillingAction, translate, isProcessing)
                },
                footer = {
                    MembershipSheetFooter(translate, uiState, view, surfaceState, onRetrySubscription)
                }
            )
        }
    }
}
