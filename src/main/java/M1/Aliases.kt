// Aliases of the obfuscated package M1 onto Coil's coil.util (mostly Kotlin-internal), for the first-commit
// lines. Not aliasable (private): a_2.a, j_2, k_2, SystemCallbacks' a() / h.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")
package M1

import coil.request.DefaultRequestOptions
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.util.DEFAULT_REQUEST_OPTIONS
import coil.util.HardwareBitmapService
import coil.util.allowInexactSize
import coil.util.closeQuietly
import coil.util.toPx
import java.io.Closeable

typealias h_2 = coil.util.HardwareBitmapService
typealias i_2 = coil.util.ImageLoaderOptions
typealias l_2 = coil.util.SystemCallbacks

// coil.util.-Requests: a = DEFAULT_REQUEST_OPTIONS, a(request) = request.allowInexactSize
object d_2 {
    @JvmField val a: DefaultRequestOptions = DEFAULT_REQUEST_OPTIONS
    @JvmStatic fun a(request: ImageRequest): Boolean = request.allowInexactSize
}

// coil.util.-Utils
object e_2 {
    @JvmStatic fun a(closeable: Closeable) = closeable.closeQuietly()
    @JvmStatic fun d(dimension: Dimension, scale: Scale): Int = dimension.toPx(scale)
}

// HardwareBitmapService
fun HardwareBitmapService.a(size: Size): Boolean = allowHardwareMainThread(size)
fun HardwareBitmapService.b(): Boolean = allowHardwareWorkerThread()
