package app.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.provider.Settings
import java.io.File

/** Hands a downloaded, checked APK to the system's package installer. */
object ApkInstaller {
    /**
     * Without the permission to install apps the result asks for it (the settings screen of this
     * app); otherwise the APK is written into a new installer session that is committed.
     */
    fun install(context: Context, apk: File): ActionResult {
        if (!context.packageManager.canRequestPackageInstalls()) {
            return NeedsPermission(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")))
        }
        return try {
            val installer = context.packageManager.packageInstaller
            val id = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
            installer.openSession(id).use { session ->
                try {
                    session.openWrite("base.apk", 0, apk.length()).use { out ->
                        apk.inputStream().use { it.copyTo(out) }
                        session.fsync(out)
                    }
                    val status = PendingIntent.getBroadcast(
                        context, id, Intent("${context.packageName}.UPDATE_INSTALLED").setPackage(context.packageName),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                    )
                    session.commit(status.intentSender)
                } catch (error: Exception) {
                    // A session that is not committed is abandoned, so that it does not stay registered.
                    session.abandon()
                    throw error
                }
            }
            InstallStarted
        } catch (error: Exception) {
            Failed(error.message?.takeIf { it.isNotBlank() } ?: "无法打开安装程序")
        }
    }
}

/** The settings screen that allows this app to install packages, under the name the book session's handler reads. */
val NeedsPermission.intent: Intent get() = settingsIntent

/** The downloaded package that waits to be installed, under the name the book session's handler reads. */
val ReadyToInstall.file: File get() = apkFile
