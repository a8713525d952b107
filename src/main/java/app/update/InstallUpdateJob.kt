/*
 * Runs DownloadApkJob on the downloader's IO dispatcher, then publishes ReadyToInstall and passes
 * the file to launchInstaller. Any other exception becomes an Error state carrying its message, or
 * a fallback text.
 */
package app.update

import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

internal class InstallUpdateJob(
    private val downloader: UpdateDownloader,
    private val info: UpdateInfo,
    private val launchInstaller: (File) -> Unit,
) {
    suspend fun run() {
        try {
            val apk = withContext(downloader.ioDispatcher) {
                DownloadApkJob(downloader, info).run()
            }
            downloader.scope.value = ReadyToInstall(info, apk)
            launchInstaller(apk)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Exception) {
            downloader.scope.tryEmit(
                Error(
                    update = info,
                    message = t.message?.takeIf(String::isNotBlank) ?: "下载安装包失败，请重试",
                ),
            )
        }
    }
}
