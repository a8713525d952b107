@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
// Aliases of the obfuscated package J2 onto kotlin.coroutines.jvm.internal (Kotlin-internal base classes of
// compiled continuations and suspend lambdas), for the first-commit lines.
package J2

// kotlin.coroutines.jvm.internal.ContinuationImpl / SuspendLambda
typealias c_2 = kotlin.coroutines.jvm.internal.ContinuationImpl
typealias j_2 = kotlin.coroutines.jvm.internal.SuspendLambda
