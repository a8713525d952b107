// Aliases of the obfuscated package i0 onto androidx.compose.ui.graphics.drawscope, for the
// first-commit lines. Colors, offsets and sizes come raw (Long), caps and joins as Int.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package i0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.dp

// DrawScope (also under its own name): T = Dp.toPx (one caller passes an Int literal), c() = size,
// f0() = drawContext
typealias d_2 = androidx.compose.ui.graphics.drawscope.DrawScope
typealias DrawScope = androidx.compose.ui.graphics.drawscope.DrawScope
fun DrawScope.T(dp: Float): Float = dp.dp.toPx()
fun DrawScope.T(dp: Int): Float = dp.dp.toPx()
fun DrawScope.c(): Long = size.packedValue
fun DrawScope.f0(): DrawContext = drawContext

// DrawScope statics (R8 forms of the $default calls; alpha, colorFilter and blendMode were dropped).
// a0 = drawCircle(color, radius, center, style); n = drawLine(color, start, end, strokeWidth, cap, pathEffect)
fun androidx.compose.ui.graphics.drawscope.DrawScope.Companion.a0(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) =
    scope.drawCircle(
        Color(color.toULong()),
        if (mask and 2 != 0) scope.size.minDimension / 2.0f else radius,
        if (mask and 4 != 0) scope.center else Offset(center),
        style = if (mask and 16 != 0) Fill else style!!,
    )
fun androidx.compose.ui.graphics.drawscope.DrawScope.Companion.n(
    scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, pathEffect: PathEffect?, mask: Int,
) = scope.drawLine(
    Color(color.toULong()),
    Offset(start),
    Offset(end),
    if (mask and 8 != 0) androidx.compose.ui.graphics.drawscope.Stroke.HairlineWidth else strokeWidth,
    if (mask and 16 != 0) androidx.compose.ui.graphics.drawscope.Stroke.DefaultCap else StrokeCap(cap),
    if (mask and 32 != 0) null else pathEffect,
)

// CanvasDrawScope: d = drawContext
val CanvasDrawScope.d: DrawContext get() = drawContext

// DrawContext: p() = size, k() = canvas, a_3 = transform
fun DrawContext.p(): Long = size.packedValue
fun DrawContext.k(): Canvas = canvas
val DrawContext.a_3: DrawTransform get() = transform

// Stroke, built with raw cap and join
typealias Stroke = androidx.compose.ui.graphics.drawscope.Stroke
fun Stroke(width: Float, miter: Float, cap: Int, join: Int): Stroke = Stroke(width, miter, StrokeCap(cap), StrokeJoin(join))
