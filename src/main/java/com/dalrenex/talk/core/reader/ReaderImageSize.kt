/*
 * Whole-pixel picture width and height that ReaderPresentation.imageSize computes.
 */
package com.dalrenex.talk.core.reader

data class ReaderImageSize(val width: Int, val height: Int)
