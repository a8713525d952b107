package app.update

import kotlinx.coroutines.Job as v0
import kotlinx.coroutines.CoroutineDispatcher as x_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient as t_2
import app.lifecycle2.ContextScope as a_2
import java.io.File
import java.util.concurrent.TimeUnit

class UpdateDownloader(
    val filesDir: File,
    val baseUrl: String,
    http: t_2,
    val appCache: a_2,
    val ioDispatcher: x_2 = kotlinx.coroutines.Dispatchers.IO,
){
    val scope = MutableStateFlow<UpdateState>(NoneStatus)
    val stateFlow = scope.asStateFlow()

    val http = http.newBuilder().apply {
        val unit = TimeUnit.SECONDS
        connectTimeout(12L, unit)
        readTimeout(15L, unit)
        callTimeout(20L, unit)
    }.build()

    /**
     * Downloads get longer limits than the general client: 15 s and 60 s instead of 12 s and 15 s,
     * and 10 minutes instead of 20 seconds.
     */
    val downloadHttp = http.newBuilder().apply {
        connectTimeout(15L, TimeUnit.SECONDS)
        readTimeout(60L, TimeUnit.SECONDS)
        callTimeout(10L, TimeUnit.MINUTES)
    }.build()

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
