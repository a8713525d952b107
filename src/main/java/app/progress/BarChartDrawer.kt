/*
 * Returns a drawing lambda that splits the canvas width into equal bars separated by a gap. Each
 * bar is a rounded sand-colored track whose colored segments stack upward from the bottom. A
 * studied day with no segments gets a small green marker, and a selected bar gets a blue outline.
 * Compact mode shrinks the gap to 1.5 dp and the corner radius to 2 dp.
 */
package app.progress

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp
import app.progress.ProgressBar as BookUiState

/**
 * The bar width is the width left after the gaps, split evenly across the bars. For example, 300
 * px with 5 bars and a 3 px gap gives (300 - 12) / 5 = 57.6 px. maxOf(1, …) keeps an empty list
 * from dividing by zero, and in that case nothing is drawn.
 */
private fun BarChartDrawer(compact: Boolean, bars: List<BookUiState>, palette: ProgressColors): DrawScope.() -> Unit = {
                val gap = 3f.dp.toPx().let { if (compact) 1.5f.dp.toPx() else it }
                val barWidth = (size.width - (bars.size - 1) * gap) / maxOf(1, bars.size)
                bars.forEachIndexed { index, bar ->
                    val x = index * (barWidth + gap)
                    // The rounded mask clips the square segment rectangles and the marker, so they
                    // never show past the bar's rounded corners.
                    val mask = Path()
                    mask.addRoundRect(RoundRect(
                            Rect(offset = Offset(x, 0f), size = Size(barWidth, size.height)),
                            CornerRadius(5f.dp.toPx().let { if (compact) 2f.dp.toPx() else it })))
                    clipPath(mask) {
                        drawRoundRect(color = palette.sand,
                                topLeft = Offset(x, 0f), size = Size(barWidth, size.height),
                                cornerRadius = CornerRadius(5f.dp.toPx().let { if (compact) 2f.dp.toPx() else it }))
                        // Each segment's height is its fraction of the full height, and bottom
                        // moves up by that height. Fractions that sum past 1 run above the top and
                        // are cut off by the mask.
                        var bottom = size.height
                        bar.parts?.forEach { segment ->
                            val h = size.height * segment.second
                            bottom -= h
                            drawRect(color = palette.channelFor(segment.first),
                                    topLeft = Offset(x, bottom), size = Size(barWidth, h))
                        }
                        // The marker is centered in the bar and is at most 8 dp wide and 4 dp
                        // tall. It sits on the bar's bottom edge.
                        if (bar.dot) {
                            drawRoundRect(color = palette.green,
                                    topLeft = Offset(x + (barWidth - minOf(barWidth, 8f.dp.toPx())) / 2,
                                        size.height - 4f.dp.toPx()),
                                    size = Size(minOf(barWidth, 8f.dp.toPx()), 4f.dp.toPx()),
                                    cornerRadius = CornerRadius(2f.dp.toPx()))
                        }
                    }
                    // The outline is drawn outside the clip, so the outer half of the stroke is
                    // not cut away.
                    if (bar.selected) {
                        drawRoundRect(color = palette.blue,
                                topLeft = Offset(x, 0f), size = Size(barWidth, size.height),
                                cornerRadius = CornerRadius(5f.dp.toPx().let { if (compact) 2f.dp.toPx() else it }),
                                style = Stroke(2f.dp.toPx()))
                    }
                }
            }
