// Aliases of the obfuscated package D1 onto Coil's coil.fetch, for the first-commit lines.
// D1.c_2 is the project's app.h5ui.H5UiSvgFetcher (c_2(data, options)), not a Coil class.
package D1

import coil.decode.ImageSource
import coil.fetch.SourceResult

typealias f_2<T> = coil.fetch.Fetcher.Factory<T>
typealias g_2 = coil.fetch.Fetcher
typealias m_2 = coil.fetch.SourceResult

// SourceResult: a = source
val SourceResult.a: ImageSource get() = source
