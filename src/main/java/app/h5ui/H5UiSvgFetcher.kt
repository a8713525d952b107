package app.h5ui

import app.reader.DispatchLambda
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.request.Options

/**
 * Loads the tinted SVG asset of an [H5UiSvg]; the body is DispatchLambda kind 11.
 */
internal class H5UiSvgFetcher(
    val data: H5UiSvg,
    val options: Options,
) : Fetcher {
    override suspend fun fetch(): FetchResult? = DispatchLambda(11, this).invoke() as FetchResult
}
