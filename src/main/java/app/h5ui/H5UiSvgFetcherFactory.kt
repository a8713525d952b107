package app.h5ui

import D1.c_2
import D1.f_2
import D1.g_2
import J1.n_2
import z1.k_2

internal class H5UiSvgFetcherFactory : f_2<H5UiSvg> {
    override fun a(data: H5UiSvg, options: n_2, imageLoader: k_2): g_2? {
        // Never returns null; every H5UiSvg gets a c_2 with these options.
        return c_2(data, options)
    }
}
