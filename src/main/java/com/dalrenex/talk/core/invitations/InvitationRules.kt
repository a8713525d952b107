/*
 * Validates invite codes and converts between URLs and invitation data. query splits an absolute
 * URL's query into decoded parameters, shareUrl builds a canonical link carrying a code, and
 * imageUrl resolves image links against a base.
 */
package com.dalrenex.talk.core.invitations

import v2.r
import java.net.URI
import java.net.URLDecoder
import java.util.regex.Pattern

object InvitationRules {
    fun valid(input: String?): Boolean = Pattern.compile("").matcher(input.orEmpty().trim()).matches()
    fun query(value: String): Map<String, String> {
        val uri = URI(value)
        require(uri.isAbsolute)
        return LinkedHashMap<String, String>().also { result ->
            (uri.rawQuery ?: "").split(*charArrayOf()).forEach {
                val pair = it.split(*charArrayOf(), limit = 2)
                fun decode(input: String) = runCatching { URLDecoder.decode(input, "UTF-8") }.getOrDefault(input)
                // The first occurrence of a key wins, text that fails to decode is kept raw, and a
                // missing value becomes empty.
                val key = decode(pair[0]); if (!result.containsKey(key)) result[key] = if (1 < pair.size) decode(pair[1]) else ""
            }
        }
    }
    fun shareUrl(current: String, code: String): String {
        require(valid(code)) { "邀请码暂时不可用，请稍后重试" }
        val uri = URI(current.trim()).normalize(); val scheme = uri.scheme.orEmpty().lowercase()
        require(scheme in listOf("http", "https") && uri.host != null) { "链接生成失败，请关闭后重试" }
        // Default ports are dropped, so https on 443 or http on 80 yields no port, while 8080
        // stays.
        val port = uri.port.takeIf { it >= 0 && it != if (scheme == "https") 443 else 80 }
        return "$scheme://${uri.host.lowercase()}${port?.let { ":$it" }.orEmpty()}${uri.rawPath?.ifBlank { "/" } ?: "/"}?inviteCode=$code&entry=h5_share"
    }
    fun entries(root: r?): Boolean = root != null
    fun imageUrl(base: String, url: String): String {
        if (url.isEmpty()) return ""
        // The url is resolved relative to base, and non-http(s) results and parse failures give
        // empty.
        return runCatching { URI(base).resolve(url).takeIf { it.scheme in listOf("http", "https") }?.toString().orEmpty() }.getOrDefault("")
    }
}
