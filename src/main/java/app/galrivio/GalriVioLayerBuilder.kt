package app.galrivio

import coil.decode.Decoder as i_2
import coil.decode.ImageSource as p_2
import coil.decode.SvgDecoder as u_2

import coil.request.Options as n_2

import kotlinx.coroutines.runInterruptible as D

import coil.decode.DecodeResult

import com.caverock.androidsvg.SVG
import com.dalrenex.talk.core.galrivio.WordSvgMotion as ProgressSummary

class GalriVioLayerBuilder(
    private val result: p_2,
    private val options: n_2,
    private val scale: Double?,
) : i_2 {
    companion object {
        val defaultLayerConfig = LruMap<Any, Any>(16, 0.75f, true)
    }

    override suspend fun decode(): DecodeResult? {
        val encoded = D { result.source().readUtf8() }
        // Any exception while parsing, not only a null result, falls back to static drawing.
        val spec = runCatching { ProgressSummary.parse(encoded) }.getOrNull()
        if (spec == null) {
            // No usable motion: draw the SVG statically.
            return u_2(result, options, true).decode()
        }
        val drawable = D { AnimatedWordDrawable(options.context, SVG.getFromString(encoded), spec, scale) }
        // A document with no layer that plays normally is drawn statically as well.
        if (!drawable.hasPlayingNormally) return u_2(result, options, true).decode()
        return D { DecodeResult(drawable, false) }
    }
}
