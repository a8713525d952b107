// Aliases of the obfuscated package H2 onto kotlin.coroutines, for the first-commit lines (used raw: Continuation<Any?>).
package H2

// kotlin.coroutines.Continuation
typealias Continuation = kotlin.coroutines.Continuation<Any?>
typealias d_2 = kotlin.coroutines.Continuation<Any?>
