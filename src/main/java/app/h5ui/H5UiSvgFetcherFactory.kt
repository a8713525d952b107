/*
 * A Coil fetcher factory that builds an H5UiSvgFetcher from every H5UiSvg it receives, passing the
 * request options along but not the image loader.
 */
package app.h5ui

import app.h5ui.H5UiSvgFetcher as c_2
import coil.fetch.Fetcher.Factory as f_2
import coil.fetch.Fetcher as g_2
import coil.request.Options as n_2
import coil.ImageLoader as k_2

internal class H5UiSvgFetcherFactory : f_2<H5UiSvg> {
    override fun create(data: H5UiSvg, options: n_2, imageLoader: k_2): g_2? {
        return c_2(data, options)
    }
}
