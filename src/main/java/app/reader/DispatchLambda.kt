package app.reader

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.Window
import app.icons.UiIcon
import app.lesson.ConditionProvider
import app.lesson.MainViewModelFactory
import coil.compose.AsyncImagePainter
import com.dalrenex.talk.MainActivity
import com.dalrenex.talk.core.home.ShopReminder
import com.dalrenex.talk.core.words.WordLevel
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

/**
 * Zero-argument function whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class DispatchLambda(val kind: Int, val target: Any?) : () -> Any? {

    /**
     * Selects kind 15, which reaches the else branch and evaluates the condition as a Boolean.
     */
    constructor(condition: ConditionProvider, other: s2.w_2, value: Long) : this(15, condition)

    /**
     * Selects kind 6, which reads the player's position and duration.
     */
    constructor(scope: Z2.B_2, player: MediaPlayer) : this(6, player)

    /**
     * Each kind casts target to its own type, so a target of another type throws
     * ClassCastException.
     */
    override fun invoke(): Any? {
        val target = target
        return when (kind) {
            0 -> (target as AsyncImagePainter).v.value as J1.i_2
            1 -> {
                val options = BitmapFactory.Options()
                val decoder = target as B1.e_2
                val imageSource = decoder.a
                // Keeps read errors that BitmapFactory would otherwise swallow.
                val exceptionSource = B1.b_2(imageSource.g())
                val buffered = x3.b_2.c(exceptionSource)
                // The first pass fills only outWidth, outHeight and outMimeType without allocating
                // pixels; orientation and sample size below depend on them.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(x3.i_2(buffered.t(), 1), null, options)
                val boundsError = exceptionSource.d
                // Read errors recorded by exceptionSource are rethrown here rather than surfacing
                // as a null or partial bitmap.
                if (boundsError != null) {
                    throw boundsError
                }
                options.inJustDecodeBounds = false
                val mimeType = options.outMimeType
                val policy = decoder.d.ordinal
                // Only the first three policy ordinals are handled; any other value throws.
                if (policy != 0 && policy != 1 && policy != 2) {
                    throw D0.e_2(0)
                }
                val exifData: B1.j_2 =
                    if (policy == 0 || (policy == 1 && (mimeType == null || !B1.n_2.a.contains(mimeType)))) {
                        B1.j_2.c
                    } else {
                        val exif = o1.g_2(B1.k_2(x3.i_2(buffered.t(), 1)))
                        val flipAttribute = exif.c("Orientation")
                        // A missing or unparseable Orientation tag falls back to 1, the EXIF value
                        // for an upright image.
                        val flipValue = if (flipAttribute != null) {
                            try {
                                flipAttribute.e(exif.f)
                            } catch (e: NumberFormatException) {
                                1
                            }
                        } else {
                            1
                        }
                        // EXIF orientations 2, 4, 5 and 7 are the mirrored ones.
                        val isFlipped = flipValue == 2 || flipValue == 7 || flipValue == 4 || flipValue == 5
                        val rotationAttribute = exif.c("Orientation")
                        val rotationValue = if (rotationAttribute != null) {
                            try {
                                rotationAttribute.e(exif.f)
                            } catch (e: NumberFormatException) {
                                1
                            }
                        } else {
                            1
                        }
                        // For example, orientation 6 gives 90 degrees unflipped, and 7 gives 90
                        // degrees flipped.
                        val rotation = when (rotationValue) {
                            3, 4 -> 180
                            5, 8 -> 270
                            6, 7 -> 90
                            else -> 0
                        }
                        B1.j_2(rotation, isFlipped)
                    }
                val exifError = exceptionSource.d
                if (exifError != null) {
                    throw exifError
                }
                options.inMutable = false
                val decodeOptions = decoder.b
                val colorSpace = decodeOptions.c
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = decodeOptions.h
                val rotationDegrees = exifData.b
                var config = decodeOptions.b_3
                val flipped = exifData.a
                // A hardware bitmap cannot be drawn through the software Canvas used for flipping
                // and rotating, so transformed images decode as ARGB_8888.
                if ((flipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG has no alpha channel, so when flag g is set RGB_565 halves the memory
                // without losing transparency.
                if (decodeOptions.g && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                options.inPreferredConfig =
                    if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }
                val metadata = imageSource.f()
                val context = decodeOptions.a
                val size = decodeOptions.d
                // Here scaling comes only from density; for example, inDensity 160 on a 480 dpi
                // screen decodes at 3x.
                if (metadata is B1.q_2 && size == K1.g_2.c) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.d
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    if (outWidth > 0) {
                        val outHeight = options.outHeight
                        if (outHeight > 0) {
                            // With 90 or 270 degrees the sides swap, so a 4000x3000 source is
                            // compared to the target as 3000x4000.
                            val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                            val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                            val scale = decodeOptions.e
                            val dstWidth = if (size == K1.g_2.c) srcWidth else M1.e_2.d(size.a, scale)
                            val dstHeight = if (size == K1.g_2.c) srcHeight else M1.e_2.d(size.b, scale)
                            // highestOneBit rounds down to a power of two: 4000/900 = 4 gives 4,
                            // and 3000/1000 = 3 gives 2. A target larger than the source gives 0,
                            // which is clamped to 1 below.
                            val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
                            val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)
                            // The smaller ratio keeps both sampled sides at or above the target,
                            // while the larger one samples harder.
                            var sampleSize = when (scale.ordinal) {
                                0 -> Math.min(widthRatio, heightRatio)
                                1 -> Math.max(widthRatio, heightRatio)
                                else -> throw D0.e_2(0)
                            }
                            if (sampleSize < 1) {
                                sampleSize = 1
                            }
                            options.inSampleSize = sampleSize
                            val sampled = sampleSize.toDouble()
                            // This is the scale left after sampling: a 4000 source sampled by 4 is
                            // 1000, and a target of 900 gives 0.9.
                            val widthPercent = dstWidth / (srcWidth / sampled)
                            val heightPercent = dstHeight / (srcHeight / sampled)
                            var multiplier = when (scale.ordinal) {
                                0 -> Math.max(widthPercent, heightPercent)
                                1 -> Math.min(widthPercent, heightPercent)
                                else -> throw D0.e_2(0)
                            }
                            // When flag f is set, decoding never upscales.
                            if (decodeOptions.f && multiplier > 1.0) {
                                multiplier = 1.0
                            }
                            val unscaled = multiplier == 1.0
                            options.inScaled = !unscaled
                            if (!unscaled) {
                                if (multiplier > 1.0) {
                                    // BitmapFactory scales by inTargetDensity / inDensity. Keeping
                                    // one side at Int.MAX_VALUE holds precision; for 0.9 the pair
                                    // is MAX and about 0.9 * MAX.
                                    options.inDensity = S2.a_2.d0(Int.MAX_VALUE / multiplier)
                                    options.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    options.inDensity = Int.MAX_VALUE
                                    options.inTargetDensity = S2.a_2.d0(Int.MAX_VALUE * multiplier)
                                }
                            }
                        } else {
                            // Unknown (non-positive) dimensions decode at full size, unscaled.
                            options.inSampleSize = 1
                            options.inScaled = false
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                // use closes the buffered source after the full decode.
                var bitmap = buffered.use { BitmapFactory.decodeStream(x3.i_2(it, 1), null, options) }
                val decodeError = exceptionSource.d
                if (decodeError != null) {
                    throw decodeError
                }
                // BitmapFactory signals undecodable data by returning null rather than throwing.
                if (bitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // Tagging the bitmap with the screen density prevents a second rescale when it is
                // drawn.
                bitmap.density = context.resources.displayMetrics.densityDpi
                if (flipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (flipped) {
                        // The flip is applied before the rotation, and both pivot on the centre.
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    // Rotating about the centre leaves non-square bounds offset: a 200x100 image
                    // turned 90 spans x 50..150 and y -50..150, so it is moved back to the origin.
                    if (rect.left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }
                    // For 90 or 270 degrees the output swaps width and height.
                    val output = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(output).drawBitmap(bitmap, matrix, B1.m_2.a)
                    // The source is recycled after drawing, so only the output is returned.
                    bitmap.recycle()
                    bitmap = output
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // The flag is true whenever the decode sampled or scaled the image.
                B1.g_2(drawable, options.inSampleSize > 1 || options.inScaled)
            }
            2 -> {
                val decoder = target as B1.u_2
                val svg = decoder.a.g().use { SVG.getFromInputStream(it.E()) }
                val viewBox: RectF? = svg.documentViewBox
                val width: Float
                val height: Float
                // When flag c is set, the viewBox size replaces the document width and height.
                if (decoder.c && viewBox != null) {
                    width = viewBox.width()
                    height = viewBox.height()
                } else {
                    width = svg.documentWidth
                    height = svg.documentHeight
                }
                val decodeOptions = decoder.b
                val scale = decodeOptions.e
                val size = decodeOptions.d
                val (dstWidth, dstHeight) = if (size == K1.g_2.c) {
                    // A missing or non-positive intrinsic size defaults to 512.
                    Pair(if (width > 0.0f) width else 512.0f, if (height > 0.0f) height else 512.0f)
                } else {
                    Pair(S2.a_2.h0(size.a, scale), S2.a_2.h0(size.b, scale))
                }
                val bitmapWidth: Int
                val bitmapHeight: Int
                // Keeps the aspect ratio: a 24x24 image into 100x50 gives about 50x50 with ordinal
                // 1 and 100x100 with ordinal 0.
                if (width > 0.0f && height > 0.0f) {
                    val widthPercent = dstWidth / width
                    val heightPercent = dstHeight / height
                    val multiplier = when (decodeOptions.e.ordinal) {
                        0 -> Math.max(widthPercent, heightPercent)
                        1 -> Math.min(widthPercent, heightPercent)
                        else -> throw D0.e_2(0)
                    }
                    bitmapWidth = (multiplier * width).toInt()
                    bitmapHeight = (multiplier * height).toInt()
                } else {
                    bitmapWidth = S2.a_2.e0(dstWidth)
                    bitmapHeight = S2.a_2.e0(dstHeight)
                }
                // Without a viewBox, the 100% size set below would not scale the drawing, so one
                // is created from the intrinsic size.
                if (viewBox == null && width > 0.0f && height > 0.0f) {
                    svg.setDocumentViewBox(0.0f, 0.0f, width, height)
                }
                // 100% makes the document fill whatever bitmap size was chosen.
                svg.setDocumentWidth("100%")
                svg.setDocumentHeight("100%")
                val config = decodeOptions.b_3
                val bitmap = Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapHeight,
                    if (config == null || config == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else config
                )
                val css = (if (decodeOptions.l.a["coil#css"] as J1.p_2? != null) true else null) as String?
                val renderOptions = if (css != null) RenderOptions().css(css) else null
                svg.renderToCanvas(Canvas(bitmap), renderOptions)
                val drawable = BitmapDrawable(decodeOptions.a.resources, bitmap)
                B1.g_2(drawable, true)
            }
            3 -> MainViewModelFactory(target as MainActivity)
            4 -> (target as u.A_2).i.e()
            5 -> {
                val level = target as WordLevel
                val total = level.total
                // A total below 1 counts as 1, so an empty level gives a finite ratio instead of
                // NaN.
                level.lit.toFloat() / (if (total >= 1) total else 1)
            }
            6 -> {
                val player = target as MediaPlayer
                // Any failure while reading the player yields (0, 0) instead of throwing.
                runCatching {
                    Pair(player.currentPosition.toLong(), player.duration.toLong())
                }.getOrDefault(Pair(0L, 0L))
            }
            7 -> {
                val stream = ((target as Z1.g_2).d as Application).assets.open("h5/word-audio.json")
                val text = stream.bufferedReader().use { it.readText() }
                Y2.a_2.Z(text).f()
            }
            8 -> {
                (target as Window?)?.setDimAmount(0.0f)
                Unit
            }
            9 -> ShopReminder.compute(target as ShopReminder)
            10 -> (target as IntArray).sum()
            11 -> {
                val fetcher = target as D1.c_2
                val icon = fetcher.c as UiIcon
                val stream = fetcher.b.a.assets.open("h5/ui/" + icon.name + ".svg")
                var svgText = stream.bufferedReader().use { it.readText() }
                // A file with no xmlns gets the SVG namespace, added only on the first "<svg "
                // tag.
                if (!svgText.contains("xmlns=")) {
                    svgText = svgText.replaceFirst("<svg ", "<svg xmlns=\"http://www.w3.org/2000/svg\" ")
                }
                val color = icon.color
                // Tints the icon by replacing its default colours.
                val tinted = if (color != null) {
                    // Only these exact spellings are recoloured; for example, fill="#ffffff" is
                    // left unchanged.
                    svgText.replace("currentColor", color)
                        .replace("#6b6b6b", color)
                        .replace("fill=\"#fff\"", "fill=\"" + color + "\"")
                        .replace("stroke=\"#fff\"", "stroke=\"" + color + "\"")
                } else {
                    svgText
                }
                val buffer = x3.j_2()
                buffer.S(tinted)
                val source = B1.r(buffer, null)
                // The result is reported as coming from DISK.
                D1.m_2(source, "image/svg+xml", B1.f_2.DISK)
            }
            12 -> {
                val peeked = (target as r2.f_2).a.g().t()
                val buffer = peeked.d
                buffer.M(peeked.a)
                buffer.F()
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Any?).invoke()
                Unit
            }
            14 -> {
                (target as s2.w_2).j(true)
                Unit
            }
            else -> (target as ConditionProvider).invoke() as Boolean
        }
    }
}
