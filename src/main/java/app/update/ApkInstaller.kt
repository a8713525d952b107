package app.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import java.io.File

/** The installer was started with the downloaded package. */
object InstallStarted : ActionResult()

/** The settings screen that allows this app to install packages. */
val NeedsPermission.intent: Intent get() = settingsIntent

/** The downloaded package that waits to be installed. */
val ReadyToInstall.file: File get() = apkFile

/** Hands a downloaded package to the system installer. */
object ApkInstaller {
    /**
     * Without the permission to install packages the settings screen for it is returned; otherwise
     * the installer starts, or the failure's message is returned.
     */
    fun install(context: Context, file: File): ActionResult {
        if (!context.packageManager.canRequestPackageInstalls()) {
            return NeedsPermission(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName)))
        }
        return try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
            )
            InstallStarted
        } catch (error: Exception) {
            Failed(error.message ?: "安装没有开始，请重试")
        }
    }
}

/** The downloader's state under the name the installer reads it by. */
val UpdateDownloader.state get() = stateFlow
