/*
 * Lays out one reader page, including an optional page image, the sentence list, the audio toggle
 * and caller-supplied overlay content, sized from the space the parent allows. Spacing and image
 * size come from the viewport flags, the available width and height, and the pixel height that the
 * sentence list reports through measuredHeight. Both layouts share one textContent lambda, so the
 * sentences keep the same scroll state and measured-height holder whichever branch runs. Compact
 * landscape uses a side-by-side row, and every other viewport stacks the parts in a centred
 * column.
 */
package app.reader.sentences

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.book.ui.KaraokePosition
import app.h5ui.currentViewport
import app.lesson.AppUi
import app.ui.ReaderPalette
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.reader.ReaderCue
import com.dalrenex.talk.core.reader.ReaderPresentation

@Composable
internal fun ReaderPageContent(
    state: ReaderState,
    settings: AppUi,
    mode: String,
    compact: Boolean,
    palette: ReaderPalette,
    onEvent: (ReaderEvent, Int, Int) -> Unit,
    karaoke: KaraokePosition,
    onPage: (() -> Unit) -> Unit,
    cue: ReaderCue,
    onAction: () -> Unit,
    content: @Composable () -> Unit,
) {
    // BoxWithConstraints provides the maxWidth and maxHeight used for all the size arithmetic
    // below.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Pixel height reported back by the sentence list; reset whenever the page or script changes.
        val measuredHeight = remember(state.id, state.page, settings.chinese) { mutableIntStateOf(0) }
        val density = LocalDensity.current
        val viewport = currentViewport()
        val bodyWide = viewport.isWide
        val horizontalPad = if (bodyWide) 4.dp else 16.dp
        val imageGap = if (bodyWide) 4.dp else 14.dp
        // Width left for the page after side padding and, when shown, the study rail.
        val contentWidth = (maxWidth - horizontalPad * 2 - (if (viewport.showsStudyRail) 44.dp + imageGap else 0.dp))
            .coerceAtLeast(0.dp)
        // The measured sentence height is kept in pixels and converted to dp here. Until the list
        // reports a height it is 0, so the first composition sizes the image without it.
        val imageSize = ReaderPresentation.imageSize(
            contentWidth.value,
            (maxHeight - 32.dp).value,
            with(density) { measuredHeight.intValue.toDp() }.value,
            state.currentPage.sentences.size,
        )
        // On wide bodies the image size is computed here and the result from ReaderPresentation is
        // ignored. With a contentWidth of 300dp and a maxHeight of 200dp, the candidates are 144dp
        // and 162/1.6 = 101.25dp, so the smaller is 101.25dp, and the 90dp cap gives 90dp.
        val imageHeight = if (bodyWide) {
            minOf(90.dp, minOf(contentWidth * 0.48f, (maxHeight - 38.dp).coerceAtLeast(0.dp) / 1.6f))
        } else {
            imageSize.height.dp
        }
        // On wide bodies the width is 1.6 times the height, which keeps the 1.6 ratio used above;
        // 90dp tall gives 144dp wide.
        val imageWidth = if (bodyWide) 1.6f * imageHeight else imageSize.width.dp
        val compactLandscape = viewport.isCompactLandscape
        // The scroll position resets on a lesson or page change but, unlike measuredHeight,
        // survives a change of settings.chinese.
        val sentenceScrollState = remember(state.id, state.page) { ScrollState(0) }

        // The caller supplies the modifier, so each layout can set its own weight while the list
        // keeps one scroll state.
        val textContent: @Composable (Modifier) -> Unit = { modifier ->
            ReaderSentences(
                modifier = modifier,
                scrollState = sentenceScrollState,
                bodyWide = bodyWide,
                measuredHeight = measuredHeight,
                state = state,
                mode = mode,
                settings = settings,
                compact = compact,
                palette = palette,
                onEvent = onEvent,
                viewport = viewport,
                karaoke = karaoke,
                onPage = onPage,
                cue = cue,
            )
        }

        if (compactLandscape) {
            // Compact landscape: image and page controls on the left, sentences on the right.
            val image = state.currentPage.image
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The image column takes a 0.42 weight against 0.58 for the sentences.
                Column(
                    modifier = Modifier.weight(0.42f).fillMaxHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // With an image, content is overlaid at its top-end corner; without one,
                    // content is centred in the space the image would take.
                    if (image != null) {
                        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                            BookPlaceholder(
                                image = image,
                                label = "${state.page} / ${state.lesson.pages.size}",
                                modifier = Modifier.fillMaxSize(),
                            )
                            Box(modifier = Modifier.align(Alignment.TopEnd).padding(end = 6.dp)) {
                                content()
                            }
                        }
                    } else {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.Center,
                        ) {
                            content()
                        }
                    }
                    // The toggle shows as playing only when playback is on and mode is exactly
                    // "page".
                    audioToggle(
                        playing = settings.playing && mode == "page",
                        onTogglePage = onAction,
                        onPage = onPage,
                    )
                }
                textContent(Modifier.weight(0.58f).fillMaxHeight())
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = horizontalPad),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The image is skipped when its computed height is zero or negative, which is
                // possible when the space is very tight.
                if (state.currentPage.image != null && imageHeight > 0.dp) {
                    BookPlaceholder(
                        image = state.currentPage.image!!,
                        label = "${state.page} / ${state.lesson.pages.size}",
                        modifier = Modifier.width(imageWidth).height(imageHeight),
                    )
                    Spacer(Modifier.height(imageGap))
                }
                // fill = false lets the sentence list stay shorter than the remaining space, so
                // Arrangement.Center can still centre the whole column, while the weight stops it
                // from pushing later items off screen.
                textContent(Modifier.weight(1f, fill = false).fillMaxWidth())
                // In this layout the audio toggle appears only when the study rail is shown.
                if (viewport.showsStudyRail) {
                    Spacer(Modifier.height(imageGap))
                    audioToggle(
                        playing = settings.playing && mode == "page",
                        onTogglePage = onAction,
                        onPage = onPage,
                    )
                }
            }
            // Here content sits at the top-end corner of the full box rather than inside the
            // padded column.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = if (bodyWide) 4.dp else 12.dp, end = 12.dp),
            ) {
                content()
            }
        }
    }
}
