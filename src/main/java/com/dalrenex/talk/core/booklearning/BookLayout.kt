/*
 * Sizes the image and the text area from one input, for either a wide layout or a narrow one. It
 * reports whether the text overflows, how far to scroll it and what height the text keeps.
 */
package com.dalrenex.talk.core.booklearning

object BookLayout {
    // JS Math.round, distinct from Kotlin's round-to-even at .5 cases.
    private fun jsRound(value: Double) = kotlin.math.floor(value + 0.5).toInt()

    /**
     * In wide mode the image shrinks to make room for the text, but never below imageMin, which
     * keeps at least textCap for the text when there is space. Width is capped at 420 and at 1.6 ×
     * the image height.
     */
    fun calculate(i: BookLayoutInput): BookLayoutResult {
        val gap = i.gap ?: if (i.wide) 24.0 else 14.0
        if (i.wide) {
            val textHeight = if (i.textVisible) i.textHeight else 0.0
            val available = maxOf(0.0, i.height - i.toolsHeight -
                gap * maxOf(0, (if (i.textVisible) 1 else 0) + (if (i.imageVisible) 1 else 0)))
            val square = minOf(260.0, i.height * if (i.sentenceCount > 1) 0.4 else 0.5,
                i.width * 0.88 / 1.6)
            val textCap = minOf(textHeight, if (i.currentHeight != null) i.currentHeight + 16 else 96.0)
            val imageMin = minOf(104.0, i.height * 0.25, maxOf(0.0, available - textCap))
            val imageHeight = if (i.imageVisible) maxOf(imageMin, minOf(square, available - textHeight)) else 0.0
            val textAvailable = available - imageHeight
            val textOverflow = textHeight > textAvailable
            return BookLayoutResult(
                jsRound(imageHeight),
                jsRound(minOf(i.width - 6, minOf(420.0, imageHeight * 1.6))),
                textOverflow,
                if (textOverflow && i.currentHeight != null) maxOf(0.0, i.currentTop - i.textTop - 12) else 0.0,
                maxOf(0.0, textAvailable)
            )
        }
        // Narrow trace: width 320, height 600, text 300 and gap 14 give available = 286. That is
        // not below 140, so the image becomes min(240, 286) = 240, leaving 346.
        val available = i.height - i.textHeight - gap
        var imageSize = jsRound(i.width * 7 / 16.0)
        val textOverflow = available < imageSize
        if (!textOverflow) imageSize = jsRound(minOf(i.width * 3 / 4.0, available))
        // Narrow results carry no width; on overflow the offset subtracts 24 instead of 12.
        return BookLayoutResult(
            imageSize, null, textOverflow,
            if (textOverflow && i.currentHeight != null) maxOf(0.0, i.currentTop - i.textTop - 24) else 0.0,
            maxOf(0.0, i.height - imageSize - gap)
        )
    }
}
