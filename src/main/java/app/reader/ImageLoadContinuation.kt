/*
 * Copies the incoming request, adjusts it for this painter, runs it with the painter's loader on
 * the immediate main dispatcher and converts the outcome into a painter state.
 */
package app.reader

import coil.compose.AsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adapts a request to the painter (target, size and scale), executes it and
 * maps the result to a painter state.
 */
class ImageLoadContinuation(private val painter: AsyncImagePainter) :
    suspend (J1.i_2) -> AsyncImagePainter.State {

    override suspend fun invoke(request: J1.i_2): AsyncImagePainter.State {
        val imageLoader = painter.w.value as z1.k_2
        val builder = J1.i_2.a(request)
        builder.d = A1.n_2(painter)
        builder.q = null
        builder.r = null
        builder.s = null
        val defined = request.A
        // The painter-derived value also fills o only when the request left its a undefined; an
        // explicit value is kept.
        if (defined.a == null) {
            builder.o = A1.n_2(painter)
            builder.q = null
            builder.r = null
            builder.s = null
        }
        if (defined.b == null) {
            val contentScale = painter.r
            // Any content scale other than the two compared values maps to FILL; those two map to
            // FIT.
            builder.p = if (contentScale != w0.i_2.b && contentScale != w0.i_2.c) K1.f_2.FILL else K1.f_2.FIT
        }
        // Any precision other than EXACT is forced to INEXACT.
        if (defined.c != K1.d_2.EXACT) {
            builder.g = K1.d_2.INEXACT
        }
        val updated = builder.a()
        @Suppress("UNCHECKED_CAST")
        val result = withContext(
            Dispatchers.Main.immediate,
            z1.g_2(imageLoader, updated, null) as suspend CoroutineScope.() -> Any?
        ) as J1.j_2
        // Both known result types become painter states with the image passed through painter.j; a
        // null image in the second case stays null, and any other type throws.
        return when (result) {
            is J1.r -> A1.h_2(painter.j(result.a), result)
            is J1.e_2 -> A1.f_2(result.a?.let { painter.j(it) }, result)
            else -> throw D0.e_2(0)
        }
    }
}
