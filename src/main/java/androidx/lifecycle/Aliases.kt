// Aliases of the obfuscated names in androidx.lifecycle, for the first-commit lines.
package androidx.lifecycle

typealias e_2 = DefaultLifecycleObserver
typealias N_2 = Lifecycle
typealias o_2 = Lifecycle.State
typealias t_2 = LifecycleOwner

// Lifecycle: a = addObserver, g = currentState, j = removeObserver
fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)
fun Lifecycle.g(): Lifecycle.State = currentState
fun Lifecycle.j(observer: LifecycleObserver) = removeObserver(observer)

// LifecycleOwner: c = lifecycle
fun LifecycleOwner.c(): Lifecycle = lifecycle
