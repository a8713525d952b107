/*
 * Draws a vector shape whose outline can be trimmed to a fraction of its length and shifted around
 * it. draw() rebuilds the source path from contents when isPathDirty is set, re-trims when only
 * dirty is set, then fills and strokes renderPath. updateTrimmedPath() either points renderPath at
 * path itself or fills a separate path with the trimmed segment. The stroke style is cached and
 * rebuilt only when isStrokeDirty is set or no stroke exists yet.
 */
package app.core

import android.graphics.Path
import app.keys.createLazyUnsafe
import app.ui.home.EmptyList
import g0.AndroidPath
import g0.AndroidPathMeasure
import g0.Brush
import i0.DrawScope
import i0.Stroke

class TrimPathContent : LearningSessionState() {
    val path: AndroidPath = Brush.i()
    var trimStart = 0f
    var trimEnd = 1f
    var trimOffset = 0f
    var cachedStroke: Stroke? = null
    val pathMeasure: Lazy<AndroidPathMeasure> = createLazyUnsafe { AndroidPathMeasure(android.graphics.PathMeasure()) }
    var fillBrush: Brush? = null
    var strokeBrush: Brush? = null
    var renderPath: AndroidPath = path
    var alpha = 1f
    var contents: Any = EmptyList
    var strokeWidth = 0f
    var opacity = 1f
    var lineCap = 0
    var lineJoin = 0
    var miterLimit = 4f
    /**
     * Setting dirty re-trims without rebuilding the source path; isPathDirty does both.
     */
    var dirty = false
    var isPathDirty = true
    var isStrokeDirty = true

    override fun draw(drawScope: DrawScope) {
        // A path rebuild always re-trims, since renderPath may still hold segments of the old
        // geometry.
        if (isPathDirty) {
            ChatMessage.d(contents as List<*>, path)
            updateTrimmedPath()
        } else if (dirty) {
            updateTrimmedPath()
        }
        // Both flags are cleared after every draw, so the work above runs once per change, not
        // once per frame.
        isPathDirty = false
        dirty = false
        val it = fillBrush
        if (it != null) {
            drawScope.drawPath(renderPath, it, alpha)
        }
        val it2 = strokeBrush
        if (it2 != null) {
            var stroke = cachedStroke
            if (isStrokeDirty || stroke == null) {
                stroke = Stroke(strokeWidth, miterLimit, lineCap, lineJoin)
                cachedStroke = stroke
                isStrokeDirty = false
            }
            drawScope.drawPath(renderPath, it2, opacity, stroke)
        }
    }

    fun updateTrimmedPath() {
        // An exact full range skips measuring, and renderPath shares the same object as path.
        if (trimStart == 0.0f && trimEnd == 1f) {
            renderPath = path
            return
        }
        val sourcePath = path
        // While renderPath still refers to path, rewinding it would wipe the source, so it is
        // reassigned from Brush.i() instead.
        if (renderPath == sourcePath) {
            renderPath = Brush.i()
        } else {
            // Rewinding clears the fill type, so it is restored afterwards.
            val fillType = if (renderPath.internalPath.fillType == Path.FillType.EVEN_ODD) 1 else 0
            renderPath.internalPath.rewind()
            renderPath.i(fillType)
        }
        val measure = pathMeasure.value
        measure.internalPathMeasure.setPath(sourcePath.internalPath, false)
        val length = pathMeasure.value.internalPathMeasure.length
        // The offset moves both ends and wraps by taking the remainder of 1, e.g. start 0.6, end
        // 0.9, offset 0.2 gives f = 0.8 × length and f2 = 0.1 × length.
        val f = length * ((trimStart + trimOffset) % 1f)
        val f2 = length * ((trimEnd + trimOffset) % 1f)
        // When the wrapped start lies past the end, the range crosses the path's origin and is
        // covered by two calls, f to length and 0 to f2. Start 0.2 and end 1 give f2 = 0, which
        // also lands here.
        if (f > f2) {
            pathMeasure.value.a(f, length, renderPath)
            pathMeasure.value.a(0.0f, f2, renderPath)
        } else {
            pathMeasure.value.a(f, f2, renderPath)
        }
    }

    override fun toString(): String {
        return path.toString()
    }
}
