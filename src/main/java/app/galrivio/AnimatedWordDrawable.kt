/*
 * Renders an SVG whose layers follow a WordSvgMotion, advancing frame by frame on the
 * Choreographer while animation is allowed. The constructor decodes the document once, keeps only
 * the layers whose motion yields something, and finds a lifecycle through the context. draw()
 * picks a time, and drawFrame() writes each kept layer's sampled matrix and alpha into the shared
 * document before rendering it. start() registers the lifecycle and animator-duration-scale
 * observers, and stop() removes them. The frame callback redraws and reposts itself only while
 * shouldAnimate() holds.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package app.galrivio

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.Choreographer

import androidx.lifecycle.N_2
import androidx.lifecycle.o_2
import androidx.lifecycle.t_2
import androidx.lifecycle.*

import com.dalrenex.talk.core.galrivio.WordSvgMotion
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.GalriVioSvgDocument

import kotlin.math.max

// Draws an SVG whose layers are animated by a [WordSvgMotion]: every frame the sampled transform and
// opacity of each animated layer are applied to the decoded document, which is then rendered into
// the drawable's clipped bounds.
class AnimatedWordDrawable(
    context: Context,
    svg: SVG,
    motion: WordSvgMotion,
    private val fixedTime: Double?,
) : Drawable(), Animatable {
    // Decoded once; every frame mutates this document's per-layer style and re-renders it.
    private val svgDocument: GalriVioSvgDocument

    // Only layers whose motion yields a transform or an opacity are kept; the rest keep the document's static style.
    private val layers: ArrayList<AnimatedLayer>

    private val intrinsicWidth: Int
    private val intrinsicHeight: Int
    private val contentResolver: ContentResolver
    private val lifecycle: N_2?
    private val paint: Paint
    private val bounds: RectF
    // Obtained lazily, on first use.
    private val choreographer: Lazy<Choreographer>
    /**
     * started is set by start() and cleared by stop(). visible comes from updateVisibility() and
     * is separate from the Drawable's own isVisible.
     */
    private var started = false
    private var visible = true
    /**
     * The value is -1 until the first start(), and draw() uses time 0 until then. It is reset when
     * setVisible restarts and when animators are turned back on.
     */
    private var startTime = -1L
    /**
     * Holds the animator setting seen by the last draw(), so that draw() can notice it being
     * turned back on.
     */
    private var animatorsDisabled: Boolean
    /**
     * Prevents the observers from being registered twice, and tells stop() whether there is
     * anything to unregister.
     */
    private var lifecycleObserved = false
    /**
     * True while a frame callback is posted. It keeps at most one callback pending and makes a
     * stale callback do nothing.
     */
    private var frameScheduled = false
    private val frameCallback: Choreographer.FrameCallback
    private val durationScaleObserver: DurationScaleObserver
    private val lifecycleObserver: DrawableLifecycleObserver

    val hasPlayingNormally: Boolean get() = layers.any { it.playsNormally }

    init {
        this.svgDocument = GalriVioSvgDocument(svg)
        layers = ArrayList()
        for (index in 0 until svgDocument.size()) {
            // Sampling at time 0 with normally false shows whether the layer animates. Sampling
            // with true shows whether it has a static style.
            val prepared = motion.prepare(svgDocument.classes(index), svgDocument.underlyingOpacity(index).toDouble())
            val drawable = prepared.sample(0.0, false)
            val play = drawable.transform != null || drawable.opacity != null
            val style = prepared.sample(0.0, true)
            // A layer is kept if either sample gives a transform or opacity. For example, a layer
            // styled only in the static sample is kept with playsNormally false.
            val constant = (play || style.transform != null || style.opacity != null).let { if (it) AnimatedLayer(index, prepared, play) else null }
            if (constant != null) layers.add(constant)
        }
        val size = svg.documentViewBox
        // A view box 24.7 wide truncates to 24, and one narrower than 1 becomes 1. Without a view
        // box, both sides are 512.
        intrinsicWidth = size?.let { max(1, it.width().toInt()) } ?: 512
        intrinsicHeight = size?.let { max(1, it.height().toInt()) } ?: 512
        contentResolver = context.applicationContext.contentResolver
        // Walk the wrapper chain to the first lifecycle owner; stop if a wrapper returns itself.
        lifecycle = generateSequence(context) { current -> (current as? ContextWrapper)?.baseContext?.takeIf { it !== current } }
            .filterIsInstance<t_2>()
            .firstOrNull()
            ?.c()
        paint = Paint()
        bounds = RectF()
        choreographer = lazy(LazyThreadSafetyMode.NONE) { Choreographer.getInstance() }
        // Seeded from the current setting so that the first draw() does not reset startTime by
        // mistake.
        animatorsDisabled = !ValueAnimator.areAnimatorsEnabled()
        frameCallback = Choreographer.FrameCallback { frameTimeNanos ->
            if (!frameScheduled) return@FrameCallback
            // Cleared before the check so that scheduleFrame() can post the next frame. When
            // shouldAnimate() fails, the chain stops until something calls scheduleFrame() again.
            frameScheduled = false
            if (shouldAnimate()) {
                invalidateSelf()
                scheduleFrame()
            }
        }
        durationScaleObserver = DurationScaleObserver(this, Handler(Looper.getMainLooper()), 0)
        lifecycleObserver = DrawableLifecycleObserver(this)
        // Let the document fill whatever bounds it is rendered into.
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")
    }

    /**
     * Requires all of these: started, no fixedTime, visible both ways, a callback attached,
     * animators enabled, and, if a lifecycle was found, its g() at or above o_2.STARTED.
     */
    fun shouldAnimate(): Boolean =
        started &&
            fixedTime == null &&
            isVisible &&
            visible &&
            callback != null &&
            ValueAnimator.areAnimatorsEnabled() &&
            (lifecycle == null || lifecycle.g() >= o_2.STARTED)

    fun scheduleFrame() {
        if (frameScheduled || !shouldAnimate()) return
        frameScheduled = true
        choreographer.value.postFrameCallback(frameCallback)
    }

    fun unscheduleFrame() {
        if (!frameScheduled) return
        frameScheduled = false
        choreographer.value.removeFrameCallback(frameCallback)
    }

    fun drawFrame(canvas: Canvas, timeMs: Double, normally: Boolean) {
        val renderStart = System.nanoTime()
        for (layer in layers) {
            // Every kept layer is rewritten each frame, so the document always holds the values of
            // the last frame drawn.
            val frame = layer.motion.sample(timeMs, normally)
            val alpha = frame.opacity?.toFloat()
            val transform = frame.transform
            if (transform == null) {
                // With no transform, the flag is false and the matrix slots are zero. alpha may be
                // null.
                svgDocument.apply(layer.index, false, 0f, 0f, 0f, 0f, 0f, 0f, alpha)
            } else {
                val matrix = frame.localMatrix
                svgDocument.apply(
                    layer.index,
                    true,
                    matrix.a.toFloat(),
                    matrix.b.toFloat(),
                    matrix.c.toFloat(),
                    matrix.d.toFloat(),
                    matrix.e.toFloat(),
                    matrix.f.toFloat(),
                    alpha,
                )
            }
        }
        bounds.set(getBounds())
        // A plain save is enough when the paint is fully opaque and has no filter. Otherwise an
        // offscreen layer applies the paint's alpha and color filter to the whole rendered SVG.
        val saveCount =
            if (paint.alpha >= 255 && paint.colorFilter == null) {
                canvas.save()
            } else {
                canvas.saveLayer(bounds, paint)
            }
        try {
            canvas.clipRect(getBounds())
            svgDocument.render(canvas, bounds)
        } finally {
            // Restores the canvas even if rendering throws.
            canvas.restoreToCount(saveCount)
            System.nanoTime()
        }
    }

    override fun draw(canvas: Canvas) {
        val animatorsEnabled = ValueAnimator.areAnimatorsEnabled()
        // The static sample is used exactly when animators are disabled.
        val normally = !animatorsEnabled
        // With animators disabled time does not advance and a static sample is drawn (fixedTime wins
        // whenever set); when animators are enabled again, a started drawable plays from its beginning.
        if (animatorsDisabled && animatorsEnabled && started) startTime = SystemClock.uptimeMillis()
        animatorsDisabled = normally
        // For example, startTime 1000 with uptime 1750 gives 750.0 ms. A fixedTime of 300.0 gives
        // 300.0 whatever the clock says.
        val timeMs = fixedTime ?: if (startTime < 0L) 0.0 else (SystemClock.uptimeMillis() - startTime).toDouble()
        drawFrame(canvas, timeMs, normally)
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha; invalidateSelf() }

    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter; invalidateSelf() }

    @Suppress("DEPRECATION") override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    @Suppress("DEPRECATION") override fun getAlpha(): Int = paint.alpha

    override fun getIntrinsicWidth(): Int = intrinsicWidth
    override fun getIntrinsicHeight(): Int = intrinsicHeight

    /**
     * Only a real change has an effect. Becoming visible redraws and resumes frames, and becoming
     * hidden cancels the pending frame.
     */
    fun updateVisibility(nowVisible: Boolean) {
        if (visible == nowVisible) return
        visible = nowVisible
        if (nowVisible) {
            invalidateSelf()
            scheduleFrame()
        } else {
            unscheduleFrame()
        }
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val previous = super.setVisible(visible, restart)
        if (visible) {
            // With restart on a started drawable, the timeline starts again from zero.
            if (restart && started) startTime = SystemClock.uptimeMillis()
            scheduleFrame()
        } else {
            unscheduleFrame()
        }
        return previous
    }

    override fun isRunning(): Boolean = shouldAnimate()

    override fun start() {
        // stop() leaves startTime as it is, so a later start() keeps counting from the first
        // start, including the time spent stopped.
        if (started) return
        started = true
        if (startTime < 0L) startTime = SystemClock.uptimeMillis()
        // The observers are registered only for a drawable that animates, meaning one with no
        // fixedTime.
        if (!lifecycleObserved && started && fixedTime == null) {
            lifecycleObserved = true
            lifecycle?.a(lifecycleObserver)
            contentResolver.registerContentObserver(Settings.Global.getUriFor("animator_duration_scale"), false, durationScaleObserver)
        }
        invalidateSelf()
        scheduleFrame()
    }

    override fun stop() {
        // Cancels the pending frame and unregisters both observers if they were registered.
        // startTime is left unchanged.
        started = false
        unscheduleFrame()
        if (lifecycleObserved) {
            lifecycleObserved = false
            lifecycle?.j(lifecycleObserver)
            contentResolver.unregisterContentObserver(durationScaleObserver)
        }
    }
}
