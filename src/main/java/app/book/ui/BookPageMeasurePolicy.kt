/*
 * Measures and places one book page inside a subcompose layout. Each text line is first
 * subcomposed alone to learn its wrapped height. Those heights, the tools block height and the
 * page size then go to BookLayout.calculate in dp, and its result sets the photo size and whether
 * the text scrolls. The photo, visible text and teacher slots are then subcomposed and measured.
 * PagePlacement receives every placeable plus a shared top offset, which is zero when the page
 * scrolls and centers the blocks otherwise.
 */
package app.book.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.booklearning.BookLayout
import com.dalrenex.talk.core.booklearning.BookLayoutInput
import com.dalrenex.talk.core.booklearning.BookPageView
import com.dalrenex.talk.core.booklearning.BookReadView
import app.lesson.ReviewScreenContent
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Used as the measure lambda of a subcompose layout; every constructor value is passed unchanged
 * into the slot composables or into PagePlacement.
 */
class BookPageMeasurePolicy(
    private val compact: Boolean,
    private val imagePath: String?,
    private val pageView: BookPageView,
    private val wide: Boolean,
    private val showTools: Boolean,
    private val density: Density,
    private val showTeacher: Boolean,
    private val teacherContent: @Composable () -> Unit,
    private val keepLines: Boolean,
    private val maxLines: Int,
    private val onLineClick: (BookPageLineGlyph) -> Unit,
    private val readView: BookReadView,
    private val state: BookState,
    private val title: String,
    private val reviewMode: Boolean,
    private val onToolClick: (BookQuizResult) -> Unit,
    private val photoShape: K.M_2,
    private val photoColor: Long,
    private val textStyle: sharing.C_2,
    private val scrollState: X.x_2,
    private val layoutCache: o.F0_2,
    private val spacing: Float,
) : kotlin.jvm.functions.Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    override operator fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        // Measures the photo, text, tools and teacher slots; unless the page scrolls, the blocks are centered vertically.
        val pageWidth = constraints.maxWidth
        val pageHeight = constraints.maxHeight
        // Starts at 8dp and widens the text only for the per-line measuring pass; it is reassigned
        // below for the final text measure and placement.
        var lineSpacingPx = with(scope) { 8.dp.roundToPx() }
        // The image sits beside the text only in compact mode, with an image present and a page
        // that is not picture-only.
        val showImage = compact && imagePath != null && !pageView.pictureOnly
        val outerPadding = with(scope) {
            // The first matching flag wins, so compact beats wide and wide beats showTools.
            when { compact -> 12.dp; wide -> 20.dp; showTools -> 24.dp; else -> 14.dp }.roundToPx()
        }
        val contentWidth = pageWidth - outerPadding
        // Example: pageWidth 1000 and padding 48 give contentWidth 952 and imageWidth
        // round(399.84) = 400.
        val imageWidth = (max(contentWidth, 0) * 0.42f).roundToInt()
        // With the image beside it, the text in that example gets 1000 - 400 - 48 = 552 px.
        val availableTextWidth = if (showImage) pageWidth - imageWidth - outerPadding else pageWidth
        val textContentWidth = availableTextWidth.plus(lineSpacingPx)

        // Each line is composed under its own slot key and measured with unbounded height; only
        // the height is kept.
        val wrappedLineHeights = if (pageView.pictureOnly) emptyList() else pageView.lines.map { line ->
            scope.subcompose("measure-${line.index}") {
                LineMeasureContent(line, keepLines, showTools, maxLines, onLineClick, readView, state, title, wide)
            }.first().measure(Constraints(maxWidth = max(textContentWidth, 0))).height
        }
        // A 6dp gap sits between consecutive lines, so n lines add n - 1 gaps and an empty list
        // adds none.
        val spacingBetween = with(scope) { 6.dp.roundToPx() } * max(0, wrappedLineHeights.size - 1)
        val estimatedTextHeight = wrappedLineHeights.sum() + spacingBetween
        // indexOfFirst gives -1 when no line is current, so getOrNull yields null and the height
        // before it is 0.
        val currentIndex = pageView.lines.indexOfFirst { it.current }
        val currentLineHeight = wrappedLineHeights.getOrNull(currentIndex)
        val heightBeforeCurrent = if (currentIndex >= 0) {
            // Example: with current index 2 and heights 30 and 40 before it, the result is 2 gaps
            // of 6dp plus 70 px.
            with(scope) { 6.dp.roundToPx() } * currentIndex + wrappedLineHeights.take(currentIndex).sum()
        } else {
            0
        }
        // Tools are measured before BookLayout runs because their height is one of its inputs.
        val toolsPlaceable = if (showTools) {
            scope.subcompose("tools") {
                ReviewScreenContent(onLineClick, reviewMode, onToolClick, pageView, readView)
            }.first().measure(Constraints(maxWidth = pageWidth))
        } else {
            null
        }
        // BookLayout works in dp, so each pixel value is divided by density; 1050 px at density
        // 2.625 becomes 400 dp.
        val layoutInput = BookLayoutInput(
            pageWidth.toDouble() / density.density,
            pageHeight.toDouble() / density.density,
            showTools,
            pageView.lines.size,
            estimatedTextHeight.toDouble() / density.density,
            currentLineHeight?.let { it.toDouble() / density.density },
            (toolsPlaceable?.height ?: 0).toDouble() / density.density,
            imagePath != null,
            !pageView.pictureOnly,
            heightBeforeCurrent.toDouble() / density.density,
            gap = outerPadding.toDouble() / density.density,
        )
        val bookLayout = BookLayout.calculate(layoutInput)
        // Without an image the height is 0. Compact mode takes the whole page height, and
        // otherwise BookLayout's dp height is turned back into pixels.
        val imageHeight = if (imagePath == null) 0 else if (compact) {
            pageHeight
        } else {
            with(density) { bookLayout.imageHeight.dp.roundToPx() }
        }
        // Beside the text, the photo uses imageWidth. Compact mode caps it at 1.6 times the page
        // height, and otherwise BookLayout's width is used, falling back to the page width less
        // 6dp. Negative results clamp to 0.
        val finalImageWidth = (if (showImage) imageWidth else if (compact) {
            min(pageWidth, (pageHeight * 1.6f).roundToInt())
        } else {
            val widthDp = bookLayout.imageWidth?.toFloat() ?: (pageWidth / density.density - 6f)
            with(density) { widthDp.dp.roundToPx() }
        }).coerceAtLeast(0)
        // A zero width or height skips the photo slot; fixed constraints force it to exactly the
        // computed size.
        val photoPlaceable = if (imagePath != null && finalImageWidth != 0 && imageHeight != 0) {
            scope.subcompose("photo") {
                PhotoContent(
                    state, imagePath, pageView, reviewMode, showTools, photoShape, photoColor,
                    onToolClick, onLineClick, compact, pageHeight, scope, teacherContent,
                )
            }.first().measure(Constraints.fixed(finalImageWidth, imageHeight))
        } else {
            null
        }
        // Counts the photo, text and tools blocks; padding is added only between blocks, so
        // blockCount - 1 gaps.
        val blockCount = (if (photoPlaceable != null) 1 else 0) + (if (!pageView.pictureOnly) 1 else 0) +
            (if (toolsPlaceable != null) 1 else 0)
        // Stacked text gets what is left after the image, tools and gaps. Example: 2000 - 800 -
        // 300 - 2 × 48 = 804 px, floored at 0.
        val availableTextHeight = if (showImage) pageHeight else {
            max(0, pageHeight - imageHeight - (toolsPlaceable?.height ?: 0) - max(0, blockCount - 1) * outerPadding)
        }
        // Compact pages always scroll. Line spacing then becomes 0 in compact mode, 16dp when
        // BookLayout marks the page long, and otherwise stays 8dp.
        val scrollable = compact || bookLayout.long
        if (compact) {
            lineSpacingPx = 0
        } else if (scrollable) {
            lineSpacingPx = with(scope) { 16.dp.roundToPx() }
        }
        // Non-scrolling text is measured with unbounded height so it takes its full size;
        // scrolling text is capped at the space left.
        val textPlaceable = if (pageView.pictureOnly) null else {
            scope.subcompose("visible-text") {
                VisibleTextContent(
                    pageView, textStyle, state, scrollable, scrollState, currentIndex, layoutCache, density, scope,
                    showTools, compact, keepLines, maxLines, onLineClick, readView, title, onToolClick, wide,
                )
            }.first().measure(
                Constraints(
                    maxWidth = max(availableTextWidth + lineSpacingPx, 0),
                    maxHeight = if (!scrollable) Int.MAX_VALUE else availableTextHeight,
                )
            )
        }
        // The teacher slot is measured at page width but counts toward neither blockCount nor the
        // centered height.
        val teacherPlaceable = if (showTeacher) {
            scope.subcompose("teacher", teacherContent).first().measure(Constraints(maxWidth = pageWidth))
        } else {
            null
        }
        val contentHeight = imageHeight + (textPlaceable?.height ?: 0) + (toolsPlaceable?.height ?: 0)
        val totalHeight = max(0, blockCount - 1) * outerPadding + contentHeight
        val topOffset = Ref.IntRef()
        // Held in an IntRef shared with PagePlacement. Example: pageHeight 2000 and totalHeight
        // 1500 give a top offset of 250; scrolling pages start at 0.
        topOffset.element = if (scrollable) 0 else max(0, (pageHeight - totalHeight) / 2)

        // The layout always fills the incoming max constraints and reports no alignment lines.
        return scope.layout(
            pageWidth,
            pageHeight,
            emptyMap(),
            PagePlacement(
                showImage, photoPlaceable, textPlaceable, imageWidth, outerPadding, pageHeight, teacherPlaceable,
                toolsPlaceable, pageWidth, topOffset, finalImageWidth, scope, spacing, lineSpacingPx,
            ),
        )
    }
}
