package app.galrivio

import coil.decode.Decoder.Factory as h_2
import coil.decode.Decoder as i_2

import coil.fetch.SourceResult as m_2

import coil.request.Options as n_2

import coil.ImageLoader as k_2

// Hands requests that carry the word-motion parameter to [GalriVioLayerBuilder]; any other request
// is left to the other factories.
class SvgMotionLayerFactory(private val fixedTime: Double?) : h_2 {
    override fun create(result: m_2, options: n_2, extra: k_2): i_2? {
        val headers = options.parameters.values()
        // Only the header key's presence matters; its value is never read. fixedTime becomes the
        // builder's scale.
        return if (headers["baboon#word-svg-motion"] != null) GalriVioLayerBuilder(result.source, options, fixedTime) else null
    }
}
