package app.update

import Z2.D_2
import java.io.File
import java.util.concurrent.CancellationException

internal class InstallUpdateJob(
    private val downloader: UpdateDownloader,
    private val info: UpdateInfo,
    private val launchInstaller: (File) -> Unit,
) {
    suspend fun run() {
        try {
            val apk = D_2.I(downloader.ioDispatcher) {
                DownloadApkJob(downloader, info).run()
            }
            downloader.scope.j(null, ReadyToInstall(info, apk))
            launchInstaller(apk)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Exception) {
            downloader.scope.j(
                null,
                Error(
                    info = info,
                    message = t.message?.takeIf(String::isNotBlank) ?: "下载安装包失败，请重试",
                ),
            )
        }
    }
}
