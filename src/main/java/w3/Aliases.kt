// Aliases of the obfuscated package w3 onto OkHttp's okhttp3.internal.ws, for the first-commit lines.
// Not aliasable (private in RealWebSocket): `.d = extensions`, `.o`, `.a`, `.g`.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package w3

import okhttp3.Response
import okhttp3.internal.connection.Exchange
import okhttp3.internal.ws.RealWebSocket

typealias g_2 = okhttp3.internal.ws.RealWebSocket
typealias h_2 = okhttp3.internal.ws.WebSocketExtensions

// RealWebSocket
fun RealWebSocket.a(response: Response, exchange: Exchange?) = checkUpgradeSuccess(response, exchange)
fun RealWebSocket.b(code: Int, reason: String?): Boolean = close(code, reason)
fun RealWebSocket.c(e: Exception) = failWebSocket(e, null)
fun RealWebSocket.d(name: String, streams: RealWebSocket.Streams) = initReaderAndWriter(name, streams)
fun RealWebSocket.e() = loopReader()
