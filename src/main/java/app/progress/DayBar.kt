package app.progress

/**
 * One bar of the progress screens: fraction is the bar's height as a share of the tallest day,
 * and active marks the picked day (or, with nothing picked, a studied one).
 */
data class DayBar(
    val date: String,
    val label: String,
    val fraction: Float,
    val active: Boolean,
)
