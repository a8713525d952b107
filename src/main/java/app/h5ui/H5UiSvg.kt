/*
 * Pairs an asset name with an optional ink string for the SVG fetcher.
 */
package app.h5ui

internal data class H5UiSvg(
    val asset: String,
    val ink: String?,
)
