package com.dalrenex.talk.core.ui

/**
 * H5 progress bar style: dimensions, semantic color tokens, radius, highlight and timing.
 */
data class H5ProgressStyle(
    val height: Float,
    val fillToken: String,
    val trackToken: String = "line",
    val radius: Float = 999f,
    val highlight: Boolean = true,
    val highlightInset: Float = 8f,
    val highlightTop: Float = 3f,
    val highlightHeight: Float = 4f,
    val highlightAlpha: Float = 0.35f,
    val transitionMillis: Int = 400,
)
