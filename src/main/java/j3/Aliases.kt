// Aliases of the obfuscated package j3 onto OkHttp (okhttp3), for the first-commit lines.
// Not aliasable (private): l_2.j/k/l/m (Cookie's patterns), r.e/r.f and the constructor j3.r(...).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package j3

import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource

typealias MediaType = okhttp3.MediaType
typealias e_2 = okhttp3.Call
typealias f_2 = okhttp3.Callback
typealias n_2 = okhttp3.Headers
typealias p_2 = okhttp3.HttpUrl
typealias r = okhttp3.MediaType
typealias t_2 = okhttp3.OkHttpClient
typealias u_2 = okhttp3.Protocol
typealias w_2 = okhttp3.Response

// OkHttpClient: t_2(builder) is OkHttpClient(builder), whose constructor is internal (a nullable
// parameter keeps the signatures apart); a() = newBuilder()
fun t_2(builder: OkHttpClient.Builder?): OkHttpClient = builder!!.build()
fun OkHttpClient.a(): OkHttpClient.Builder = newBuilder()

// OkHttpClient.Builder: w = connectTimeout, x = readTimeout (fields, in ms), a(d, unit) = callTimeout
var OkHttpClient.Builder.w: Int
    get() = connectTimeout
    set(value) { connectTimeout = value }
var OkHttpClient.Builder.x: Int
    get() = readTimeout
    set(value) { readTimeout = value }
fun OkHttpClient.Builder.a(duration: Long, unit: TimeUnit): OkHttpClient.Builder = callTimeout(duration, unit)

// Response
fun Response.b(): Boolean = isSuccessful
val Response.g: Int get() = code
val Response.i: Headers get() = headers
val Response.j: ResponseBody? get() = body
val Response.p: okhttp3.internal.connection.Exchange? get() = exchange

// ResponseBody
fun ResponseBody.a(): Long = contentLength()
fun ResponseBody.b(): okhttp3.MediaType? = contentType()
fun ResponseBody.g(): BufferedSource = source()
fun ResponseBody.h(): String = string()

// MediaType
val okhttp3.MediaType.b: String get() = type
val okhttp3.MediaType.c: String get() = subtype

// Headers
fun Headers.b(index: Int): String = name(index)
fun Headers.e(index: Int): String = value(index)

// HttpUrl
fun HttpUrl.f(): String = redact()
