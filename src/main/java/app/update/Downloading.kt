/*
 * UpdateState variant carrying the update plus progress as percent and byte counts.
 */
package app.update

data class Downloading(
    val update: UpdateInfo,
    val progressPercent: Int,
    val downloadedBytes: Long,
    val totalBytes: Long,
) : UpdateState()
