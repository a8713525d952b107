/*
 * Turns a server JSON response into an UpdateInfo and checks a downloaded APK against it.
 * parseUpdate returns null for every reason it rejects a response, so callers only see a usable
 * update or none. Its sha256 and fileSizeBytes values later feed verifyApk, which uses formatSize
 * in its size-mismatch message. The JSON reader extensions fall back to defaults on missing or
 * mistyped fields instead of throwing.
 */
package app.update

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.net.URI
import java.security.MessageDigest
import java.util.Locale

internal object UpdateUtils {
    /**
     * Matches exactly 64 lowercase hex digits, so input must be lowercased first, as verifyApk
     * does.
     */
    val sha256Pattern = Regex("^[0-9a-f]{64}$")

    fun parseUpdate(responseText: String): UpdateInfo? {
        // Malformed JSON, or a root that is not an object, yields null because the parse exception
        // is caught.
        val root = runCatching { JsonParser.parseString(responseText) }.getOrNull() as? JsonObject ?: return null
        // A missing success key counts as success; false, 0 or "0" rejects the response.
        if (!root.readBoolean("success", true)) return null
        val dataField = root.get("data") as? JsonObject
        // Accepts both an object under "data" and a flat root; if data is absent or not an object,
        // the root itself is read.
        val data = dataField ?: root
        if (!data.readBoolean("hasUpdate", false)) return null
        val update = data.get("update") as? JsonObject ?: return null

        // 2 is the version code of this build
        val versionCode = update.readInt("versionCode")
        // readInt gives 0 for a missing or non-numeric versionCode, so such responses are rejected
        // here too; versionCode 3 passes, 2 does not.
        if (versionCode <= 2) return null

        val apkUrl = update.readString("apkUrl").trim()
        if (!isSecureUrl(apkUrl)) return null

        val minSupported = update.readInt("minSupportedVersionCode").coerceAtLeast(0)
        // Forces the update when the flag is set or this build is below the minimum: minSupported
        // 3 forces, 2 or 0 does not.
        val forceUpdate = update.readBoolean("forceUpdate", false) || (minSupported > 0 && 2 < minSupported)

        // A non-numeric or negative fileSizeBytes becomes 0 and an absent sha256 becomes empty,
        // which makes verifyApk skip that check.
        return UpdateInfo(
            versionName = update.readString("versionName").trim().ifEmpty { versionCode.toString() },
            versionCode = versionCode,
            minSupportedVersionCode = minSupported,
            forceUpdate = forceUpdate,
            apkUrl = apkUrl,
            fileSizeBytes = runCatching { (update.get("fileSizeBytes") as? JsonPrimitive)?.asLong ?: 0L }.getOrDefault(0L).coerceAtLeast(0L),
            sha256 = update.readString("sha256").trim().lowercase(),
            releaseNotes = update.readString("releaseNotes").trim(),
            publishedAt = update.readString("publishedAt").trim().ifEmpty { null },
        )
    }

    /**
     * URI syntax errors are caught and reported as false.
     */
    fun isSecureUrl(url: String): Boolean {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return false
        return runCatching {
            val uri = URI(trimmed)
            // Opaque or host-less URIs give an empty host, which fails both branches.
            val host = uri.host?.lowercase().orEmpty()
            when (uri.scheme?.lowercase()) {
                "https" -> host.isNotEmpty()
                // Plain HTTP is only accepted for local and emulator hosts
                "http" -> host == "127.0.0.1" || host == "localhost" || host == "10.0.2.2"
                else -> false
            }
        }.getOrDefault(false)
    }

    fun verifyApk(file: File, expectedSize: Long, expectedSha256: String): Result<Unit> {
        // Checks run in order: present and non-empty, then size, then hash; the first failure
        // wins.
        if (!file.isFile || file.length() <= 0L) return Result.failure(IllegalStateException("APK 下载不完整，请重试"))
        // An expectedSize of 0 skips the size comparison.
        if (expectedSize > 0L && file.length() != expectedSize) {
            return Result.failure(IllegalStateException("APK 文件大小不一致：本地 ${formatSize(file.length())}，预期 ${formatSize(expectedSize)}"))
        }
        val expectedSha = expectedSha256.trim().lowercase()
        // An empty expected hash means success without hashing the file.
        if (expectedSha.isEmpty()) return Result.success(Unit)
        // A malformed expected hash is a failure, not a skip.
        if (!sha256Pattern.matches(expectedSha)) return Result.failure(IllegalStateException("服务端返回的 APK SHA-256 格式不正确"))
        val digest = MessageDigest.getInstance("SHA-256")
        // Streams in 16 KiB chunks so the APK is never held in memory whole; I/O exceptions
        // propagate to the caller rather than becoming a failure Result.
        file.inputStream().buffered().use { input ->
            val buffer = ByteArray(16 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Masks each byte to 0..255 and prints two hex digits, so byte -1 becomes "ff".
        val actual = digest.digest().joinToString("") { "%02x".format(Locale.ROOT, it.toInt() and 0xff) }
        if (actual != expectedSha) return Result.failure(IllegalStateException("APK 校验失败，请重新下载"))
        return Result.success(Unit)
    }

    /**
     * Returns an empty string for non-positive sizes; uses 1024-based units, so 1536 gives "1.5
     * KB" and 500 gives "500 B".
     */
    fun formatSize(bytes: Long): String {
        if (bytes <= 0L) return ""
        return when {
            bytes >= 1024 * 1024 -> String.format(Locale.ROOT, "%.1f MB", bytes / 1024.0 / 1024.0)
            bytes >= 1024 -> String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
            else -> "$bytes B"
        }
    }

    fun JsonObject.readString(key: String): String = (get(key) as? JsonPrimitive)?.asString.orEmpty()
    /**
     * A non-numeric string makes asInt throw; the exception is caught and the result becomes 0.
     */
    fun JsonObject.readInt(key: String): Int = runCatching { (get(key) as? JsonPrimitive)?.asInt }.getOrDefault(null) ?: 0
    /**
     * Objects, arrays and JSON null return the default, but an unrecognised string such as "yes"
     * returns false.
     */
    fun JsonObject.readBoolean(key: String, defaultValue: Boolean): Boolean {
        val primitive = get(key) as? JsonPrimitive ?: return defaultValue
        return when {
            primitive.isBoolean -> primitive.asBoolean
            primitive.isNumber -> primitive.asInt != 0
            primitive.isString -> primitive.asString.equals("true", ignoreCase = true) || primitive.asString == "1"
            else -> defaultValue
        }
    }
}
