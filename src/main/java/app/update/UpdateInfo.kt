/*
 * Describes an offered app update: its version, whether it is forced, and its APK's location, size
 * and checksum.
 */
package app.update

data class UpdateInfo(
    val versionName: String,
    val versionCode: Int,
    val minSupportedVersionCode: Int,
    val forceUpdate: Boolean,
    val apkUrl: String,
    val fileSizeBytes: Long,
    val sha256: String,
    val releaseNotes: String,
    val publishedAt: String?,
) {
    /**
     * Both required and mandatory read forceUpdate.
     */
    val required: Boolean get() = forceUpdate
    val mandatory: Boolean get() = forceUpdate
    val version: String get() = versionName
}
