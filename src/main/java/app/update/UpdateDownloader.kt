package app.update

import Z2.v0
import Z2.x_2
import sharing.q_2
import sharing.u_2
import j3.t_2
import k3.b_2
import app.lifecycle2.a_2
import java.io.File
import java.util.concurrent.TimeUnit

class UpdateDownloader(
    val filesDir: File,
    val baseUrl: String,
    http: t_2,
    val appCache: a_2,
    val ioDispatcher: x_2 = g3.d_2.f,
){
    val scope = u_2.b(NoneStatus)
    val stateFlow = q_2(scope)

    val http = t_2(http.a().apply {
        val unit = TimeUnit.SECONDS
        w = b_2.b(12L, unit)
        x = b_2.b(15L, unit)
        a(20L, unit)
    })

    /**
     * Downloads get longer limits than the general client: 15 s and 60 s instead of 12 s and 15 s,
     * and 10 minutes instead of 20 seconds.
     */
    val downloadHttp = t_2(http.a().apply {
        w = b_2.b(15L, TimeUnit.SECONDS)
        x = b_2.b(60L, TimeUnit.SECONDS)
        a(10L, TimeUnit.MINUTES)
    })

    var call : v0? = null

    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    @Volatile
    var downloading = false

    @Volatile
    var verified = false

    @Volatile
    var retryCount = 0
}
