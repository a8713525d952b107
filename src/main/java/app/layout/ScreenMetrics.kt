package app.layout

/** The window the book screen lays out in, in dp. */
data class ScreenMetrics(val width: Float, val height: Float) {
    /** Wider than tall. */
    fun isLandscape(): Boolean = width > height

    /** Room for the page and the tutor side by side: landscape and at least 640dp wide. */
    fun isWide(): Boolean = isLandscape() && width >= 640f

    /** A short window (at most 500dp tall): the parts take less room. */
    fun isCompact(): Boolean = height <= 500f
}
