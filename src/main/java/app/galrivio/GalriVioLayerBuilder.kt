/*
 * Reads the source as text and tries to parse word motion from it. If parsing fails, or if no
 * layer animates in the non-static sample, it falls back to u_2 with the same result and options.
 * Otherwise it returns an AnimatedWordDrawable that uses scale as its fixed time.
 */
package app.galrivio

import B1.i_2
import B1.p_2
import B1.u_2

import J1.n_2

import Z2.D

import coil.decode.DecodeResult

import com.caverock.androidsvg.SVG
import com.dalrenex.talk.core.galrivio.WordSvgMotion
import B1.*
import J1.*

class GalriVioLayerBuilder(
    private val result: p_2,
    private val options: n_2,
    private val scale: Double?,
) : i_2 {
    companion object {
        val defaultLayerConfig = LruMap(16, 0.75f, true)
    }

    override suspend fun decode(): DecodeResult? {
        val encoded = D { result.source().peek().readUtf8() }
        val spec = runCatching { WordSvgMotion.parse(encoded) }.getOrNull()
        if (spec == null) {
            // No usable motion: draw the SVG statically.
            return u_2(result, options, true).a()
        }
        val drawable = D { AnimatedWordDrawable(options.a, SVG.getFromString(encoded), spec, scale) }
        // hasPlayingNormally is true when at least one layer animates in the non-static sample.
        if (!drawable.hasPlayingNormally) return u_2(result, options, true).a()
        return D { DecodeResult(drawable, false) }
    }
}
