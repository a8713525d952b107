// Aliases of the obfuscated package g0 onto androidx.compose.ui.graphics, for the first-commit lines.
// Lowered code holds colors as raw Longs (Color.value) and sizes as packed Longs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package g0

import android.view.View
import androidx.compose.ui.focus.calculateBoundingRect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.GraphicsContext
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toAndroidRect

private fun color(v: Long): Color = Color(v.toULong())

// Merged statics: ColorKt, RectangleShapeKt, Path(), ColorMatrix, calculateBoundingRect
object r {
    @JvmField val a: Shape = RectangleShape
    @JvmStatic fun c(color: Int): Long = Color(color).value.toLong()
    @JvmStatic fun d(color: Long): Long = Color(color).value.toLong()
    @JvmStatic fun B(color: Long): Float = color(color).luminance()
    // Path() (its Android implementation)
    @JvmStatic fun i(): AndroidPath = AndroidPath()
    // ColorMatrix() / ColorMatrix.setToSaturation(0f) on its values
    @JvmStatic fun q(): FloatArray = ColorMatrix().values
    @JvmStatic fun F(matrix: FloatArray) = ColorMatrix(matrix).setToSaturation(0f)
    // View.calculateBoundingRect().toAndroidRect()
    @JvmStatic fun I(view: View): android.graphics.Rect = view.calculateBoundingRect().toAndroidRect()
}

// Color (value class): White/Black/Transparent/Unspecified, box, copy(alpha), equals, alpha, toString
object w_2 {
    @JvmField val b: Long = Color.Black.value.toLong()
    @JvmField val c: Long = Color.White.value.toLong()
    @JvmField val f: Long = Color.Transparent.value.toLong()
    @JvmField val g: Long = Color.Unspecified.value.toLong()
    /** The static int R8 reads before an inlined Color.hashCode to keep Color's class initialisation; the
     *  generated hashCode bodies discard it (Color has no such field of its own: 0, unused). */
    @JvmField val h: Int = 0
    operator fun invoke(value: Long): Color = color(value)
    @JvmStatic fun b(alpha: Float, color: Long): Long = color(color).copy(alpha = alpha).value.toLong()
    @JvmStatic fun c(a: Long, b: Long): Boolean = color(a) == color(b)
    @JvmStatic fun d(color: Long): Float = color(color).alpha
    @JvmStatic fun i(color: Long): String = color(color).toString()
}

// LinearGradient(colors, stops, start, end, tileMode)
fun H(colors: List<Color>, stops: List<Float>?, start: Long, end: Long, tileMode: Int) =
    LinearGradient(colors, stops, Offset(start), Offset(end), TileMode(tileMode))

// Brush.horizontalGradient(colors)
object O_2 {
    @JvmStatic fun b(colors: List<Color>) = androidx.compose.ui.graphics.Brush.horizontalGradient(colors)
}

// Shadow(color, offset, blurRadius)
fun V_2(color: Long, offset: Long, blurRadius: Float) = Shadow(color(color), Offset(offset), blurRadius)

// SolidColor(color)
fun Y_2(color: Long) = SolidColor(color(color))

// BlurEffect(radiusX, radiusY, edgeTreatment); R8 dropped the null renderEffect
fun q_2(radiusX: Float, radiusY: Float, edgeTreatment: Int) = BlurEffect(null, radiusX, radiusY, TileMode(edgeTreatment))

// Path.addRoundRect / Path.addRect
object N_2 {
    @JvmStatic fun a(path: Path, roundRect: RoundRect) = path.addRoundRect(roundRect)
    @JvmStatic fun b(path: Path, rect: Rect) = path.addRect(rect)
}

// Canvas.nativeCanvas
object d_2 {
    @JvmStatic fun a(canvas: Canvas): android.graphics.Canvas = canvas.nativeCanvas
}

// ImageBitmap (.a = the Android bitmap)
typealias g_2 = ImageBitmap
val ImageBitmap.a: android.graphics.Bitmap get() = asAndroidBitmap()

typealias x_2 = ColorFilter
typealias E_2 = GraphicsContext

// GraphicsLayerScope: setters, scaleX, size (packed), density
typealias T_2 = GraphicsLayerScope
fun GraphicsLayerScope.a(): Float = density
fun GraphicsLayerScope.b(alpha: Float) { this.alpha = alpha }
fun GraphicsLayerScope.o(scaleX: Float) { this.scaleX = scaleX }
fun GraphicsLayerScope.r(scaleY: Float) { this.scaleY = scaleY }
fun GraphicsLayerScope.m(rotationZ: Float) { this.rotationZ = rotationZ }
fun GraphicsLayerScope.F(translationY: Float) { this.translationY = translationY }
fun GraphicsLayerScope.i(renderEffect: RenderEffect?) { this.renderEffect = renderEffect }
fun GraphicsLayerScope.x(shape: Shape) { this.shape = shape }
fun GraphicsLayerScope.g(clip: Boolean) { this.clip = clip }
val GraphicsLayerScope.d: Float get() = scaleX
val GraphicsLayerScope.u: Long get() = size.packedValue
// graphicsDensity: the scope is its own Density (typed as the scope, so that .a() above applies)
val GraphicsLayerScope.v: GraphicsLayerScope get() = this

// Made-up readable names: AndroidPath, AndroidPathMeasure, Brush (Brush.i() = Path())
typealias AndroidPath = androidx.compose.ui.graphics.AndroidPath
typealias AndroidPathMeasure = androidx.compose.ui.graphics.AndroidPathMeasure
typealias Brush = androidx.compose.ui.graphics.Brush
fun androidx.compose.ui.graphics.Brush.Companion.i(): AndroidPath = AndroidPath()
// Path.fillType = PathFillType(value); the Android path behind it
fun AndroidPath.i(fillType: Int) { this.fillType = PathFillType(fillType) }
val AndroidPath.a: android.graphics.Path get() = internalPath
// PathMeasure.getSegment(start, stop, destination, startWithMoveTo = true)
fun AndroidPathMeasure.a(startDistance: Float, stopDistance: Float, destination: Path): Boolean =
    getSegment(startDistance, stopDistance, destination, true)
