/*
 * Picks a fixed progress style per kind and computes mission padding and clamped progress ratios.
 */
package com.dalrenex.talk.core.ui

fun h5ProgressStyle(kind: H5ProgressKind): H5ProgressStyle = when (kind) {
    H5ProgressKind.STANDARD -> H5ProgressStyle(height = 14f, fillToken = "green")
    H5ProgressKind.LEARNING, H5ProgressKind.MISSION -> H5ProgressStyle(height = 10f, fillToken = "green")
    H5ProgressKind.QUICK -> H5ProgressStyle(
        height = 8f,
        fillToken = "gold",
        highlight = false,
        transitionMillis = 0,
    )
}

fun h5MissionStyle(canvasWidth: Float, canvasHeight: Float): H5MissionStyle {
    // Wide means landscape and at least 640 across; padding is then 2.5% of width within 16..30,
    // e.g. 800 gives 20.
    val wide = canvasWidth >= 640f && canvasWidth > canvasHeight
    return H5MissionStyle(
        horizontalPadding = if (wide) {
            (canvasWidth * 0.025f).coerceIn(16f, 30f)
        } else {
            16f
        },
        verticalPadding = if (wide) 6f else 8f,
    )
}

/**
 * A zero or negative total gives 0 rather than dividing; 5 of 4 clamps to 1.
 */
fun h5ProgressFraction(count: Int, total: Int): Float =
    if (total <= 0) 0f else (count.toFloat() / total).coerceIn(0f, 1f)

// Rises from 0 to 1 as the progress drops from 0.25 to 0.
fun h5QuickUrgency(progress: Float): Float =
    ((0.25f - progress.coerceIn(0f, 1f)) / 0.25f).coerceIn(0f, 1f)
