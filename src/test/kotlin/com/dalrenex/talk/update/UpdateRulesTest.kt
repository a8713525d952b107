/*
 * Checks UpdateUtils.parseUpdate on offer JSON built by offer, and verifyApk on a temporary
 * three-byte file. parseUpdate gives null for an offer it refuses; verifyApk returns a Result
 * whose failure message names the check that failed.
 */
package com.dalrenex.talk.update

import app.update.UpdateUtils
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which update offers the app takes, and the size and SHA-256 check of a downloaded APK. */
class UpdateRulesTest {
    private fun offer(versionCode: Int, apkUrl: String, minSupported: Int = 0) =
        """{"success":true,"data":{"hasUpdate":true,"update":{"versionCode":$versionCode,"versionName":"x","apkUrl":"$apkUrl","minSupportedVersionCode":$minSupported}}}"""

    @Test
    fun onlyNewerVersionsFromSecureOrLocalAddressesAreOffered() {
        // Version code 2 is not newer than this build, so it is refused even over HTTPS.
        assertNull(UpdateUtils.parseUpdate(offer(2, "https://example.com/a.apk")))
        // Newer but over plain HTTP to a public host is refused, while the same offer from the
        // local loopback host is taken.
        assertNull(UpdateUtils.parseUpdate(offer(3, "http://example.com/a.apk")))
        assertEquals(false, UpdateUtils.parseUpdate(offer(3, "http://127.0.0.1:8080/a.apk"))?.forceUpdate)
        // This build (code 2) below the lowest supported version must update.
        assertEquals(true, UpdateUtils.parseUpdate(offer(3, "https://example.com/a.apk", minSupported = 3))?.forceUpdate)
    }

    @Test
    fun aDownloadMustHaveTheOfferedSizeAndHash() {
        val apk = File(Files.createTempDirectory("apk").toFile(), "a.apk").apply { writeText("abc") }
        val sha = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad" // SHA-256 of "abc"
        assertTrue(UpdateUtils.verifyApk(apk, 3, sha).isSuccess)
        assertTrue(UpdateUtils.verifyApk(apk, 4, sha).exceptionOrNull()!!.message!!.startsWith("APK 文件大小不一致"))
        // Swapping each b for c keeps a well-formed hash that no longer matches; "abc" fails the
        // format check instead.
        assertEquals("APK 校验失败，请重新下载", UpdateUtils.verifyApk(apk, 3, sha.replace('b', 'c')).exceptionOrNull()!!.message)
        assertEquals("服务端返回的 APK SHA-256 格式不正确", UpdateUtils.verifyApk(apk, 3, "abc").exceptionOrNull()!!.message)
    }
}
