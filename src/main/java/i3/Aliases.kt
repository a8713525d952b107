@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")
// Aliases of the obfuscated package i3 onto kotlinx.coroutines.sync, for the first-commit lines.
package i3

// kotlinx.coroutines.sync.MutexImpl (internal); f(owner) = unlock(owner)
typealias c_2 = kotlinx.coroutines.sync.MutexImpl
fun kotlinx.coroutines.sync.MutexImpl.f(owner: Any?) = unlock(owner)
