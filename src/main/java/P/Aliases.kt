@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName", "FunctionName")

// Aliases of the obfuscated package P onto androidx.compose.runtime.collection (MutableVector),
// so that the first-commit lines compile as they stand.
package P

import androidx.compose.runtime.collection.MutableVector

// MutableVector as a type, and its constructor: P.d_2(content) (the size argument, always 0, dropped).
typealias d_2<T> = MutableVector<T>

fun <T> d_2(content: Array<T?>): MutableVector<T> = MutableVector(content, 0)

// MutableVector members.
fun <T> MutableVector<T>.b(element: T): Boolean = add(element)
fun MutableVector<*>.l(): Boolean = isNotEmpty()
fun <T> MutableVector<T>.n(index: Int): T = removeAt(index)
val MutableVector<*>.f: Int get() = size
