/*
 * Draws a grammar sheet over a dimmed, tap-to-dismiss backdrop and picks its layout from the space
 * the enclosing BoxWithConstraints offers: a centered dialog on wide landscape screens, a bottom
 * sheet otherwise. All inputs arrive as constructor values. The invoke extension reads maxWidth
 * and maxHeight, derives insets, a height cap, padding and a corner shape, then builds one
 * scrollable Column. Its graphics layer is driven by dataSource, and its content is passed to
 * LearningSurfaceLayout as header, footer and body slots. The header shares the Column's scroll
 * state and a pixel offset.
 */
package app.grammar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp

/**
 * Only usable inside a BoxWithConstraints, because invoke needs that scope's maxWidth and
 * maxHeight.
 */
class GrammarSheetContent(
    val isDimmed: Boolean,
    val onDismiss: () -> Unit,
    val horizontalPadding: Dp,
    val endPadding: Dp,
    val density: Density,
    val startOffset: Dp,
    val endOffset: Dp,
    val dataSource: Animatable<Float, AnimationVector1D>,
    val theme: ColorScheme,
    val spacing: Dp,
    val showDivider: Boolean,
    val sheetState: LearningSurface,
    val title: String,
    val onClose: (Int) -> Unit,
    val footer: @Composable () -> Unit,
    val onSelect: @Composable ColumnScope.() -> Unit,
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Wide landscape screens show a centered dialog, everything else a bottom sheet.
        val isWide = maxWidth >= 640.dp && maxWidth > maxHeight
        // Drawn first, so it sits beneath the sheet. Its alpha is 0.6 when isDimmed and 0.45
        // otherwise.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxSize()
                .background(
                    Color.Black.copy(
                        alpha = if (isDimmed) 0.6f else 0.45f,
                    ),
                ),
        )
        val interactionSource = remember { MutableInteractionSource() }
        // matchParentSize covers the parent without adding to its measured size. A null indication
        // means backdrop taps call onDismiss without a ripple.
        Box(
            modifier = Modifier
                .matchParentSize()
                .testTag("grammar-sheet-backdrop")
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismiss,
                ),
        )
        // Short wide screens get tighter edges. For example, 900x420dp is wide and at most 500dp
        // tall, so it gets 10dp.
        val edgePadding = if (isWide && maxHeight <= 500.dp) {
            10.dp
        } else {
            16.dp
        }
        var topInset = horizontalPadding
        if (isWide) {
            topInset = maxOf(edgePadding, topInset)
        }
        val bottomInset = if (isWide) maxOf(edgePadding, endPadding) else 0.dp
        // Example, wide 900x420 with horizontalPadding 8 and endPadding 24: the top inset is 10,
        // the bottom inset 24, and the cap 386dp. Example, narrow 400x800 with horizontalPadding
        // 24: the cap is 776, which the next step limits to 704. coerceAtLeast keeps the cap from
        // going negative when the insets exceed the height.
        var sheetMaxHeight = (maxHeight - topInset - bottomInset).coerceAtLeast(0.dp)
        if (!isWide) {
            sheetMaxHeight = minOf(sheetMaxHeight, maxHeight * 0.88f)
        }
        // 2.5% of the width, clamped to 16..30dp. A 900dp width gives 22.5dp, and a 1400dp width
        // gives 30dp.
        val contentPadding = if (isWide) {
            (maxWidth * 0.025f).coerceIn(16.dp, 30.dp)
        } else {
            16.dp
        }
        val shape = if (isWide) {
            RoundedCornerShape(20.dp)
        } else {
            // Only the top corners are rounded, since the sheet rests on the bottom edge.
            RoundedCornerShape(24.dp, 24.dp)
        }
        val scrollState = rememberScrollState()
        val headerOffsetPx = with(density) { (if (isWide) 18.dp else 37.dp).roundToPx() }
        // Outer side insets apply only to the dialog. The bottom sheet spans edge to edge and
        // applies startOffset and endOffset as inner padding instead.
        val startInset = if (isWide) maxOf(16.dp, startOffset) else 0.dp
        val endInset = if (isWide) maxOf(16.dp, endOffset) else 0.dp
        // Keyed on dataSource, so the block is rebuilt only when a different Animatable is passed.
        val layerBlock = remember(dataSource) {
            GraphicsLayerBlock(dataSource, 0)
        }
        // Modifier order matters here. The outer padding comes before widthIn, so insets lie
        // outside the sheet. Clip and background follow graphicsLayer, so the rounded surface is
        // transformed as a whole. The inner padding comes after verticalScroll, so it scrolls with
        // the content. In sheet mode the bottom padding adds endPadding.
        Column(
            modifier = Modifier
                .align(if (isWide) Alignment.Center else Alignment.BottomCenter)
                .padding(
                    start = startInset,
                    top = topInset,
                    end = endInset,
                    bottom = bottomInset,
                )
                .widthIn(max = if (isWide) 640.dp else 480.dp)
                .fillMaxWidth()
                .heightIn(max = sheetMaxHeight)
                .graphicsLayer(layerBlock)
                .clip(shape)
                .background(theme.surface)
                .pointerInput(Unit) {
                    // Makes the sheet a pointer target so taps on it don't reach the backdrop.
                    awaitPointerEventScope {
                        // The loop never returns on its own; it ends only when the pointerInput
                        // coroutine is cancelled.
                        while (true) {
                            awaitPointerEvent(PointerEventPass.Main)
                        }
                    }
                }
                .verticalScroll(scrollState)
                .padding(
                    start = maxOf(contentPadding, if (isWide) 0.dp else startOffset),
                    top = if (isWide) 18.dp else 8.dp,
                    end = maxOf(contentPadding, if (isWide) 0.dp else endOffset),
                    bottom = if (isWide) 20.dp else 18.dp + endPadding,
                ),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // Drag handle, only on the bottom sheet.
            if (!showDivider && !isWide) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(44.dp, 5.dp)
                        .background(theme.outlineVariant, RoundedCornerShape(2.dp)),
                )
            }
            // The header slot receives both onClose and onDismiss. The footer and onSelect lambdas
            // are forwarded unchanged.
            LearningSurfaceLayout(
                sheetState,
                {
                    GrammarSheetHeader(
                        title,
                        isWide,
                        scrollState,
                        headerOffsetPx,
                        theme,
                        sheetState,
                        onClose,
                        onDismiss,
                    )
                },
                { footer() },
                { onSelect() },
            )
        }
    }
}
