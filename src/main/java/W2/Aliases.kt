// Aliases of the obfuscated package W2 onto kotlin.reflect, for the first-commit lines (used raw).
package W2

// kotlin.reflect.KFunction / KProperty0 (types of bound callable references)
typealias e_2 = kotlin.reflect.KFunction<Any?>
typealias g_2 = kotlin.reflect.KProperty0<Any?>
