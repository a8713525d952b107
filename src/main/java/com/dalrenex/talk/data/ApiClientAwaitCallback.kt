package com.dalrenex.talk.data

import com.google.gson.JsonParser as a_2
import okhttp3.Call as e_2
import okhttp3.Callback as f_2
import okhttp3.Response as w_2
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import com.google.gson.JsonElement as o_2

internal class ApiClientAwaitCallback(
    private val cont: CancellableContinuation<ApiClient.WireResponse>,
    private val network: (IOException) -> Throwable,
) : f_2 {
    override fun onFailure(call: e_2, e: IOException) {
        // Guards against resuming a continuation already cancelled or resumed.
        if (cont.isActive) cont.resumeWithException(network(e))
    }
    override fun onResponse(call: e_2, response: w_2) {
        try {
            // use closes the response even when reading the body throws.
            response.use { res ->
                val text = res.body?.string()
                // An unparsable body yields no JSON instead of a failure.
                val parsed: o_2? = runCatching { a_2.parseString(text.orEmpty()) }.getOrNull()
                if (cont.isActive) cont.resume(ApiClient.WireResponse(res.code, res.isSuccessful, parsed))
            }
        } catch (e: IOException) {
            // A read error on the body is reported through network, like onFailure.
            if (cont.isActive) cont.resumeWithException(network(e))
        }
    }
}
