// Aliases of the obfuscated package x3 onto okio, for the first-commit lines. Not aliased: the FileSystem /
// FileMetadata / Path members that app/cache/CacheFileSystem.kt overrides and calls under R8 letters.
package x3

import java.io.InputStream
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.buffer

typealias A_2 = okio.Path
typealias D_2 = okio.BufferedSource
typealias H = okio.Sink
typealias J_2 = okio.Source
typealias h_2 = okio.Buffer.UnsafeCursor
typealias j_2 = okio.Buffer
typealias o_2 = okio.FileMetadata
typealias p_2 = okio.FileSystem
typealias v_2 = okio.FileHandle
typealias w_2 = okio.FileSystem

// Okio.buffer(source)
object b_2 {
    @JvmStatic fun c(source: Source): BufferedSource = source.buffer()
}

// x3.i_2(source, 1): the InputStream class of BufferedSource.inputStream()
fun i_2(source: BufferedSource, @Suppress("UNUSED_PARAMETER") kind: Int): InputStream = source.inputStream()

// BufferedSource
fun BufferedSource.E(): InputStream = inputStream()
fun BufferedSource.r(limit: Long): String = readUtf8LineStrict(limit)
fun BufferedSource.t(): BufferedSource = peek()

// Buffer
fun Buffer.S(string: String): Buffer = writeUtf8(string)
val Buffer.d: Long get() = size

// Buffer.UnsafeCursor
val Buffer.UnsafeCursor.a: Buffer? get() = buffer
fun Buffer.UnsafeCursor.b(offset: Long): Int = seek(offset)
val Buffer.UnsafeCursor.g: Long get() = offset
val Buffer.UnsafeCursor.h: ByteArray? get() = data
val Buffer.UnsafeCursor.i: Int get() = start
val Buffer.UnsafeCursor.j: Int get() = end
