package app.galrivio

import B1.h_2
import B1.i_2

import D1.m_2
import D1.*

import J1.n_2
import J1.*

import z1.k_2

// Hands requests that carry the word-motion parameter to [GalriVioLayerBuilder]; any other request
// is left to the other factories.
class SvgMotionLayerFactory(private val fixedTime: Double?) : h_2 {
    override fun create(result: m_2, options: n_2, extra: k_2): i_2? {
        val headers = options.l.a
        // Only the header key's presence matters; its value is never read. fixedTime becomes the
        // builder's scale.
        return if (headers["baboon#word-svg-motion"] != null) GalriVioLayerBuilder(result.a, options, fixedTime) else null
    }
}
