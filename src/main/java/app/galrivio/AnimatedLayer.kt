package app.galrivio

import com.dalrenex.talk.core.galrivio.WordSvgMotion

/**
 * index is the GalriVioSvgDocument layer; playsNormally means the non-static sample animates.
 */
internal data class AnimatedLayer(
    val index: Int,
    val motion: WordSvgMotion.Prepared,
    val playsNormally: Boolean,
)
