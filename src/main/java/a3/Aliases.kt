@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
// Aliases of the obfuscated package a3 onto kotlinx.coroutines.android, for the first-commit lines.
package a3

// kotlinx.coroutines.android.HandlerContext (internal)
typealias e_2 = kotlinx.coroutines.android.HandlerContext
