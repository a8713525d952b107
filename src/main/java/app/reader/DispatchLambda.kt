/*
 * Runs one of several small actions chosen by an integer kind (0 to 14, with any other value
 * falling to the last branch), each casting the stored target to the type that action needs and
 * returning its result. The two secondary constructors fix the kind at 15 and 6 and keep only the
 * condition or the player as the target. Because each cast happens inside invoke, a target of the
 * wrong type fails only when invoke runs.
 */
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
import app.h5ui.H5UiSvgFetcher
import androidx.compose.foundation.lazy.LazyListState
import app.lesson.MainViewModelFactory
import coil.compose.AsyncImagePainter
import com.dalrenex.talk.MainActivity
import com.dalrenex.talk.core.home.ShopReminder
import com.dalrenex.talk.core.words.WordLevel
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.fetch.SourceResult
import kotlinx.coroutines.runBlocking
import Z1.*
import v2.*
import x3.*

/**
 * Zero-argument function whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class DispatchLambda(val kind: Int, val target: Any?) : () -> Any? {

    // The condition becomes the target, so invoke falls to the final branch and returns its
    // Boolean result.
    constructor(condition: () -> Boolean, other: Any?, value: Long) : this(15, condition)

    constructor(scope: Z2.B_2, player: MediaPlayer) : this(6, player)

    override fun invoke(): Any? {
        val target = target
        return when (kind) {
            0 -> (target as AsyncImagePainter).request
            // runBlocking holds the calling thread until the suspending decode completes; kind 2
            // does exactly the same.
            1 -> runBlocking { (target as Decoder).decode() }
            2 -> runBlocking { (target as Decoder).decode() }
            3 -> MainViewModelFactory(target as MainActivity)
            4 -> (target as LazyListState).firstVisibleItemIndex
            5 -> {
                val level = target as WordLevel
                val total = level.total
                // Gives lit divided by total, with a total below 1 treated as 1 so there is no
                // division by zero: lit 3 of total 4 gives 0.75, and lit 3 with total 0 gives 3.0.
                level.lit.toFloat() / (if (total >= 1) total else 1)
            }
            6 -> {
                val player = target as MediaPlayer
                // Any exception thrown while reading either value yields the pair (0, 0) instead.
                runCatching {
                    Pair(player.currentPosition.toLong(), player.duration.toLong())
                }.getOrDefault(Pair(0L, 0L))
            }
            7 -> {
                // Reads the whole bundled JSON asset as text; use closes the reader and the stream
                // under it.
                val stream = ((target as Z1.g_2).d as Application).assets.open("h5/word-audio.json")
                val text = stream.bufferedReader().use { it.readText() }
                Y2.a_2.Z(text).f()
            }
            8 -> {
                (target as Window?)?.setDimAmount(0.0f)
                Unit
            }
            9 -> (target as ShopReminder).getState()
            10 -> (target as IntArray).sum()
            11 -> {
                val fetcher = target as H5UiSvgFetcher
                val icon = fetcher.data
                val stream = fetcher.options.context.assets.open("h5/ui/" + icon.asset + ".svg")
                var svgText = stream.bufferedReader().use { it.readText() }
                // Only the first "<svg " gets the namespace attribute, and only when no xmlns=
                // appears anywhere in the text.
                if (!svgText.contains("xmlns=")) {
                    svgText = svgText.replaceFirst("<svg ", "<svg xmlns=\"http://www.w3.org/2000/svg\" ")
                }
                val color = icon.ink
                // Tints the icon by replacing its default colours.
                val tinted = if (color != null) {
                    // Plain text substitutions applied in order turn currentColor, the grey hex
                    // value and white fill or stroke attributes into the given colour; other
                    // colours stay as they are.
                    svgText.replace("currentColor", color)
                        .replace("#6b6b6b", color)
                        .replace("fill=\"#fff\"", "fill=\"" + color + "\"")
                        .replace("stroke=\"#fff\"", "stroke=\"" + color + "\"")
                } else {
                    svgText
                }
                val buffer = x3.j_2()
                buffer.S(tinted)
                // The text, tinted or unchanged when ink is null, is wrapped as an ImageSource and
                // labelled with the SVG MIME type.
                val source = ImageSource(buffer, fetcher.options.context)
                D1.m_2(source, "image/svg+xml", B1.f_2.DISK)
            }
            12 -> {
                // peek reads ahead without consuming the source, so the result's bytes stay
                // available to the next reader.
                val peeked = (target as SourceResult).source.source().peek()
                peeked.readUtf8()
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Any?).invoke()
                Unit
            }
            14 -> {
                (target as (Boolean) -> Unit).invoke(true)
                Unit
            }
            else -> (target as () -> Any?).invoke() as Boolean
        }
    }
}
