/*
 * Downloads the update APK for an UpdateInfo into an app-updates folder under the downloader's
 * filesDir, and reports progress by setting Downloading states on the shared state flow. A file
 * already there that passes UpdateUtils.verifyApk is returned without any network call. Otherwise
 * the other files in the folder are deleted and the response body is streamed into a .part file.
 * That file is checked against Content-Length and then by verifyApk before it takes the final
 * name. Any failure is thrown to the caller.
 */
package app.update

import java.io.File
import java.io.FileOutputStream

internal class DownloadApkJob(
    private val downloader: UpdateDownloader,
    private val info: UpdateInfo,
) {
    suspend fun run(): File {
        val updateUrl = info.apkUrl
        val onProgress = { percent: Int, downloadedBytes: Long, totalBytes: Long ->
            downloader.scope.value = Downloading(info, percent, downloadedBytes, totalBytes)
        }
        val sha = info.sha256
        check(UpdateUtils.isSecureUrl(updateUrl)) { "更新包下载地址无效" }
        val dir = File(downloader.filesDir, "app-updates").apply { mkdirs() }
        val idx = info.versionCode
        val apk = File(dir, "baboon-talk-$idx.apk")
        val expectedSize = info.fileSizeBytes
        // Reuse an earlier download only when there is something to verify it against
        val cached = (expectedSize > 0 || sha.isNotEmpty()) &&
            apk.isFile &&
            UpdateUtils.verifyApk(apk, expectedSize, sha).isSuccess
        if (cached) {
            onProgress(100, apk.length(), apk.length())
            return apk
        }
        // Clearing every other file removes older versions and stale parts.
        dir.listFiles()?.forEach { file ->
            if (file.isFile && file.name != apk.name) file.delete()
        }
        val partial = File(dir, "baboon-talk-$idx.apk.part")
        if (partial.exists()) partial.delete()
        val request = okhttp3.Request.Builder().apply {
            url(updateUrl)
            method("GET", null)
        }.build()
        downloader.downloadHttp.newCall(request).execute().use { response ->
            check(response.isSuccessful) {
                "APK 下载失败 (${response.code})"
            }
            val body = checkNotNull(response.body) { "APK 响应为空" }
            val contentLength = body.contentLength()
            // With no declared length (-1), progress falls back to info.fileSizeBytes; if both are
            // 0, percent stays 0.
            val byteCount = contentLength.takeIf { it > 0 } ?: expectedSize
            var downloaded = 0L
            var prev = -1
            body.source().inputStream().use { input ->
                FileOutputStream(partial).use { stream ->
                    val data = ByteArray(16_384)
                    while (true) {
                        val len = input.read(data)
                        if (len <= 0) break
                        stream.write(data, 0, len)
                        downloaded += len
                        val percent = if (byteCount > 0) {
                            ((downloaded * 100) / byteCount).toInt().coerceIn(0, 100)
                        } else {
                            0
                        }
                        // State is set once per percent step, not once per 16 KiB chunk.
                        if (percent != prev) {
                            prev = percent
                            onProgress(percent, downloaded, byteCount)
                        }
                    }
                    // Syncing forces the bytes to disk before the file is verified and renamed.
                    stream.fd.sync()
                }
            }
            // The length check runs only when the server declared a length.
            if (contentLength > 0 && downloaded != contentLength) {
                partial.delete()
                error("APK 下载不完整：本地 ${UpdateUtils.formatSize(downloaded)}，预期 ${UpdateUtils.formatSize(contentLength)}")
            }
        }
        val verification = UpdateUtils.verifyApk(partial, expectedSize, sha)
        if (verification.isFailure) {
            partial.delete()
            throw verification.exceptionOrNull() ?: IllegalStateException("APK 校验失败")
        }
        if (apk.exists()) apk.delete()
        // If the rename fails, the file is copied instead.
        if (!partial.renameTo(apk)) {
            partial.copyTo(apk, overwrite = true)
            partial.delete()
        }
        onProgress(100, apk.length(), apk.length())
        return apk
    }
}
