/*
 * Turns onFailure and onResponse callbacks into a resumed continuation: failures, including an
 * IOException while reading the body, resume with the exception network builds, and a response
 * resumes with a WireResponse of res.g, res.b() and the parsed body. Resumes happen only while the
 * continuation is active.
 */
package com.dalrenex.talk.data

import Y2.a_2
import j3.e_2
import j3.f_2
import j3.w_2
import j3.*
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import v2.o_2

internal class ApiClientAwaitCallback(
    private val cont: CancellableContinuation<ApiClient.WireResponse>,
    private val network: (IOException) -> Throwable,
) : f_2 {
    override fun onFailure(call: e_2, e: IOException) {
        if (cont.isActive) cont.resumeWithException(network(e))
    }
    override fun onResponse(call: e_2, response: w_2) {
        try {
            // use closes the response even if reading throws.
            response.use { res ->
                val text = res.j?.h()
                // An unparsable body yields no JSON instead of a failure.
                val parsed: o_2? = runCatching { a_2.Z(text.orEmpty()) }.getOrNull()
                if (cont.isActive) cont.resume(ApiClient.WireResponse(res.g, res.b(), parsed))
            }
        } catch (e: IOException) {
            if (cont.isActive) cont.resumeWithException(network(e))
        }
    }
}
