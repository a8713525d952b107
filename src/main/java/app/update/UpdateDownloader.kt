package app.update

import kotlinx.coroutines.Job as v0
import kotlinx.coroutines.CoroutineDispatcher as x_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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

    /** The update state under the name its readers use. */
    val state get() = scope

    /**
     * Asks the server once for a newer version: an offer that UpdateUtils accepts shows as
     * Available; no offer, a refused one or a failed check leave the state as it is.
     */
    fun check() {
        if (call?.isActive == true || scope.value !is NoneStatus) return
        call = appCache.launch {
            val text = runCatching {
                withContext(ioDispatcher) {
                    val request = okhttp3.Request.Builder().url(baseUrl.trimEnd('/') + CHECK_PATH).build()
                    http.newCall(request).execute().use { it.body?.string().orEmpty() }
                }
            }.getOrElse { error ->
                if (error is kotlinx.coroutines.CancellationException) throw error
                android.util.Log.w("IxneVia", "[update] check failed: ${error.message}")
                return@launch
            }
            UpdateUtils.parseUpdate(text)?.let { scope.value = Available(it) }
        }
    }

    /** Downloads and checks [info]'s APK (InstallUpdateJob), then hands it to [launchInstaller]. */
    fun download(info: UpdateInfo, launchInstaller: (java.io.File) -> Unit) {
        if (downloading) return
        downloading = true
        call = appCache.launch {
            try {
                InstallUpdateJob(this@UpdateDownloader, info, launchInstaller).run()
            } finally {
                downloading = false
            }
        }
    }

    /** "Later": the offer is put away until the next start (a download under way goes on). */
    fun dismiss() {
        if (scope.value !is Downloading) scope.value = NoneStatus
    }

    companion object {
        /** The update check, answered in UpdateUtils.parseUpdate's form; this build is version code 2. */
        const val CHECK_PATH = "/api/app-update/android?versionCode=2"
    }
}
