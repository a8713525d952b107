/*
 * UpdateState variant pairing the update with a local APK File.
 */
package app.update

import java.io.File

data class ReadyToInstall(val update: UpdateInfo, val apkFile: File) : UpdateState()
