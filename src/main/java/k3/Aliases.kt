// Aliases of the obfuscated package k3 onto OkHttp's okhttp3.internal (Util.kt), for the first-commit
// lines; R8 dropped or reordered some arguments, the members take them in the callers' order.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package k3

import java.io.Closeable
import java.util.TimeZone
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import okhttp3.internal.checkDuration
import okhttp3.internal.checkOffsetAndCount
import okhttp3.internal.closeQuietly
import okhttp3.internal.delimiterOffset
import okhttp3.internal.okHttpName
import okhttp3.internal.parseHexDigit
import okhttp3.internal.threadFactory
import okhttp3.internal.toNonNegativeInt
import okhttp3.internal.trimSubstring

// k3.a_2(name, daemon): the ThreadFactory lambda class of threadFactory(name, daemon)
fun a_2(name: String, daemon: Boolean): ThreadFactory = threadFactory(name, daemon)

// okhttp3.internal.Util
object b_2 {
    @JvmField val e: TimeZone = okhttp3.internal.UTC
    @JvmField val g: String = okHttpName

    // h(s, c, start, end, mask) is delimiterOffset$default: mask bit 2 set => endIndex defaulted
    @JvmStatic fun h(s: String, delimiter: Char, startIndex: Int, endIndex: Int, mask: Int): Int =
        s.delimiterOffset(delimiter, startIndex, if (mask and 4 != 0) s.length else endIndex)
    @JvmStatic fun f(s: String, delimiter: Char, startIndex: Int, endIndex: Int): Int = s.delimiterOffset(delimiter, startIndex, endIndex)
    @JvmStatic fun A(startIndex: Int, endIndex: Int, s: String): String = s.trimSubstring(startIndex, endIndex)
    @JvmStatic fun b(duration: Long, unit: TimeUnit): Int = checkDuration("timeout", duration, unit)
    @JvmStatic fun c(arrayLength: Long, offset: Long, count: Long) = checkOffsetAndCount(arrayLength, offset, count)
    @JvmStatic fun d(closeable: Closeable) = closeable.closeQuietly()
    @JvmStatic fun s(c: Char): Int = c.parseHexDigit()
    @JvmStatic fun z(defaultValue: Int, s: String?): Int = s.toNonNegativeInt(defaultValue)
}
