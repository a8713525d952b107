/*
 * Keeps a TextPaint in step with Compose text styling. Each setter compares against a cached copy
 * of its last value and writes to the Android paint only on change. Null arguments to the shadow,
 * decoration and draw-style setters leave the previous setting in place. A brush becomes either a
 * plain color or a shader held in derived state keyed by brush and size, and setting a specified
 * color drops that shader cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextDecoration

/**
 * 把文本装饰、阴影、画刷、绘制样式和混合模式同步到该画笔上。
 */
internal class StyledTextPaint(flags: Int) : TextPaint(flags) {

    private var textDecoration: TextDecoration? = null
    /**
     * Starts as SrcOver, so a first call with SrcOver writes nothing to the paint.
     */
    private var blendMode: BlendMode = BlendMode.SrcOver

    /**
     * Wraps this same paint, so blend mode, shader and stroke values set through the delegate land
     * on this TextPaint; it is created on first use.
     */
    private val paintDelegate: AndroidPaint by lazy {
        AndroidPaint(this)
    }

    private var shadow: Shadow? = null
    private var brush: Brush? = null
    /**
     * Derived state that yields the shader for brush at shaderSize; it is rebuilt only when either
     * of those changes.
     */
    private var shaderState: State<Any>? = null
    private var shaderSize: Size? = null
    private var drawStyle: DrawStyle? = null


    fun getDelegate(): AndroidPaint {
        return paintDelegate
    }

    fun setBlendMode(blendMode: BlendMode) {
        if (blendMode != this.blendMode) {
            paintDelegate.blendMode = blendMode
            this.blendMode = blendMode
        }
    }

    fun setBrush(brush: Brush?, size: Long, alpha: Float) {
        when (brush) {
            null -> {
                shaderState = null
                this.brush = null
                shaderSize = null
                shader = null
            }

            is SolidColor -> {
                // Alpha is folded into the color, so alpha 0.5 on a color of alpha 0.8 gives 0.4;
                // setComposeColor then clears any cached shader.
                setComposeColor(applyAlpha(alpha, brush.value))
            }

            is ShaderBrush -> {

                // True when the brush or the size differs from the cached pair.
                val sizeChanged = this.brush != brush || shaderSize != Size(size)

                // An unspecified size keeps any earlier shader state; if there is none yet, the
                // shader set below is null.
                if (sizeChanged && Size(size) != Size.Unspecified) {
                    this@StyledTextPaint.brush = brush
                    shaderSize = Size(size)
                    shaderState = derivedStateOf(ShaderLambda(brush, size, 0))
                }

                // Reading value on each call lets derivedStateOf recompute only when state read by
                // createShader has changed.
                val shader = shaderState?.value as Shader?
                paintDelegate.shader = shader

                TextDrawing.setPaintAlpha(this, alpha)
            }
        }
    }

    fun setComposeColor(composeColor: Color) {
        // An unspecified color changes nothing, keeping both the previous color and any shader.
        if (composeColor != Color.Unspecified) {
            color = composeColor.toArgb()
            shader = null
            shaderState = null
            shaderSize = null
            brush = null
        }
    }

    fun setDrawStyle(drawStyle: DrawStyle?) {
        if (drawStyle == null) {
            return
        }
        if (this.drawStyle != drawStyle) {
            this.drawStyle = drawStyle
            // A later Fill resets only the style, so the stroke width and other stroke fields from
            // an earlier Stroke stay in the paint.
            if (drawStyle == Fill) {
                style = Paint.Style.FILL
            } else if (drawStyle is Stroke) {

                with(paintDelegate) {
                    style = PaintingStyle.Stroke
                    strokeWidth = drawStyle.width
                    strokeMiterLimit = drawStyle.miter
                    strokeCap = drawStyle.cap
                    strokeJoin = drawStyle.join
                    pathEffect = drawStyle.pathEffect
                }
            }
        }
    }

    fun setShadow(shadow: Shadow?) {
        if (shadow == null) {
            return
        }
        if (this.shadow != shadow) {
            this.shadow = shadow
            if (shadow == Shadow.None) {
                clearShadowLayer()
            } else {
                // Android drops the shadow layer when the radius is 0, so a zero blur becomes the
                // smallest positive float to keep a sharp shadow.
                setShadowLayer(
                    this.shadow!!.blurRadius.takeIf { it != 0f } ?: Float.MIN_VALUE,
                    this.shadow!!.offset.x,
                    this.shadow!!.offset.y,
                    this.shadow!!.color.toArgb()
                )
            }
        }

    }

    fun setTextDecoration(textDecoration: TextDecoration?) {
        if (textDecoration == null) {
            return
        }
        if (this.textDecoration != textDecoration) {
            this.textDecoration = textDecoration

            // (mask or Underline.mask) == mask holds when the decoration already has every
            // underline bit, so a combined decoration sets both flags.
            isUnderlineText =
                this.textDecoration!!.mask or TextDecoration.Underline.mask == this.textDecoration!!.mask
            isStrikeThruText =
                this.textDecoration!!.mask or TextDecoration.LineThrough.mask == this.textDecoration!!.mask
        }
    }
}

/**
 * Multiplies the color's alpha by [alpha]; NaN or 1 and above keep the color as it is.
 */
internal fun applyAlpha(alpha: Float, color: Color): Color =
    if (alpha.isNaN() || alpha >= 1f) color else color.copy(alpha = color.alpha * alpha)
