// Aliases of the obfuscated package n3 onto OkHttp's okhttp3.internal.connection (with Exchange's members),
// for the first-commit lines. Not aliased: f_2.a_3 (private), f_2.f / i_2.j / i_2.a (copied Dispatcher loop).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")
package n3

import java.util.concurrent.atomic.AtomicInteger
import okhttp3.internal.connection.Exchange
import okhttp3.internal.connection.RealCall
import okhttp3.internal.ws.RealWebSocket

typealias f_2 = okhttp3.internal.connection.RealCall.AsyncCall
typealias i_2 = okhttp3.internal.connection.RealCall

// RealCall
fun RealCall.d() = cancel()

// RealCall.AsyncCall: d = callsPerHost
val RealCall.AsyncCall.d: AtomicInteger get() = callsPerHost

// Exchange: d() = newWebSocketStreams(); a(true, true, null) = bodyComplete(-1L, ...) (webSocketUpgradeFailed)
fun Exchange.d(): RealWebSocket.Streams = newWebSocketStreams()
fun Exchange.a(responseDone: Boolean, requestDone: Boolean, e: java.io.IOException?) {
    bodyComplete(-1L, responseDone, requestDone, e)
}
