package app.audio

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the speech-evaluation socket to [base] (the app's "soeBase" setting, e.g.
 * ws://127.0.0.1:8000) instead of the evaluation host that the session names; with no setting the
 * socket goes where the session says. Other requests pass unchanged.
 */
class ScoringSocketBase(private val base: () -> String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // OkHttp reads ws and wss URLs as http and https.
        val target = base()?.replaceFirst(Regex("^ws"), "http")?.toHttpUrlOrNull()
        if (target == null || request.url.host != EVALUATION_HOST) return chain.proceed(request)
        val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val EVALUATION_HOST = "soe.cloud.tencent.com"
    }
}
