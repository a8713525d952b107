package com.dalrenex.talk.core.galrivio

/**
 * Example: scale 2 around (10, 10) gives e = f = -10, so (10, 10) stays fixed.
 */
data class WordSvgValue(
    val transform: WordSvgMatrix?,
    val opacity: Double?,
    val originX: Double = 0.0,
    val originY: Double = 0.0,
) {
    // The transform applied around (originX, originY); identity when there is no transform.
    val localMatrix: WordSvgMatrix
        get() = if (transform == null) WordSvgMatrix() else
            WordSvgMatrix(e = originX, f = originY)
                    .times(transform)
                    .times(WordSvgMatrix(e = -originX, f = -originY));
}
