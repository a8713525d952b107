// Aliases of the obfuscated package y3 onto kotlin.collections, for the first-commit lines.
package y3

// kotlin.collections.IndexedValue; a = index
typealias g_2<T> = kotlin.collections.IndexedValue<T>
val IndexedValue<*>.a: Int get() = index
