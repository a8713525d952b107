/*
 * Draws map-node markers and a screen header. drawMapMarker stacks up to four layers (ring,
 * hold-progress arc, dot and check badge) in that order, so later ones paint over earlier ones,
 * and ringOffsetDp enlarges the ring, arc and dot alike. The check glyph is one shared path on a
 * 24-unit grid, scaled to the badge. drawScreenHeader takes its title from the current screen
 * state when it can and makes the whole title row a back button.
 */
package app.lesson

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.LearningSurface
import app.screen.LocalScreenState
import app.words.ui.outlined

// Check mark on a 24x24 grid
private val checkPath = Path().apply {
    moveTo(5f, 12.5f)
    lineTo(9.5f, 17f)
    lineTo(19f, 7.5f)
}

/**
 * Width is in grid units and scales with the path, so it stays 3.6/24 of the badge size.
 */
private val checkStroke = Stroke(width = 3.6f, cap = StrokeCap.Round, join = StrokeJoin.Round)

@Composable
fun BoxScope.drawMapMarker(
    key: String,
    ringOffsetDp: Float,
    ringColor: Color,
    showRing: Boolean,
    showCheck: Boolean,
    holdProgress: Pair<Int, Int>?,
    showDot: Boolean,
    compact: Boolean = false,
    enabled: Boolean,
) {
    val C = MaterialTheme.colorScheme
    val dotColor = markerColor()
    if (showRing) {
        // Only the source node pulses
        val pulse = if (enabled) {
            rememberInfiniteTransition(label = "source node pulse").animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = 800,
                        easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f),
                    ),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "source node pulse phase",
            )
        } else {
            null
        }
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .requiredSize(((if (compact) 14f else 18f) + ringOffsetDp).dp)
                .graphicsLayer { alpha = 1f - 0.5f * (pulse?.value ?: 0f) }
                .outlined(if (compact) 3.dp else 4.dp, ringColor, CircleShape)
                .testTag("map-ring-$key"),
        )
    }
    // The second > 0 check keeps the sweep division away from zero; a pair of 3 and 4 gives 360 *
    // 3 / 4 = 270 degrees.
    if (holdProgress != null && holdProgress.second > 0) {
        Canvas(
            modifier = Modifier
                .align(Alignment.Center)
                .requiredSize(((if (compact) 12f else 16f) + ringOffsetDp).dp)
                .testTag("map-progress-$key"),
        ) {
            val sweep = 360f * holdProgress.first / holdProgress.second
            val strokeWidth = 2.dp.toPx()
            // A full C.B circle is the track under the arc, which starts at -90 degrees (the top)
            // and runs clockwise.
            drawCircle(color = C.B, style = Stroke(width = strokeWidth))
            drawArc(
                color = ringColor,
                startAngle = -90f,
                sweepAngle = sweep,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
            )
        }
    }
    if (showDot) {
        Canvas(
            modifier = Modifier
                .align(Alignment.Center)
                .requiredSize(((if (compact) 8 else 12) + ringOffsetDp).dp),
        ) {
            drawCircle(color = dotColor, style = Stroke(width = (if (compact) 1.5.dp else 2.dp).toPx()))
        }
    }
    if (showCheck) {
        val badgeColor = C.n
        val checkColor = C.a
        // A filled C.a disc, a C.n outline, then the check in C.n; the badge is 24dp, or 18dp when
        // compact, and is placed by Alignment.l plus an offset.
        Canvas(
            modifier = Modifier
                .align(Alignment.l)
                .offset(x = if (compact) 6.dp else 5.dp, y = if (compact) 4.dp else 3.dp)
                .size(if (compact) 18.dp else 24.dp)
                .testTag("map-done-$key"),
        ) {
            drawCircle(color = checkColor)
            drawCircle(color = badgeColor, style = Stroke(width = (if (compact) 1.5.dp else 2.dp).toPx()))
            // Scaling from the top-left by minDimension / 24 fits the 24-unit path to the badge; a
            // 48px badge gives a factor of 2, which doubles the stroke too.
            scale(size.minDimension / 24f, pivot = Offset.Zero) {
                drawPath(path = checkPath, color = badgeColor, style = checkStroke)
            }
        }
    }
}

@Composable
fun drawScreenHeader(
    title: String?,
    onBack: () -> Unit,
    setTitle: (() -> Unit)?,
    render: ((LearningSurface?) -> Unit)?,
) {
    val screen = LocalScreenState.current
    // With no screen state, no header component or a null binding result, the raw title is shown;
    // the binding receives the title under the /screen/title key.
    val component = screen?.getComponent("header")
    val params = mapOf("/screen/title" to title)
    val displayTitle = component?.resolveBinding("title", params) ?: title
    val handleBack: () -> Unit = { onBack() }
    val C = MaterialTheme.colorScheme
    // Background comes before windowInsetsPadding, so the colour fills behind the status bar while
    // the content sits below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(C.n, RectangleShape)
            .windowInsetsPadding(
                WindowInsets.statusBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top),
            ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = handleBack),
        ) {
            Text(text = displayTitle.orEmpty(), color = C.s, fontSize = 16.sp)
        }
    }
}

// Darker marker on dark surfaces, lighter grey otherwise
@Composable
fun markerColor(): Color {
    // Reads the theme on each call, so the colour follows theme changes on recomposition; a C.p
    // luminance below 0.5 picks the first value.
    val C = MaterialTheme.colorScheme
    return if (C.p.luminance() < 0.5f) Color(0xFF52656DL) else Color(0xFF9A9A9AL)
}
