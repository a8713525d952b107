// Aliases of the obfuscated package H1 onto Coil's coil.memory, for the first-commit lines.
// Not aliasable (private): e_2 (InternalValue), f_2 (RealStrongMemoryCache's LruCache).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")
package H1

import android.graphics.Bitmap
import coil.memory.MemoryCache
import coil.memory.WeakMemoryCache

typealias b_2 = coil.memory.MemoryCache.Key
typealias c_2 = coil.memory.MemoryCache.Value
typealias h_2 = coil.memory.WeakMemoryCache
typealias i_2 = coil.memory.StrongMemoryCache

// WeakMemoryCache
fun WeakMemoryCache.g(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) =
    set(key, bitmap, extras, size)
